package sg.com.zalvelor.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the clinic group's servers (api.example, services.example, backend.example,
 * broadcast.example and the other *.example hosts the app calls). It listens on 127.0.0.1 on a
 * free port; the app's server setting (API.Constant.SERVER_URL) sends each request's path here.
 * It keeps members, tokens and what they send in memory, starting from the seed in {@link Seed}
 * and the clinics in {@link Clinics},
 * and answers in the JSON envelope the app reads: Status, Data, Message, and StatusCode on errors.
 */
public class StandInServer {
    /** One call the app made. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        /** The body as sent (a multipart upload's file bytes are not text). */
        public final byte[] bytes;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
            bytes = exchange.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            JsonElement parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                throw new Refused(400, "The request body is not a JSON object.");
            }
            return parsed.getAsJsonObject();
        }

        public Map<String, String> form() {
            Map<String, String> fields = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return fields;
        }

        /** The token the app sends as "<type> <token>" in Authorization. */
        public String token() {
            String auth = headers.getOrDefault("authorization", "").trim();
            int space = auth.indexOf(' ');
            return space < 0 ? auth : auth.substring(space + 1).trim();
        }
    }

    /** What the stand-in answers. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, JsonObject body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** {"Status":"Ok","Data":data} */
        public static Reply ok(JsonElement data) {
            JsonObject body = new JsonObject();
            body.addProperty("Status", "Ok");
            body.add("Data", data);
            return json(200, body);
        }

        /** {"Status":"Ok","Data":{"Message":message}} */
        public static Reply message(String message) {
            JsonObject data = new JsonObject();
            data.addProperty("Message", message);
            return ok(data);
        }

        public static Reply png(byte[] image) {
            return new Reply(200, "image/png", image);
        }
    }

    /** A refusal: answered as {"Status":..,"StatusCode":..,"Message":..,"Data":..} with its HTTP status. */
    public static class Refused extends RuntimeException {
        final int status;
        /** What the refusal's Data carries besides ErrorCode and ErrorMessage. */
        public final JsonObject data = new JsonObject();

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A field the request must have, trimmed; a missing one is refused. */
    public static String text(JsonObject json, String key) {
        if (!json.has(key) || json.get(key).isJsonNull()) {
            throw new Refused(400, "Missing " + key + ".");
        }
        return json.get(key).getAsString().trim();
    }

    /** A field the request must fill, trimmed; a missing or blank one is refused. */
    public static String required(JsonObject json, String key) {
        String value = text(json, key);
        if (value.isEmpty()) {
            throw new Refused(400, "Missing " + key + ".");
        }
        return value;
    }

    /** The "offset" of a paged list: a whole number, 0 or more; anything else is refused. */
    public static int offset(JsonObject json) {
        int offset;
        try {
            offset = Integer.parseInt(required(json, "offset"));
        } catch (NumberFormatException e) {
            throw new Refused(400, "The offset is not a number.");
        }
        if (offset < 0) {
            throw new Refused(400, "The offset is negative.");
        }
        return offset;
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    public final Members members = new Members();
    public final SharedApi shared;
    public final Clinics clinics = new Clinics();
    public final TeleConsults teleConsults = new TeleConsults();
    public final Appointments appointments = new Appointments();
    public final QueueApi queues;
    public final EdocApi edoc;
    public final PaymentApi payments;
    /** The members' saved cards (the payment service's side). */
    public final CardApi cards;
    public final EnquiryApi enquiries;
    public final ChatApi chats;
    public final LabApi labs;
    public final DocumentApi documents;
    public final VitalSignApi vitals;
    public final EmartApi emart;
    public final ForumApi forum;
    /** The last SMS code sent to each mobile number (country code and number). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        Seed.load(this);
        new MemberApi(this);
        new RegisterApi(this);
        shared = new SharedApi(this);
        new ClinicApi(this);
        new MyInfoApi(this);
        new MemberUpdateApi(this);
        new ProfileApi(this);
        new UploadApi(this);
        payments = new PaymentApi(this);
        new ApptApi(this);
        new TelemedApi(this);
        queues = new QueueApi(this);
        edoc = new EdocApi(this);
        new MedCenterApi(this);
        new PackageApi(this);
        new EventApi(this);
        new FeedbackApi(this);
        cards = new CardApi(this);
        new CardCheckApi(this);
        enquiries = new EnquiryApi(this);
        new BroadcastApi(this);
        new EmergencyApi(this);
        new ContactTracingApi(this);
        new DispenseApi(this);
        chats = new ChatApi(this);
        labs = new LabApi(this);
        documents = new DocumentApi(this);
        vitals = new VitalSignApi(this);
        emart = new EmartApi(this);
        forum = new ForumApi(this);
        new Website(this);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    /** Stands in for the SMS gateway: makes a new 6-digit code for the number and prints the SMS. */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in] SMS to +" + mobile + ": Your Zalvelor OTP is " + code);
        return code;
    }

    /** The code last sent to a number, as its owner would read it off the SMS. */
    public String smsCodeSentTo(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks a code against the one last sent to the number; a code is good for one use. */
    public void useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Refused(400, "The SMS code is wrong or has expired.");
        }
        smsCodes.remove(mobile);
    }

    /** The address to give the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Paths are matched without regard to case: the app writes some with either. */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** A path that ends in a name: /images/ takes /images/anything. */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix.toLowerCase(Locale.ROOT), handler);
    }

    private Handler handler(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        Handler handler = routes.get(lower);
        if (handler == null) {
            handler = prefixRoutes.entrySet().stream().filter(e -> lower.startsWith(e.getKey()))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            Handler handler = handler(call.path);
            if (handler == null) {
                throw new Refused(404, "No such service: " + call.path);
            }
            reply = handler.handle(call);
        } catch (Refused refused) {
            reply = refusal(refused);
        } catch (Exception e) {
            e.printStackTrace();
            reply = refusal(new Refused(500, "The server could not handle the request: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply refusal(Refused refused) {
        int status = refused.status;
        String message = refused.getMessage();
        JsonObject body = new JsonObject();
        body.addProperty("Status", status == 401 ? "Unauthorized" : "Error");
        body.addProperty("StatusCode", String.valueOf(status));
        body.addProperty("Message", message);
        JsonObject data = refused.data;
        data.addProperty("ErrorCode", String.valueOf(status));
        data.addProperty("ErrorMessage", message);
        body.add("Data", data);
        return Reply.json(status, body);
    }
}
