package sg.com.zalvelor.zalvelor.General.Model;

/** One slider picture: a drawable resource id. */
public class ResourceClass {
    private int resource;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
