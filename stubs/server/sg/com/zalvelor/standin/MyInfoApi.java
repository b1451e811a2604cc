package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's MyInfo (Singpass) service and for the Singpass sign-in page itself:
 * generateAuthorise issues a state and the page's address; fetching the page
 * (/ATMyInfo/authorise/&lt;state&gt;, or .../&lt;state&gt;/&lt;NRIC&gt; for another person of
 * {@link MyInfoPeople}) signs that state in; getCode gives a code for a signed-in state only;
 * generateToken gives the person's MyInfo data for the code, once.
 */
class MyInfoApi {
    private static final String PAGE = "/ATMyInfo/authorise/";
    private final StandInServer server;
    /** Issued states: "" until signed in, then the person's NRIC. */
    private final Map<String, String> states = new ConcurrentHashMap<>();
    /** Codes not yet exchanged, with the person's NRIC. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    MyInfoApi(StandInServer server) {
        this.server = server;
        server.route("/ATMyInfo/generateAuthorise", this::authorise);
        server.routePrefix(PAGE, this::signIn);
        server.route("/ATMyInfo/getCode", this::code);
        server.route("/ATMyInfo/generateToken", this::token);
    }

    private StandInServer.Reply authorise(StandInServer.Call call) {
        String state = UUID.randomUUID().toString().replace("-", "");
        states.put(state, "");
        JsonObject data = new JsonObject();
        data.addProperty("url", server.url() + PAGE + state);
        data.addProperty("state", state);
        return StandInServer.Reply.ok(data);
    }

    /** The sign-in page, as the member's browser fetches it. */
    private StandInServer.Reply signIn(StandInServer.Call call) {
        // Fetching this page is enough to sign the state in, with no password or Singpass app
        // step, unlike Singpass, where the person must authenticate first; the person is chosen by
        // the NRIC after the state in the path, or is the citizen of MyInfoPeople when none is
        // given, which Singpass also does not offer.
        String[] parts = call.path.substring(PAGE.length()).split("/");
        if (!states.containsKey(parts[0])) {
            throw new StandInServer.Refused(404, "This sign-in link is not valid.");
        }
        MyInfoPeople.Person person = MyInfoPeople.byNric(parts.length > 1 ? parts[1] : MyInfoPeople.CITIZEN_NRIC);
        if (person == null) {
            throw new StandInServer.Refused(404, "Singpass does not know this person.");
        }
        states.put(parts[0], person.nric);
        String page = "<html><body><p>Signed in with Singpass as " + person.name
                + ". You may return to the app.</p></body></html>";
        return new StandInServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private StandInServer.Reply code(StandInServer.Call call) {
        String state = text(call.json(), "state");
        String nric = states.get(state);
        if (nric == null) {
            throw new StandInServer.Refused(404, "This MyInfo request is not known or has been used.");
        }
        if (nric.isEmpty()) {
            throw new StandInServer.Refused(403, "You have not signed in with Singpass yet.");
        }
        states.remove(state);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, nric);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply token(StandInServer.Call call) {
        String nric = codes.remove(text(call.json(), "code"));
        if (nric == null) {
            throw new StandInServer.Refused(400, "This MyInfo code is not valid or has been used.");
        }
        MyInfoPeople.Person p = MyInfoPeople.byNric(nric);
        JsonObject data = new JsonObject();
        JsonObject mobile = new JsonObject();
        mobile.add("areacode", value(p.areaCode));
        mobile.add("nbr", value(p.mobile));
        data.add("mobileNo", mobile);
        data.add("dob", value(p.dob));
        data.add("name", value(p.name));
        data.add("residentialStatus", desc(p.residentialStatus));
        data.add("nric", value(p.nric));
        data.add("email", value(p.email));
        data.add("sex", desc(p.sex));
        data.add("marital", desc(p.marital));
        data.add("nationality", desc(p.nationality));
        JsonObject address = new JsonObject();
        address.add("country", desc(p.country));
        address.add("block", value(p.block));
        address.add("street", value(p.street));
        address.add("building", value(p.building));
        address.add("floor", value(p.floor));
        address.add("unit", value(p.unit));
        address.add("postal", value(p.postal));
        data.add("address", address);
        return StandInServer.Reply.ok(data);
    }

    private static JsonObject value(String value) {
        JsonObject json = new JsonObject();
        json.addProperty("value", value);
        return json;
    }

    private static JsonObject desc(String desc) {
        JsonObject json = new JsonObject();
        json.addProperty("desc", desc);
        return json;
    }
}
