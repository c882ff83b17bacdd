package com.melvinex.core.http.exception;

/**
 * The server answered with a business code other than success; the message is the server's.
 */
public class RemoteCodeException extends RuntimeException {

    private final long code;

    public RemoteCodeException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
