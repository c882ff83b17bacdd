// Stand-in for the feedback server of the feedback SDK, which no run may reach: it checks each
// request's signature md5(appId + timestamp + appKey), keeps every submitted feedback in memory,
// lists a user's feedback back (newest first, in pages by cursor) with any reply given through
// reply(), answers the contacts left before, and serves its own list of common problems.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedbackServer extends StandInHttpServer {

    /** One kept feedback. */
    public static final class Feedback {
        public long id;
        public String installId;
        public int sourceType;
        public String content;
        public String contact;
        public String extraInfo;
        public String gps;
        public long createTime;
        public String reply = "";
        public String link = "";
        public long replyTime;
    }

    private final String appId;
    private final String appKey;
    private final List<Feedback> feedbacks = new ArrayList<>();
    private long nextId = 1;

    /** Common problems: [{"title","answer","link"}]. */
    public final JsonArray problems = new JsonArray();

    public FeedbackServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        addProblem("定位不准确怎么办？", "请在系统设置中打开定位服务，并允许应用使用定位权限。", "");
        addProblem("天气数据多久更新一次？", "实况天气每10分钟更新，预报每小时更新。", "");
    }

    public void addProblem(String title, String answer, String link) {
        JsonObject problem = new JsonObject();
        problem.addProperty("id", problems.size() + 1);
        problem.addProperty("title", title);
        problem.addProperty("answer", answer);
        problem.addProperty("link", link);
        problems.add(problem);
    }

    public synchronized List<Feedback> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The team's answer to a feedback, shown in the user's list. */
    public synchronized void reply(long id, String reply, String link) {
        for (Feedback feedback : feedbacks) {
            if (feedback.id == id) {
                feedback.reply = reply;
                feedback.link = link == null ? "" : link;
                feedback.replyTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected synchronized Response handle(Request request) {
        Map<String, String> q = request.query;
        if (!appId.equals(q.get("appId"))
                || !md5(q.get("appId") + q.get("timestamp") + appKey).equals(q.get("sign"))) {
            return json(403, "sign error", null);
        }
        String installId = q.getOrDefault("installId", "");
        switch (request.path) {
            case "/api/feedback/submit": {
                Map<String, String> form = parseQuery(request.body);
                Feedback feedback = new Feedback();
                feedback.id = nextId++;
                feedback.installId = installId;
                feedback.sourceType = Integer.parseInt(form.getOrDefault("sourceType", "0"));
                feedback.content = form.getOrDefault("content", "");
                feedback.contact = form.getOrDefault("contact", "");
                feedback.extraInfo = form.getOrDefault("extraInfo", "");
                feedback.gps = form.getOrDefault("gps", "");
                feedback.createTime = System.currentTimeMillis();
                if (feedback.content.trim().isEmpty()) {
                    return json(400, "content is empty", null);
                }
                feedbacks.add(feedback);
                JsonObject data = new JsonObject();
                data.addProperty("id", feedback.id);
                return json(200, "OK", data);
            }
            case "/api/feedback/mine": {
                List<Feedback> mine = mine(installId);
                int cursor = Integer.parseInt(q.getOrDefault("cursor", "0"));
                int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "10")));
                JsonArray list = new JsonArray();
                for (int i = cursor; i < mine.size() && i < cursor + size; i++) {
                    Feedback f = mine.get(i);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", f.id);
                    item.addProperty("content", f.content);
                    item.addProperty("contact", f.contact);
                    item.addProperty("reply", f.reply);
                    item.addProperty("link", f.link);
                    item.addProperty("createTime", f.createTime);
                    item.addProperty("replyTime", f.replyTime);
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalCount", cursor + size < mine.size() ? cursor + size : 0);
                data.add("list", list);
                return json(200, "OK", data);
            }
            case "/api/feedback/contacts": {
                int sourceType = Integer.parseInt(q.getOrDefault("sourceType", "0"));
                int count = Integer.parseInt(q.getOrDefault("count", "1"));
                Set<String> contacts = new LinkedHashSet<>();
                for (Feedback f : mine(installId)) {
                    if (f.sourceType == sourceType && !f.contact.isEmpty() && contacts.size() < count) {
                        contacts.add(f.contact);
                    }
                }
                JsonArray data = new JsonArray();
                contacts.forEach(data::add);
                return json(200, "OK", data);
            }
            case "/api/feedback/problems":
                return json(200, "OK", problems);
            default:
                return new Response(404, "");
        }
    }

    /** The install's feedback, newest first. */
    private List<Feedback> mine(String installId) {
        List<Feedback> mine = new ArrayList<>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            if (feedbacks.get(i).installId.equals(installId)) {
                mine.add(feedbacks.get(i));
            }
        }
        return mine;
    }

    private static Response json(int code, String message, com.google.gson.JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        return new Response(200, json.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
