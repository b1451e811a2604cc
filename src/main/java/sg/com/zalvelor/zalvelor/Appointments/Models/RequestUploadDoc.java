/*
 * Builds an upload body that carries a document identifier, clinic, NRIC and mobile number, plus
 * two lists: document contents and their types. objecttoJson turns each list into a JSON array of
 * single-key objects, then wraps both arrays and the scalar fields in one object. The two lists
 * are serialized separately and their lengths are not compared. Pairing a document with its type
 * therefore relies on callers keeping both lists in the same order.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import java.util.ArrayList;

import org.json.JSONObject;

public class RequestUploadDoc {
    String documentID = "";
    String clinicID = "";
    String nric = "";
    String mobileNo = "";

    /**
     * The constructor replaces these with the lists passed in and holds the caller's list objects
     * themselves, so any later change by the caller shows up in the next objecttoJson.
     */
    ArrayList<String> document = new ArrayList<>();
    ArrayList<String> doctype = new ArrayList<>();

    public RequestUploadDoc(String documentID, String clinicID, String nric, String mobileNo, ArrayList<String> document, ArrayList<String> doctype) {
        this.documentID = documentID;
        this.clinicID = clinicID;
        this.nric = nric;
        this.mobileNo = mobileNo;
        this.document = document;
        this.doctype = doctype;
    }

    public String objecttoJson() {

        String base64res = "";
        String doctypeRes = "";

        // The counter marks the last element so that it gets no trailing comma. With two documents
        // A and B this yields {"based64String":"A"}, then a comma, then {"based64String":"B"} with
        // no comma after it. An empty list leaves base64res empty and gives an empty array.
        int counter = 0;
        for (String x : document) {
            counter++;

            if (counter != document.size()) {
                base64res = base64res + "{\n\t" +
                        "\"based64String\":" +
                        JSONObject.quote(x) +
                        "\n},\n";

            } else {
                base64res = base64res + "{\n\t" +
                        "\"based64String\":" +
                        JSONObject.quote(x) +
                        "\n}\n";
            }
        }

        // Reset because the same counter is reused for the type list, which follows the same comma
        // rule under the key type.
        counter = 0;
        for (String x : doctype) {
            counter++;
            if (counter != doctype.size()) {
                doctypeRes = doctypeRes + "{\n\t" +
                        "\"type\":" +
                        JSONObject.quote(x) +
                        "\n},\n";

            } else {
                doctypeRes = doctypeRes + "{\n\t" +
                        "\"type\":" +
                        JSONObject.quote(x) +
                        "\n}\n";
            }
        }
        // Scalar members are separated only by commas and tabs, while the arrays add newlines; a
        // JSON parser treats all of it as whitespace.
        String res = "{" +
                "\n\t\"documentID\":" + JSONObject.quote(documentID) + "," +
                "\t\"clinicID\":" + JSONObject.quote(clinicID) + "," +
                "\t\"nric\":" + JSONObject.quote(nric) + "," +
                "\t\"mobileNo\":" + JSONObject.quote(mobileNo) + "," +
                "\n\t\"documents\":[" +
                "\n\t" + base64res + "\n]," +
                "\n\t\"documentTypes\":[" +
                "\n\t" + doctypeRes + "\n]" +
                "}";

        return res;
    }

    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject reqHere;

        try {
            reqHere = new JSONObject(requeststr);

        } catch (Exception ex) {
            String er = ex.toString();
            reqHere = null;
        }
        return reqHere;
    }
}
