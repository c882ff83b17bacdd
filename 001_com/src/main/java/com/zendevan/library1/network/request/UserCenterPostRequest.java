/*
 * Picks a POST body from whichever payload the constructor received, and sends it with the base
 * class's URL, tag and headers. buildRequest posts the base class's mRequestBody, so that field
 * must already hold the chosen body; OkHttp rejects a POST with a null body.
 */
package com.zendevan.library1.network.request;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request. Its body is, in this order: the given text, bytes or file (of the given media
 * type), the parameters as JSON for a JSON post, else the parameters as a form.
 */
public class UserCenterPostRequest extends UserCenterRequest {

    /**
     * Fallback types used when no media type is given: text for content, and octet-stream for
     * bytes and files. A JSON post always uses JSON_TYPE, whatever mediaType is.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    private final MediaType mediaType;
    private final String content;
    private final byte[] bytes;
    private final File file;
    private final boolean json;

    public UserCenterPostRequest(String requestUrl, String requestTag, Map<String, String> params,
            Map<String, String> headers, MediaType mediaType, String content, byte[] bytes, File file) {
        // This eight-argument form never makes a JSON post, so when there is no payload the
        // parameters are sent as a form.
        this(requestUrl, requestTag, params, headers, mediaType, content, bytes, file, false);
    }

    public UserCenterPostRequest(String requestUrl, String requestTag, Map<String, String> params,
            Map<String, String> headers, MediaType mediaType, String content, byte[] bytes, File file,
            boolean json) {
        super(requestUrl, requestTag, params, headers);
        this.mediaType = mediaType;
        this.content = content;
        this.bytes = bytes;
        this.file = file;
        this.json = json;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // Example: content "hi" with no media type is sent as UTF-8 text/plain, and the parameters
        // are not put in the body at all.
        if (content != null) {
            return RequestBody.create(mediaType != null ? mediaType : TEXT, content);
        }
        if (bytes != null) {
            return RequestBody.create(mediaType != null ? mediaType : OCTET, bytes);
        }
        if (file != null) {
            return RequestBody.create(mediaType != null ? mediaType : OCTET, file);
        }
        if (json) {
            // The whole parameter map is serialized by fastjson as one JSON body.
            return RequestBody.create(JSON_TYPE, JSON.toJSONString(mRequestParams));
        }
        FormBody.Builder form = new FormBody.Builder();
        if (mRequestParams != null) {
            for (Map.Entry<String, String> param : mRequestParams.entrySet()) {
                // Entries with a null key or value are skipped, because FormBody.Builder.add does
                // not accept nulls. A null or empty map gives an empty form body.
                if (param.getKey() != null && param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        return form.build();
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(mRequestUrl).tag(mRequestTag).post(mRequestBody);
        appendHeaders(builder, mRequestHeaders);
        return builder.build();
    }
}
