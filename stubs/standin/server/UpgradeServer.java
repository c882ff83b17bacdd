// Stand-in for the upgrade server of the upgrade library, which no run may reach: it answers
// each check from its own record of the latest release (replaceable by a run), telling a client
// with an older version code that an update is due, and keeps the checks it was asked.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UpgradeServer extends StandInHttpServer {

    /** The latest release. */
    public volatile int versionCode = 19;
    public volatile String versionName = "1.8";
    /** 1 normal, 2 force. */
    public volatile int updateLevel = 1;
    public volatile String updateLog = "1. 修复已知问题\n2. 优化定位速度";
    public volatile int noticeType = 0;
    public volatile int noticeNums = 0;
    public volatile int tipCntDaily = 0;
    public volatile int tipCntNewUser = 0;

    public final List<Map<String, String>> checks = Collections.synchronizedList(new ArrayList<>());

    @Override
    protected Response handle(Request request) {
        if (!request.path.endsWith("/api/upgrade/check")) {
            return new Response(404, "");
        }
        checks.add(request.query);
        long clientCode = Long.parseLong(request.query.getOrDefault("versionCode", "0"));
        boolean due = clientCode < versionCode;
        JsonObject json = new JsonObject();
        json.addProperty("need_update", due);
        json.addProperty("version_code", versionCode);
        json.addProperty("version_name", versionName);
        json.addProperty("update_level", due ? updateLevel : 0);
        json.addProperty("update_log", updateLog);
        json.addProperty("download_url", url() + "/download/app-" + versionName + ".apk");
        json.addProperty("md5", "");
        json.addProperty("update_tips_display_configuration_type", noticeType);
        json.addProperty("update_tips_display_configuration_nums", noticeNums);
        json.addProperty("updateTipCntDaily", tipCntDaily);
        json.addProperty("updateTipCntNewUser", tipCntNewUser);
        return new Response(200, json.toString());
    }
}
