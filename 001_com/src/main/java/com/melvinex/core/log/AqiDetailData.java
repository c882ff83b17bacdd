package com.melvinex.core.log;

import org.json.JSONObject;

/**
 * Builds the error info of a failed request for {@link QualityLogger}: a JSON object with the
 * error type, code and message, e.g. {"type":"req_error","code":500,"msg":"..."}.
 */
public class AqiDetailData {

    protected AqiDetailData() {
    }

    public static String create(String type, long code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("code", code);
            json.put("msg", message == null ? "" : message);
        } catch (Exception ignored) {
            // keys are never null
        }
        return json.toString();
    }

    public static String buildErrorInfo(String type, long code, String message) {
        return create(type, code, message);
    }

    /** Appends a code and a message to an error text: "base，code：1，msg：x". */
    public static String formatError(String base, long code, String message) {
        return base + "，code：" + code + "，msg：" + message;
    }
}
