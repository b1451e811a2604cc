/*
 * Data holder for one menu entry. Its fields mirror the Menu table columns, plus an image resource
 * field that the table does not store. The six-argument constructor fills every table field. The
 * four-argument one sets the image instead of type, availability and functionality, which then
 * stay 0.
 */
package sg.com.zalvelor.zalvelor.DynamicMenu.Entities;

public class Menu {

    /**
     * Fields left unset stay 0, and the name stays empty.
     */
    int ID, menutype = 0;
    String menuname = "";
    int availability = 0, functionality = 0;
    int count = 0;
    int menuimg = 0;


    public Menu() {
    }

    public Menu(int ID, String menuname, int menutype, int availability, int functionality, int count) {
        this.ID = ID;
        this.menuname = menuname;
        this.menutype = menutype;
        this.availability = availability;
        this.functionality = functionality;
        this.count = count;
    }

    /**
     * Leaves menutype, availability and functionality at 0, so an entry built this way gets no
     * icon from the grid adapter's functionality switch.
     */
    public Menu(int ID, String menuname, int menuimg, int count) {
        this.ID = ID;
        this.menuname = menuname;
        this.menuimg = menuimg;
        this.count = count;

    }

    /**
     * The grid adapter picks icons from functionality, not from this value.
     */
    public int getMenuimg() {
        return menuimg;
    }

    public void setMenuimg(int menuimg) {
        this.menuimg = menuimg;
    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public int getMenutype() {
        return menutype;
    }

    public void setMenutype(int menutype) {
        this.menutype = menutype;
    }

    public int getAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }

    public int getFunctionality() {
        return functionality;
    }

    public void setFunctionality(int functionality) {
        this.functionality = functionality;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
