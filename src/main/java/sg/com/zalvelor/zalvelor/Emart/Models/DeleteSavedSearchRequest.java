/*
 * Builds the body for deleting a saved search by writing a one-key JSON string around
 * savedSearchID by hand. It separately parses a JSON string into an org.json JSONObject.
 */
package sg.com.zalvelor.zalvelor.Emart.Models;

import org.json.JSONObject;

public class DeleteSavedSearchRequest {
    String savedSearchID;

    public DeleteSavedSearchRequest(String savedSearchID) {
        this.savedSearchID = savedSearchID;
    }

    public String objecttoJson() {
        // With savedSearchID "7" this yields {"savedSearchID":"7"}; the value is inserted as it
        // stands between the quotes.
        String deleteSavedSearchRequest = "{" +
                "\"savedSearchID\":" + "\"" + savedSearchID + "\"" +
                "}";
        return deleteSavedSearchRequest;
    }

    /**
     * Ignores the field and returns null if requeststr isn't valid JSON.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject deleteSavedSearchRequest = null;

        try {
            deleteSavedSearchRequest = new JSONObject(requeststr);
        } catch (Exception e) {
            e.toString();
        }

        return deleteSavedSearchRequest;
    }
}
