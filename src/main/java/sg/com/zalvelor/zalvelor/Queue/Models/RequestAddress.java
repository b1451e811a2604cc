/*
 * Turns a patient's address into JSON text for a queue registration body. Its fields are
 * package-private, so other classes in this package read and set them directly.
 */
package sg.com.zalvelor.zalvelor.Queue.Models;

import org.json.JSONException;
import org.json.JSONObject;

/** The patient's address in a queue registration. */
class RequestAddress {
    String Block;
    String Street;
    String Building;
    String Unit;
    String Postal;
    String Address1;
    String Address2;
    String Address3;
    String Address4;

    public RequestAddress(String block, String street, String building, String unit, String postal,
                          String address1, String address2, String address3, String address4) {
        Block = block;
        Street = street;
        Building = building;
        Unit = unit;
        Postal = postal;
        Address1 = address1;
        Address2 = address2;
        Address3 = address3;
        Address4 = address4;
    }

    /**
     * Serializes this object's own nine fields, each under a key spelled like the field name.
     * org.json removes a key whose value is null, so an address with no Unit sends no "Unit" key
     * at all. If put throws, the method falls back to the text of an empty object.
     */
    public String ObjecttoJson(RequestAddress dataobject) {
        try {
            return new JSONObject().put("Block", Block).put("Street", Street).put("Building", Building)
                    .put("Unit", Unit).put("Postal", Postal).put("Address1", Address1).put("Address2", Address2)
                    .put("Address3", Address3).put("Address4", Address4).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
