/*
 * Request body holding a clinic type and a clinic, serialized under the JSON keys clinicType and
 * clinic; with no setters, the values stay fixed once built.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class QRCodeRequest {

    @SerializedName("clinicType")
    private String clinicType;

    @SerializedName("clinic")
    private String clinic;

    public QRCodeRequest(String clinicType, String clinic) {
        this.clinicType = clinicType;
        this.clinic = clinic;
    }
}
