package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;
import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.text.StringEscapeUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the forum service (api.example/ForumServices/api/forum/…): the forum's threads (a
 * seed of two, the first with a reply to quote), listed for members; the pictures members upload
 * for their replies (served back at /ForumServices/images/<name>), and the replies members post. A
 * reply's description arrives Java-escaped (the app's escapeJava with plain quotes) and is kept as
 * HTML.
 */
public class ForumApi {
    static final String IMAGES = "/ForumServices/images/";

    /** A posted reply, as the service keeps it. */
    public static class ForumReply {
        public final String forumReplyID, forumID, memberId, memberName, description, replyFromForumReplyID;
        public final List<String> images;

        ForumReply(String forumReplyID, String forumID, String memberId, String memberName, String description,
                   String replyFromForumReplyID, List<String> images) {
            this.forumReplyID = forumReplyID;
            this.forumID = forumID;
            this.memberId = memberId;
            this.memberName = memberName;
            this.description = description;
            this.replyFromForumReplyID = replyFromForumReplyID;
            this.images = images;
        }
    }

    static class Topic {
        final String forumID, title, description;
        final List<ForumReply> replies = new ArrayList<>();

        Topic(String forumID, String title, String description) {
            this.forumID = forumID;
            this.title = title;
            this.description = description;
        }
    }

    record Image(String memberId, byte[] bytes) {
    }

    private final StandInServer server;
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, Image> images = new ConcurrentHashMap<>();
    private int nextReply = 1;

    ForumApi(StandInServer server) {
        this.server = server;
        seed();
        server.route("/ForumServices/api/forum/getForumList", this::list);
        server.route("/ForumServices/api/forum/uploadForumImage", this::upload);
        server.route("/ForumServices/api/forum/insertForumReply", this::reply);
        server.routePrefix(IMAGES, this::image);
    }

    private void seed() {
        Topic sleep = new Topic("1", "Sleeping after night shifts",
                "<p>How do you get enough sleep when your shifts keep changing?</p>");
        Topic walking = new Topic("2", "Walking groups near the clinics",
                "<p>Is there a weekend walking group anyone would recommend?</p>");
        topics.put(sleep.forumID, sleep);
        topics.put(walking.forumID, walking);
        sleep.replies.add(new ForumReply(String.valueOf(nextReply++), "1", "", "Nurse Lim",
                "<p>Blackout curtains and the same wake-up time every day help.</p>", "", List.of()));
    }

    /** The replies of a thread, oldest first. */
    public synchronized List<ForumReply> replies(String forumID) {
        return new ArrayList<>(topic(forumID).replies);
    }

    private Topic topic(String forumID) {
        Topic topic = topics.get(forumID);
        if (topic == null) {
            throw new StandInServer.Refused(404, "There is no such forum topic.");
        }
        return topic;
    }

    /** The threads, for a member: id, title and description each. */
    private synchronized StandInServer.Reply list(StandInServer.Call call) {
        server.members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Topic topic : topics.values()) {
            JsonObject forum = new JsonObject();
            forum.addProperty("forumID", topic.forumID);
            forum.addProperty("title", topic.title);
            forum.addProperty("description", topic.description);
            data.add(forum);
        }
        return StandInServer.Reply.ok(data);
    }

    /** The one file part "image": kept for the member under a name of the service's own. */
    private StandInServer.Reply upload(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        String[] fileName = new String[1];
        byte[] bytes = filePart(call, "image", fileName);
        try {
            if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
                throw new StandInServer.Refused(400, "The upload is not a picture.");
            }
        } catch (IOException e) {
            throw new StandInServer.Refused(400, "The upload is not a picture.");
        }
        Matcher extension = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(fileName[0]);
        String name = UUID.randomUUID() + (extension.find() ? "." + extension.group(1).toLowerCase() : "");
        images.put(name, new Image(member.memberId, bytes));
        JsonObject data = new JsonObject();
        data.addProperty("imageUrl", server.url() + IMAGES + name);
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply image(StandInServer.Call call) {
        String name = call.path.substring(IMAGES.length());
        Image image = images.get(name);
        if (image == null) {
            throw new StandInServer.Refused(404, "There is no such picture.");
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new StandInServer.Reply(200, type == null ? "application/octet-stream" : type, image.bytes);
    }

    private synchronized StandInServer.Reply reply(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        Topic topic = topic(required(body, "forumID"));
        String description = StringEscapeUtils.unescapeJava(text(body, "description"));
        if (description.isBlank()) {
            throw new StandInServer.Refused(400, "The reply is empty.");
        }
        String quoted = body.has("replyFromForumReplyID") && !body.get("replyFromForumReplyID").isJsonNull()
                ? body.get("replyFromForumReplyID").getAsString() : "";
        if (!quoted.isEmpty() && topic.replies.stream().noneMatch(r -> r.forumReplyID.equals(quoted))) {
            throw new StandInServer.Refused(404, "The quoted reply is not in this topic.");
        }
        List<String> urls = new ArrayList<>();
        if (body.has("images") && body.get("images").isJsonArray()) {
            for (JsonElement item : body.getAsJsonArray("images")) {
                String url = text(item.getAsJsonObject(), "imageUrl");
                String prefix = server.url() + IMAGES;
                Image image = url.startsWith(prefix) ? images.get(url.substring(prefix.length())) : null;
                if (image == null || !image.memberId().equals(member.memberId)) {
                    throw new StandInServer.Refused(400, "A picture of the reply was not uploaded by you.");
                }
                urls.add(url);
            }
        }
        topic.replies.add(new ForumReply(String.valueOf(nextReply++), topic.forumID, member.memberId,
                member.self().name, description, quoted, urls));
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("message", "Your reply to \"" + topic.title + "\" has been posted.");
        return StandInServer.Reply.ok(data);
    }

    /** The bytes of a multipart/form-data file part, and its file name; a missing part is refused. */
    private static byte[] filePart(StandInServer.Call call, String field, String[] fileName) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.headers.getOrDefault("content-type", ""));
        if (boundary.find()) {
            // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes
            String raw = new String(call.bytes, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary.group(1);
            int start = raw.indexOf(delimiter);
            while (start >= 0) {
                int headersStart = start + delimiter.length() + 2;
                int headersEnd = raw.indexOf("\r\n\r\n", headersStart);
                int next = raw.indexOf("\r\n" + delimiter, headersEnd + 4);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = raw.substring(headersStart, headersEnd);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(headers);
                if (name.find() && name.group(1).equals(field) && name.group(2) != null) {
                    fileName[0] = name.group(2);
                    return Arrays.copyOfRange(call.bytes, headersEnd + 4, next);
                }
                start = next + 2;
            }
        }
        throw new StandInServer.Refused(400, "Missing the file " + field + ".");
    }
}
