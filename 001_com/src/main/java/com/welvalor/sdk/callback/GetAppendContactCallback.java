package com.welvalor.sdk.callback;

import java.util.List;

/**
 * Contacts the user left with earlier feedback.
 */
public interface GetAppendContactCallback {
    void onSuccess(List<String> contacts);

    void onFailure(String message);
}
