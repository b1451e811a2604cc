package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the events service (events.example/EventServices/api/event/EventRegistration):
 * the clinic group's events (a small seed here) and the members registered for each; a member
 * registers once for an event.
 */
class EventApi {
    /** Event id: name. */
    static final Map<Integer, String> EVENTS = new LinkedHashMap<>();

    static {
        EVENTS.put(1, "Health talk: living well with diabetes");
        EVENTS.put(2, "Community health screening day");
        EVENTS.put(3, "Family first aid workshop");
    }

    private final Members members;
    /** Event id: the member ids registered for it. */
    private final Map<Integer, Set<String>> registered = new ConcurrentHashMap<>();
    private final AtomicInteger nextRegistration = new AtomicInteger(1);

    EventApi(StandInServer server) {
        this.members = server.members;
        server.route("/EventServices/api/event/EventRegistration", this::register);
    }

    /** {"EventID"} from a logged-in member: registers them, once. */
    private StandInServer.Reply register(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        String id = required(call.json(), "EventID");
        String name;
        try {
            name = EVENTS.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            name = null;
        }
        if (name == null) {
            throw new StandInServer.Refused(404, "Unknown event: " + id);
        }
        if (!registered.computeIfAbsent(Integer.parseInt(id), k -> ConcurrentHashMap.newKeySet()).add(member.memberId)) {
            throw new StandInServer.Refused(409, "You are already registered for " + name + ".");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", nextRegistration.getAndIncrement());
        data.addProperty("Message", "You are registered for " + name + ".");
        return StandInServer.Reply.ok(data);
    }
}
