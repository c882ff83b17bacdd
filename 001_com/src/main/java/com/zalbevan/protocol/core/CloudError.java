package com.zalbevan.protocol.core;

/**
 * An error reported by an ad network or by the shell: a code and an optional message.
 * Codes in use: -10000 load failure or invalid request, -200 timeout, -300001 show failure.
 */
public class CloudError {

    private final int code;
    private final String message;

    private CloudError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static CloudError obtain(int code) {
        return new CloudError(code, null);
    }

    public static CloudError obtain(int code, String message) {
        return new CloudError(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CloudError{code=" + code + ", message=" + message + "}";
    }
}
