package com.galdetix.push.common.entity;

/**
 * A custom (pass-through) message: shown by nobody unless the app decides to. extra is JSON.
 */
public class MCustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "MCustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
