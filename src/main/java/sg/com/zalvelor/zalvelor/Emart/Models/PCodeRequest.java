/*
 * Wraps one code under the JSON key Pcode, with a capital P, which Gson uses as written when
 * building the request.
 */
package sg.com.zalvelor.zalvelor.Emart.Models;

import com.google.gson.annotations.SerializedName;

public class PCodeRequest {
    @SerializedName("Pcode")
    private String Pcode;

    public PCodeRequest(String pcode) {
        Pcode = pcode;
    }

    public String getPcode() {
        return Pcode;
    }
}
