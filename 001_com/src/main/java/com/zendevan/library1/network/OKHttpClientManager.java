/*
 * Owns one OkHttpClient with 15-second connect and read timeouts and runs requests on it
 * asynchronously. execute hands the body or error to the callback by posting to the main thread
 * through a single Handler, so ResultCallback methods do not run on OkHttp's threads. cancelTag
 * searches the client's dispatcher for calls whose request tag equals the given one.
 */
package com.zendevan.library1.network;

import android.os.Handler;
import android.os.Looper;

import com.zendevan.library1.network.callback.ResultCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HTTP client of the user center's requests. Answers reach their callbacks on the main
 * thread; a request tagged with a tag can be cancelled by it.
 */
public class OKHttpClientManager {

    private static final OKHttpClientManager INSTANCE = new OKHttpClientManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OKHttpClientManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOKHttpClient() {
        return client;
    }

    public void execute(Request request, ResultCallback callback) {
        if (request == null) {
            deliverError(callback, new IllegalArgumentException("request can not be empty!"));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer becomes an IOException that carries the status, for
                        // example "http 404", and its body is not read.
                        deliverError(callback, new IOException("http " + response.code()));
                        return;
                    }
                    // The body is read here on the OkHttp thread, before finally closes the
                    // response. A missing body gives an empty string rather than an error.
                    String body = response.body() == null ? "" : response.body().string();
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, e);
                } finally {
                    // Runs on every path, including the early return for a failed status, so the
                    // response is always released.
                    response.close();
                }
            }
        });
    }

    public void cancelTag(Object tag) {
        // Queued and running calls are both checked, because the dispatcher moves a call from the
        // queued list to the running list when it starts; checking only one list would miss calls.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private void deliverError(ResultCallback callback, Exception e) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError(e);
            }
        });
    }
}
