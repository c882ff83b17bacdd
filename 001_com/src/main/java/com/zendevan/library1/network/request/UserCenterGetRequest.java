/*
 * Builds a GET request from the base class's URL, tag, parameters and headers. Each parameter is
 * added to the URL's query string, and the request has no body.
 */
package com.zendevan.library1.network.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A GET request: the parameters go into the query.
 */
public class UserCenterGetRequest extends UserCenterRequest {

    public UserCenterGetRequest(String requestUrl, String requestTag, Map<String, String> params,
            Map<String, String> headers) {
        super(requestUrl, requestTag, params, headers);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest() {
        // HttpUrl.get throws IllegalArgumentException for text that is not a valid http or https
        // URL. addQueryParameter percent-encodes each key and value.
        HttpUrl.Builder url = HttpUrl.get(mRequestUrl).newBuilder();
        if (mRequestParams != null) {
            for (Map.Entry<String, String> param : mRequestParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build()).tag(mRequestTag).get();
        appendHeaders(builder, mRequestHeaders);
        return builder.build();
    }
}
