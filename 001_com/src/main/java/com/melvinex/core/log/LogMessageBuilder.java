package com.melvinex.core.log;

import org.json.JSONObject;

/**
 * Builds one log record for the log service: the key and message with the user's channel, uid,
 * passport id and VIP status, read from the installed {@link CallBack} when the record is built.
 */
public final class LogMessageBuilder {

    private static volatile CallBack callBack;

    private LogMessageBuilder() {
    }

    public static void setCallBack(CallBack callBack) {
        LogMessageBuilder.callBack = callBack;
    }

    public static JSONObject build(String key, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("message", message);
            json.put("time", System.currentTimeMillis());
            CallBack cb = callBack;
            if (cb != null) {
                json.put("channel", cb.getChannel());
                json.put("uid", cb.getUid());
                json.put("passId", cb.getPaasId());
                json.put("vip", cb.getVipStatus());
            }
        } catch (Exception ignored) {
            // keys are never null
        }
        return json;
    }

    public interface CallBack {
        String getChannel();

        String getUid();

        String getPaasId();

        String getVipStatus();
    }
}
