package com.zalbevan.common.base;

import com.zalbevan.common.util.MapUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the shell's bidding maps into the text form some networks take.
 */
final class BiddingForms {

    private BiddingForms() {
    }

    static String winChannelJson(Map<String, Object> info) {
        JSONObject json = new JSONObject();
        try {
            json.put("winChannelId", MapUtil.optInt(info, "winChannel"));
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
