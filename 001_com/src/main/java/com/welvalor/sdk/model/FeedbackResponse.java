/*
 * Parses one JSON reply for a page of the user's feedback into a status code, message, next-page
 * cursor and item list. parse builds the whole object in one pass, and the getters only read what
 * it stored. A parsed response always has a list, even when the reply had no data.
 */
package com.welvalor.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of "my feedback": {"code":200,"data":{"totalCount":next cursor or 0,"list":[...]}}.
 */
public class FeedbackResponse {

    private int code;
    private String message;
    private int totalCount;
    private List<FeedbackItem> list;

    /**
     * Null when the text is not such an answer.
     */
    public static FeedbackResponse parse(String text) {
        // Any exception raised while parsing or while building an item gives null, not a partly
        // filled response.
        try {
            JSONObject json = new JSONObject(text);
            FeedbackResponse response = new FeedbackResponse();
            // optInt gives 0 when code is missing, so isSuccess is then false.
            response.code = json.optInt("code");
            response.message = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            // The list is created before data is checked, so a reply without data still gives an
            // empty list rather than null.
            response.list = new ArrayList<>();
            if (data != null) {
                response.totalCount = data.optInt("totalCount");
                JSONArray array = data.optJSONArray("list");
                // A missing list leaves the list empty, and entries that are not objects are
                // skipped, so the list can be shorter than the JSON array.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        response.list.add(FeedbackItem.fromJson(item));
                    }
                }
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        // Only 200 counts; a missing code reads as 0.
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Where the next page starts; 0 when there is none.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public List<FeedbackItem> getList() {
        return list;
    }
}
