/*
 * Holds one preset enquiry question as its id and its text, both set once by the constructor and
 * only read after that.
 */
package sg.com.zalvelor.zalvelor.Enquiry.Entities;

/** One of the clinic's preset enquiry questions. */
public class EnquiryMessageQuestion {
    private final String enquiryMessageID;
    private final String message;

    public EnquiryMessageQuestion(String enquiryMessageID, String message) {
        this.enquiryMessageID = enquiryMessageID;
        this.message = message;
    }

    public String getEnquiryMessageID() {
        return enquiryMessageID;
    }

    public String getMessage() {
        return message;
    }
}
