package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

/** A reply whose Data is a plain message. */
public class GenericResponse extends MasterResponseModel {

    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }
}
