/*
 * Builds the feedback server's requests, sends them with OkHttp and hands the answers back on the
 * main thread. Each public call builds its URL through baseUrl, which reads the server address
 * from PreferenceStore and adds the signed identity parameters, plus the device id when
 * FeedbackManager allows it. enqueue then runs the call asynchronously and posts onSuccess with
 * the raw body text, or onFailure with the error. The install id is created once, stored, and
 * shared by all requests.
 */
package com.welvalor.sdk.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welvalor.sdk.FeedbackConfig;
import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.utils.FbWlbUbaInfo;
import com.welvalor.sdk.utils.PreferenceStore;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The feedback server. Every request carries the app id, a timestamp, the signature
 * md5(appId + timestamp + appKey) and who asks (the install id, the device id when allowed, the
 * pass id). Answers are JSON: {"code":200,"message":"...","data":...}.
 */
public class FeedbackApi {

    /**
     * The code field of a successful answer's JSON. An HTTP 200 with another code still reaches
     * onSuccess, and callers compare the code with this value themselves.
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * The server; the preference "feedback_server_url" of the feedback store points elsewhere.
     */
    static final String DEFAULT_SERVER_URL = "https://feedback.example";
    static final String KEY_SERVER_URL = "feedback_server_url";
    private static final String KEY_INSTALL_ID = "feedback_install_id";

    /**
     * One client serves all requests, so connections are shared; connecting and reading each time
     * out after 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper so that callbacks can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One page of the user's feedback, newest first, starting at cursor (0 for the first page).
     * The answer's data is {"totalCount": cursor of the next page or 0 at the end, "list": [...]}.
     */
    public static void getMineFeedbackList(Context context, int cursor, int pageSize, long requestId, FeedbackCallback callback) {
        HttpUrl url = baseUrl(context, "api/feedback/mine").newBuilder()
                .addQueryParameter("cursor", String.valueOf(cursor))
                .addQueryParameter("pageSize", String.valueOf(pageSize))
                .build();
        enqueue(new Request.Builder().url(url).get().build(), requestId, callback);
    }

    /**
     * The common problems and their answers: data is [{"id","title","answer","link"}].
     */
    public static void getProblems(Context context, long requestId, FeedbackCallback callback) {
        enqueue(new Request.Builder().url(baseUrl(context, "api/feedback/problems")).get().build(), requestId, callback);
    }

    /**
     * Sends one feedback; data of the answer is {"id": its id}.
     */
    public static void submitFeedback(Context context, String content, String contact, String extraInfo,
                                      int sourceType, long requestId, FeedbackCallback callback) {
        FeedbackConfig config = FeedbackConfig.getInstance();
        // A null content, contact or extra info is sent as an empty field; the device model and
        // API level go with every feedback.
        FormBody body = new FormBody.Builder()
                .add("content", content == null ? "" : content)
                .add("contact", contact == null ? "" : contact)
                .add("extraInfo", extraInfo == null ? "" : extraInfo)
                .add("sourceType", String.valueOf(sourceType))
                .add("gps", config.getGps())
                .add("model", Build.MODEL == null ? "" : Build.MODEL)
                .add("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .build();
        enqueue(new Request.Builder().url(baseUrl(context, "api/feedback/submit")).post(body).build(), requestId, callback);
    }

    /**
     * Contacts left with earlier feedback: data is ["contact", ...].
     */
    public static void getAppendContact(Context context, int sourceType, int count, long requestId, FeedbackCallback callback) {
        HttpUrl url = baseUrl(context, "api/feedback/contacts").newBuilder()
                .addQueryParameter("sourceType", String.valueOf(sourceType))
                .addQueryParameter("count", String.valueOf(count))
                .build();
        enqueue(new Request.Builder().url(url).get().build(), requestId, callback);
    }

    private static HttpUrl baseUrl(Context context, String path) {
        String server = PreferenceStore.getString(context, KEY_SERVER_URL, DEFAULT_SERVER_URL);
        HttpUrl base = HttpUrl.get(server.endsWith("/") ? server : server + "/");
        FeedbackConfig config = FeedbackConfig.getInstance();
        // Seconds, not milliseconds. It is computed once because the same value must go into both
        // the timestamp parameter and the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HttpUrl.Builder builder = base.resolve(path).newBuilder()
                .addQueryParameter("appId", config.getAppId())
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("sign", md5(config.getAppId() + timestamp + config.getAppKey()))
                .addQueryParameter("installId", installId(context))
                .addQueryParameter("passId", config.getPassId());
        // The device id is added only after setAllowedGetDeviceInfo(true); until then the install
        // id and pass id identify the caller.
        if (FeedbackManager.isAllowedGetDeviceInfo()) {
            builder.addQueryParameter("deviceId", FbWlbUbaInfo.getDeviceId(context));
        }
        return builder.build();
    }

    /**
     * A random id made on first use and kept, so the user finds their feedback without device ids.
     */
    private static synchronized String installId(Context context) {
        String id = PreferenceStore.getString(context, KEY_INSTALL_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceStore.putString(context, KEY_INSTALL_ID, id);
        }
        return id;
    }

    private static void enqueue(Request request, final long requestId, final FeedbackCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onFailure(requestId, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status or a missing body becomes an IOException named after the
                    // status, such as "HTTP 500", so callers see it through onFailure.
                    if (!response.isSuccessful() || response.body() == null) {
                        IOException error = new IOException("HTTP " + response.code());
                        post(() -> callback.onFailure(requestId, error));
                        return;
                    }
                    // The body is read here on OkHttp's thread, and only the finished string is
                    // posted; close() in finally releases the response on every path.
                    String text = response.body().string();
                    post(() -> callback.onSuccess(requestId, text));
                } catch (IOException e) {
                    post(() -> callback.onFailure(requestId, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte of the digest is masked to 0..255 and written as two lowercase hex digits,
            // giving 32 characters; any exception gives an empty string.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
