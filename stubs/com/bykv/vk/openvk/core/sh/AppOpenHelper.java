// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bykv.vk.openvk.core.sh;

import org.json.JSONObject;

/** How an ad's app is downloaded and opened, from the material's extra JSON (0 when not given). */
public final class AppOpenHelper {
    private AppOpenHelper() {
    }

    private static int extraInt(MaterialMeta meta, String key) {
        try {
            return meta == null || meta.getExtra() == null ? 0 : new JSONObject(meta.getExtra()).optInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDownloadMode(MaterialMeta meta) {
        return extraInt(meta, "download_mode");
    }

    public static int getAutoOpen(MaterialMeta meta) {
        return extraInt(meta, "auto_open");
    }
}
