/*
 * Holds one feedback entry read from the server's JSON by fromJson; the getters return only what
 * it stored.
 */
package com.welvalor.sdk.model;

import org.json.JSONObject;

/**
 * One feedback of the user with the team's reply; link, when set, is the page the reply points to.
 */
public class FeedbackItem {

    private long id;
    private String content;
    private String contact;
    private String reply;
    private String link;
    private long createTime;
    private long replyTime;

    /**
     * Missing text fields become empty strings and missing numbers become 0, so a parsed item's
     * text getters do not return null, and the adapter treats a createTime of 0 as no time.
     */
    static FeedbackItem fromJson(JSONObject json) {
        FeedbackItem item = new FeedbackItem();
        item.id = json.optLong("id");
        item.content = json.optString("content", "");
        item.contact = json.optString("contact", "");
        item.reply = json.optString("reply", "");
        item.link = json.optString("link", "");
        item.createTime = json.optLong("createTime");
        item.replyTime = json.optLong("replyTime");
        return item;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }

    public String getReply() {
        return reply;
    }

    public String getLink() {
        return link;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getCreateTime() {
        return createTime;
    }

    public long getReplyTime() {
        return replyTime;
    }
}
