/*
 * Immutable question record. The constructor is the only place its fields are set, and the flags
 * stay as strings, so callers compare them with "Y" themselves.
 */
package sg.com.zalvelor.zalvelor.ContactTracing.Entities;

/** A contact-tracing question; isMandatory and isSelection are "Y" or "N" as the service sends them. */
public class ContactTraceQuestionData {
    private final String questionID;
    private final String question;
    private final String isMandatory;
    private final String isSelection;

    /**
     * Takes values as given; null is stored as null.
     */
    public ContactTraceQuestionData(String questionID, String question, String isMandatory, String isSelection) {
        this.questionID = questionID;
        this.question = question;
        this.isMandatory = isMandatory;
        this.isSelection = isSelection;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getQuestion() {
        return question;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getIsSelection() {
        return isSelection;
    }
}
