package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

/** A model of a brand. */
public class ProductModelVO {
    @SerializedName("model")
    private String model;

    public String getModel() {
        return model;
    }
}
