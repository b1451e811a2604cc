/*
 * Records a saved search as its id, a name and a dateTime string, all mapped to JSON by Gson and
 * fixed once built. dateTime is plain text, so any ordering or parsing is left to callers.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

public class SavedSearchVO {
    @SerializedName("savedSearchID")
    private String savedSearchID;

    @SerializedName("name")
    private String name;

    @SerializedName("dateTime")
    private String dateTime;

    public SavedSearchVO(String savedSearchID, String name, String dateTime) {
        this.savedSearchID = savedSearchID;
        this.name = name;
        this.dateTime = dateTime;
    }

    public String getSavedSearchID() {
        return savedSearchID;
    }

    public String getName() {
        return name;
    }

    public String getDateTime() {
        return dateTime;
    }
}
