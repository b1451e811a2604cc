/*
 * Wraps a single lab URL string. The no-argument constructor starts it as an empty string rather
 * than null.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

public class LabWebURLResponse
{
    String LabURL;

    public LabWebURLResponse()
    {
        LabURL="";
    }

    public String getLabURL() {
        return LabURL;
    }

    public void setLabURL(String labURL) {
        LabURL = labURL;
    }

    public LabWebURLResponse(String labURL) {
        LabURL = labURL;
    }
}
