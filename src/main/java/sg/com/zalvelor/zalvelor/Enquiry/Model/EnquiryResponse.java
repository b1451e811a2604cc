package sg.com.zalvelor.zalvelor.Enquiry.Model;

import sg.com.zalvelor.zalvelor.Broadcast.Model.BroadcastResponse;

/** The Code and Message of the reply to a new enquiry. */
public class EnquiryResponse extends BroadcastResponse {

    public EnquiryResponse() {
    }

    public EnquiryResponse(String code, String message) {
        super(code, message);
    }
}
