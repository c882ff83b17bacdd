/*
 * Buffers log records and posts them in batches to the log service's tracking URL. send and
 * updateConfig both add to or change shared state under the instance lock and then call flush.
 * flush sends nothing until endpoint, project and logstore are all set. When it sends, it drains
 * the whole buffer into one asynchronous POST, carrying the security token when one is set. A
 * batch that fails is logged and not queued again.
 */
package com.melvinex.core.log;

import android.text.TextUtils;

import com.melvinex.core.utils.Trace;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Ships log records to the Aliyun log service (a project and logstore at an endpoint, given by the
 * remote config, with the STS token the config SDK hands out). Records made before the config is
 * known are kept (at most {@link #MAX_PENDING}) and sent once it is.
 */
public final class AliLogManager {

    private static final String TAG = "AliLogManager";
    /**
     * When the buffer is full the oldest record is dropped; for example, the 101st unsent record
     * pushes out the first.
     */
    static final int MAX_PENDING = 100;
    private static final MediaType JSON = MediaType.parse("application/json");

    private static final AliLogManager INSTANCE = new AliLogManager();

    private final List<JSONObject> pending = new ArrayList<>();
    private OkHttpClient client;
    private String endpoint;
    private String project;
    private String logstore;
    private String securityToken;

    private AliLogManager() {
    }

    public static AliLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records go through the logstore's web-tracking entry, which takes the STS security token and
     * needs no request signing, so only the token is kept.
     */
    public synchronized void updateToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.securityToken = securityToken;
    }

    public void updateConfig(String endpoint, String project, String logstore) {
        synchronized (this) {
            this.endpoint = endpoint;
            this.project = project;
            this.logstore = logstore;
        }
        // Records that waited for the config go out as soon as all three values are set.
        flush();
    }

    synchronized boolean isConfigured() {
        return !TextUtils.isEmpty(endpoint) && !TextUtils.isEmpty(project) && !TextUtils.isEmpty(logstore);
    }

    public void send(JSONObject record) {
        if (record == null) {
            return;
        }
        synchronized (this) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(record);
        }
        flush();
    }

    private void flush() {
        List<JSONObject> records;
        String url;
        String token;
        synchronized (this) {
            if (!isConfigured() || pending.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock means each record goes out in exactly one batch;
            // records added during the send join the next flush.
            records = new ArrayList<>(pending);
            pending.clear();
            // The scheme is stripped from the endpoint so that it may be given with or without
            // one; the request always uses https, with the project as a subdomain of the endpoint
            // host.
            String host = endpoint.replaceFirst("^https?://", "");
            url = "https://" + project + "." + host + "/logstores/" + logstore + "/track";
            token = securityToken;
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        JSONObject body = new JSONObject();
        try {
            body.put("__topic__", "app");
            body.put("__logs__", new JSONArray(records));
        } catch (Exception ignored) {
            // keys are never null
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        Request.Builder request = new Request.Builder().url(url)
                .header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", String.valueOf(bytes.length))
                .post(RequestBody.create(JSON, bytes));
        if (!TextUtils.isEmpty(token)) {
            request.header("x-acs-security-token", token);
        }
        // enqueue returns at once; a failed or rejected batch is only logged, and its records are
        // lost.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Trace.w(TAG, "send failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Trace.w(TAG, "send failed: " + response.code());
                }
                // Closing the response releases its connection back to the client.
                response.close();
            }
        });
    }
}
