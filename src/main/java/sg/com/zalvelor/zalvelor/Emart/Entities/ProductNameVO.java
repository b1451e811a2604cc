/*
 * Wraps a single product name under the JSON key name. It implements Serializable, so it can also
 * go through Java object serialization.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductNameVO implements Serializable {
    @SerializedName("name")
    private String name;

    public ProductNameVO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
