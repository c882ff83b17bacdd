package com.melvinex.core.log;

/**
 * The error info of a failed request under this module's name: {@link AqiDetailData}.
 */
public final class EventParamsBuilder extends AqiDetailData {

    private EventParamsBuilder() {
    }


    public static String buildError(String type, long code, String message) {
        return create(type, code, message);
    }
}
