package sg.com.zalvelor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the broadcast inbox (broadcast.example/BroadCastServices/api/broadcast/getMessage):
 * the clinics' broadcasts to a member (Members.Member.messages, with a boolean "isRead"), then the
 * clinics' replies to the member's enquiries, each in the inbox entry's fields.
 */
class BroadcastApi {
    private final Members members;

    BroadcastApi(StandInServer server) {
        this.members = server.members;
        server.route("/BroadCastServices/api/broadcast/getMessage", this::inbox);
    }

    private StandInServer.Reply inbox(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (JsonObject broadcast : member.messages) {
            JsonObject entry = new JsonObject();
            entry.addProperty("title", broadcast.get("title").getAsString());
            entry.addProperty("msg", broadcast.get("msg").getAsString());
            entry.addProperty("createdDateTime", broadcast.get("createdDateTime").getAsString());
            entry.addProperty("isRead", broadcast.get("isRead").getAsBoolean() ? "Y" : "N");
            entry.addProperty("broadcastID", broadcast.get("broadcastID").getAsString());
            entry.addProperty("broadcastMessage", broadcast.get("msg").getAsString());
            data.add(entry);
        }
        synchronized (member.enquiries) {
            for (JsonObject enquiry : member.enquiries) {
                if (enquiry.get("messageReply").getAsString().isEmpty()) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("title", "Reply to your enquiry");
                entry.addProperty("msg", enquiry.get("messageReply").getAsString());
                entry.addProperty("createdDateTime", enquiry.get("messageReplyDate").getAsString());
                entry.addProperty("isRead", enquiry.get("isRead").getAsString());
                entry.addProperty("enquiryID", enquiry.get("enquiryID").getAsString());
                entry.addProperty("enquiryMessage", enquiry.get("enquiryMessage").getAsString());
                entry.addProperty("enquiryMessageText", enquiry.get("enquiryMessageText").getAsString());
                entry.addProperty("enquiryMessageReply", enquiry.get("messageReply").getAsString());
                entry.addProperty("enquiryMessageReplyDate", enquiry.get("messageReplyDate").getAsString());
                data.add(entry);
            }
        }
        return StandInServer.Reply.ok(data);
    }
}
