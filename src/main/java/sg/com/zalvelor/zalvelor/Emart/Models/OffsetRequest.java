/*
 * Sends a single paging offset under the JSON key offset. Because it is a String, Gson writes it
 * as a quoted value such as "20".
 */
package sg.com.zalvelor.zalvelor.Emart.Models;

import com.google.gson.annotations.SerializedName;

public class OffsetRequest {
    @SerializedName("offset")
    private String offset;

    public OffsetRequest(String offset) {
        this.offset = offset;
    }

    public String getOffset() {
        return offset;
    }
}
