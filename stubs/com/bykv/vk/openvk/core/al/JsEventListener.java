// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk / com.bytedance.sdk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bykv.vk.openvk.core.al;

import org.json.JSONObject;

/** Events a landing page's download manager reports to the page. */
public interface JsEventListener {
    void onEvent(String event, JSONObject value);
}
