package com.melvinex.core.log;

/**
 * The error info of a failed request under this module's name: {@link AqiDetailData}.
 */
public final class EventParams extends AqiDetailData {

    private EventParams() {
    }

    public static String build(String type, long code, String message) {
        return create(type, code, message);
    }

}
