package com.welvalor.sdk;

import android.app.Application;
import android.content.Context;

import com.welvalor.sdk.activity.ProblemsMainActivity;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.FeedbackCallback;
import com.welvalor.sdk.callback.GetAppendContactCallback;
import com.welvalor.sdk.callback.ProblemLinkHandleListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the feedback SDK: set-up by the host, the problems screen (common problems, the
 * feedback form and the user's own feedback), and the contacts the user left before.
 */
public class FeedbackManager {

    public static boolean DEBUG = false;

    private static Application application;
    private static boolean allowedGetDeviceInfo = false;
    private static ProblemLinkHandleListener problemLinkHandleListener;

    public static void initFeedbackManager(Application app, boolean debug) {
        application = app;
        DEBUG = debug;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Device ids are sent with feedback only after the user agreed to the privacy policy.
     */
    public static void setAllowedGetDeviceInfo(boolean allowed) {
        allowedGetDeviceInfo = allowed;
    }

    public static boolean isAllowedGetDeviceInfo() {
        return allowedGetDeviceInfo;
    }

    public static void setProblemLinkHandleListener(ProblemLinkHandleListener listener) {
        problemLinkHandleListener = listener;
    }

    public static ProblemLinkHandleListener getProblemLinkHandleListener() {
        return problemLinkHandleListener;
    }

    /**
     * Opens the problems screen; extraInfo (device and app state) is sent with each feedback, and
     * the form starts with the given content and contact when they are not null.
     */
    public static void enterProblemActivity(Context context, String appName, String extraInfo,
                                            String defaultContent, String defaultContact) {
        ProblemsMainActivity.start(context, appName, extraInfo, defaultContent, defaultContact);
    }

    /**
     * The latest count contacts (distinct, newest first) that the user left with earlier feedback
     * of the given source type.
     */
    public static void getAppendContact(Context context, int sourceType, int count, final GetAppendContactCallback callback) {
        FeedbackApi.getAppendContact(context, sourceType, count, 0L, new FeedbackCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                List<String> contacts = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") != FeedbackApi.CODE_SUCCESS) {
                        onFailure(requestId, new IllegalStateException(json.optString("message")));
                        return;
                    }
                    JSONArray data = json.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        contacts.add(data.optString(i));
                    }
                } catch (Exception e) {
                    onFailure(requestId, e);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(contacts);
                }
            }

            @Override
            public void onFailure(long requestId, Throwable error) {
                if (callback != null) {
                    callback.onFailure(error == null ? "" : String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
