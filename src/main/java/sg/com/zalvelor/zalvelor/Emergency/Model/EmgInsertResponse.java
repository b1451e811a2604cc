package sg.com.zalvelor.zalvelor.Emergency.Model;

import sg.com.zalvelor.zalvelor.Broadcast.Model.BroadcastResponse;

/** The Code and Message of the reply to adding or deleting an emergency contact. */
public class EmgInsertResponse extends BroadcastResponse {

    public EmgInsertResponse() {
    }

    public EmgInsertResponse(String code, String message) {
        super(code, message);
    }
}
