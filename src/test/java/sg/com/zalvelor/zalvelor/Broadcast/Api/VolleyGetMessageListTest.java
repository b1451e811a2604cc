package sg.com.zalvelor.zalvelor.Broadcast.Api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Broadcast.Entities.MessageEntity;
import sg.com.zalvelor.zalvelor.OnStandIn;

@RunWith(RobolectricTestRunner.class)
public class VolleyGetMessageListTest extends OnStandIn {

    /** The inbox as the app gets it; null and the message in failure when refused. */
    private static ArrayList<MessageEntity> inbox(String token, AtomicReference<String> failure) {
        // Atomic references carry the callback's result back to the waiting test. waitFor polls
        // until either the list or the failure is set, so a refusal returns at once instead of
        // running to the timeout.
        AtomicReference<ArrayList<MessageEntity>> list = new AtomicReference<>();
        new VolleyGetMessageList(RuntimeEnvironment.getApplication()).GetBroadList(token, new VolleyGetMessageList.VolleyCallback() {
            public void onSuccess(String result, ArrayList<MessageEntity> entries) { list.set(entries); }
            public void onFail(String code, String message) { failure.set(message); }
        });
        waitFor(() -> list.get() != null || failure.get() != null);
        // Null when the call failed; the failure message is then in the caller's reference.
        return list.get();
    }

    @Test
    public void inboxHoldsTheClinicsBroadcastAndEnquiryReplies() {
        // The login token gets a "bearer " prefix before it is passed in.
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        // Gson parses this leniently, so the single quotes and unquoted keys are accepted. The
        // enquiry starts with empty reply fields, and the server's reply call fills them in.
        server.members.byNric(Seed.MEMBER_NRIC).enquiries.add(com.google.gson.JsonParser.parseString(
                "{enquiryID:'7',clinicID:'101',enquiryMessage:'Other question',enquiryMessageText:'Parking?',"
                        + "enquiryDate:'',messageReply:'',messageReplyDate:'',isRead:'Y'}").getAsJsonObject());
        server.enquiries.reply(Seed.MEMBER_NRIC, "7", "Free for patients.");
        ArrayList<MessageEntity> entries = inbox(token, new AtomicReference<>());
        // The seeded broadcast comes first and the replied enquiry second. Only the broadcast is
        // unread ("N").
        assertEquals(2, entries.size());
        assertEquals("Flu vaccination", entries.get(0).getTitle());
        assertEquals("N", entries.get(0).getIsRead());
        assertEquals("Parking?", entries.get(1).getEnquiryMessageText());
        assertEquals("Free for patients.", entries.get(1).getEnquiryMessageReply());

        AtomicReference<String> failure = new AtomicReference<>();
        // With an unknown token only onFail runs, so the returned list is null and only the
        // message is checked.
        inbox("bearer nope", failure);
        assertEquals("Invalid or expired token.", failure.get());
    }
}
