/*
 * Holds the shared state and call sequence for the SDK's HTTP requests. Each request keeps its
 * URL, tag, parameter and header maps, plus the client taken from the OKHttpClientManager
 * singleton, and subclasses turn these into an OkHttp body and request. Execution always runs
 * prepareInvoked, which builds the body and then the request, before it hands the request and
 * callback to the manager. The nested Builder collects the URL, tag, params and headers and can
 * add common and signed parameters. Its build methods pass the same maps to the GET, POST, JSON
 * POST or image request subclass.
 */
package com.zendevan.library1.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.statistic2345.WlbInfoUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.callback.ResultCallback;
import com.zendevan.library1.util.AesEncrypterV3;
import com.zendevan.library1.util.MD5Utils;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.library1.util.UcWlbInfoReflectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 基础引用请求类
 */
public abstract class UserCenterRequest {

    private static final String TAG = UserCenterRequest.class.getSimpleName();

    /**
     * setRequestTag changes this field, while cancelRequest takes its tag as an argument and does
     * not read it.
     */
    protected String mRequestTag;
    protected String mRequestUrl;
    protected Map<String, String> mRequestParams;       // 请求参数
    protected Map<String, String> mRequestHeaders;      // 请求头
    protected OkHttpClient mOKHttpClient;               // OK请求类
    /**
     * Set by prepareInvoked on each execute call and null before the first one.
     */
    protected Request mRequest;                         // OK请求类
    protected RequestBody mRequestBody;
    protected OKHttpClientManager mOKHttpClientManager;

    static final String SIGN = "sign"; // 签名
    static final String UC_KEY = "UCKey"; // 签名key

    /**
     * The maps are stored by reference, not copied, so later changes to those same map objects
     * show up in this request.
     */
    public UserCenterRequest(String requestUrl, String requestTag, Map<String, String> params, Map<String, String> headers) {
        this.mOKHttpClientManager = OKHttpClientManager.getInstance();
        this.mOKHttpClient = mOKHttpClientManager.getOKHttpClient();
        this.mRequestUrl = requestUrl;
        this.mRequestTag = requestTag;
        this.mRequestParams = params;
        this.mRequestHeaders = headers;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest();

    /**
     * A null or empty tag is ignored. Otherwise the manager cancels by that tag, which need not be
     * this request's own tag.
     */
    public void cancelRequest(String tag) {
        if (!TextUtils.isEmpty(tag))
            mOKHttpClientManager.cancelTag(tag);
    }

    public UserCenterRequest execute(ResultCallback callback) {
        invokeAsyn(callback);
        return this;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    /**
     * The body and request are rebuilt from the current fields on each call, so calling this twice
     * sends two freshly built requests. If the manager reference is null, nothing is sent and the
     * callback, when present, gets an error instead.
     */
    public void invokeAsyn(ResultCallback callback) {
        prepareInvoked();
        if (mOKHttpClientManager != null)
            mOKHttpClientManager.execute(mRequest, callback);
        else {
            if (callback != null) {
                callback.onError(new Exception("http client can not be empty!"));
            }
        }
    }

    /**
     * Order matters: the body is built first and stored in mRequestBody, so buildRequest can read
     * it.
     */
    protected void prepareInvoked() {
        this.mRequestBody = buildRequestBody();
        this.mRequest = buildRequest();
    }

    public void setRequestTag(String tag) {
        this.mRequestTag = tag;
    }

    /**
     * Null or empty input changes nothing. When the current map is null or empty it is replaced by
     * a new IdentityHashMap rather than written into, so an empty map given to the constructor
     * stays untouched.
     */
    public void addRequestHeaders(Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            if (this.mRequestHeaders != null && this.mRequestHeaders.size() > 0) {
                this.mRequestHeaders.putAll(headers);
            } else {
                this.mRequestHeaders = new IdentityHashMap<>();
                this.mRequestHeaders.putAll(headers);
            }
        }
    }

    /**
     * Same replace-when-empty rule as the map overload, but here key and value are put even when
     * null; appendHeaders later skips empty keys and null values.
     */
    public void addRequestHeaders(String key, String value) {
        if (this.mRequestHeaders != null && this.mRequestHeaders.size() > 0) {
            this.mRequestHeaders.put(key, value);
        } else {
            this.mRequestHeaders = new IdentityHashMap<>();
            this.mRequestHeaders.put(key, value);
        }
    }

    /**
     * Throws on a null builder even when headers is empty. A null or empty map returns before
     * touching the builder, so the builder keeps the headers it already had. Otherwise
     * builder.headers replaces all of its headers with the set built here.
     */
    protected void appendHeaders(Request.Builder builder, Map<String, String> headers) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be empty!");
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            // Entries with an empty key or a null value are dropped. Headers.Builder.add appends,
            // so a name that appears twice gives two header lines.
            if (!TextUtils.isEmpty(key) && headers.get(key) != null)
                headerBuilder.add(key, headers.get(key));
        }

        builder.headers(headerBuilder.build());
    }

    /**
     * 请求参数构造器
     */
    public static class Builder {
        private String tag;
        private String url;
        /**
         * Caller maps passed to params are merged in here. addCommonParamV3New later swaps this
         * map for a key-sorted LinkedHashMap that ends with sign.
         */
        private Map<String, String> params = new HashMap<>();
        /**
         * An IdentityHashMap compares keys by reference. A string literal such as the Content-Type
         * below is one object and overwrites itself, while an equal name built at run time is kept
         * as a separate entry and becomes a second header.
         */
        private Map<String, String> headers = new IdentityHashMap<>();
        private String destFileDir;
        private String destFileName;
        private MediaType mediaType;
        private byte[] bytes;
        private File file;
        private Pair<String, File>[] files;
        private String content;
        private ImageView imageView;
        /**
         * Stays -1 unless errResId is called, and only buildImage passes it on.
         */
        private int errorResId = -1;

        /**
         * Every builder starts with a form-encoded Content-Type, which addHeader or headers
         * replaces only when given the same literal key.
         */
        public Builder() {
            // post 默认请求头
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        }

        /**
         * 公共请求参数 3.0 版本
         */
        public Builder addCommonParamV3New(Map<String, Object> params) {
            // The caller's map is written to: app version code, app label, channel and SDK version
            // are added to it before it is serialized, so those keys remain in the caller's map
            // afterwards.
            Context context = UserCenter2345Manager.getInstance().getApplicationContext();
            params.put("appVersion", String.valueOf(PackageUtils.getVersionCode(context)));
            params.put("appName", String.valueOf(PackageUtils.getSelfLabel(context)));
            params.put("appChannel", UserCenterConfig.CHANNEL);
            params.put("sdkVersion", UserCenterConfig.SDK_VERSION);
            // toJSONString runs twice. The first call turns the map into JSON object text, and the
            // second turns that text into a quoted JSON string, so {"a":"1"} becomes
            // "{\"a\":\"1\"}" with its inner quotes escaped.
            String dataContent = JSON.toJSONString(JSON.toJSONString(params));
            addHeader("httpandroid", "ok");

            if (this.params == null) {
                return this;
            }

            UcLog.d(TAG, "addCommonParamV3New params is " + dataContent);

            // mid goes into the builder's own params, not into the serialized data, so it is sent
            // beside data and is covered by the sign.
            this.params.put("mid", UserCenterConfig.MID);

            UcLog.d(TAG, "addCommonParamV3New mid is " + UserCenterConfig.MID);

            // With encoding on, the data value is the output of AesEncrypterV3.encrypt on the JSON
            // string; otherwise the JSON string is sent as is. Both branches store it under the
            // key data.
            if (UserCenterConfig.isNeedToEncode()) {
                dataContent = AesEncrypterV3.encrypt(dataContent);
                UcLog.d(TAG, "addCommonParamV3New data is " + dataContent);
                this.params.put("data", dataContent);
            } else {
                this.params.put("data", dataContent);
            }

            // Seconds since the epoch, cast to int. For example, 1,700,000,000,000 ms becomes
            // 1700000000, which is below the int limit of 2,147,483,647.
            String timestamp = String.valueOf((int) (System.currentTimeMillis() / 1000));
            this.params.put("timestamp", timestamp);
            UcLog.d(TAG, "addCommonParamV3New timestamp is " + timestamp);

            // Sign string: keys sorted, each written as key=value&, then sign=<UCSignKey>, then
            // MD5. For example, data=X&mid=M&timestamp=T&sign=K. Only params present at this point
            // are covered by the sign.
            List<String> paramsKeyList = new ArrayList<>();
            // String natural order is case-sensitive, so uppercase keys sort before lowercase
            // ones. A null value is appended as the text null.
            paramsKeyList.addAll(this.params.keySet());
            Collections.sort(paramsKeyList);
            // Filled in the same sorted order as the sign string, so the sent parameters keep the
            // signing order, with sign added last.
            LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
            StringBuilder sb = new StringBuilder();
            for (String key : paramsKeyList) {
                String value = this.params.get(key);
                paramsMap.put(key, value);
                sb.append(key).append("=").append(value).append("&");
            }
            String md5 = MD5Utils.strMD5(sb
                    .append(SIGN)
                    .append("=")
                    .append(UserCenterConfig.UCSignKey)
                    .toString());

            UcLog.d(TAG, "addCommonParamV3New sign is " + md5);
            paramsMap.put("sign", md5);

            // Requests built before this call keep the old map, while build calls made afterwards
            // get this sorted map.
            this.params = paramsMap;
            buildPostJson();

            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A null or empty map is ignored entirely, so no sdk_version or mid is added in that case.
         * The caller's own map is written to before the merge.
         */
        public Builder params(Map<String, String> params) {
            if (params != null && params.size() > 0) {

                // 公共请求参数
                params.put("sdk_version", "and_1.9.5");
                // A mid already supplied by the caller is kept, while sdk_version is always
                // overwritten.
                if (!params.containsKey("mid")) {
                    params.put("mid", UserCenterConfig.MID); // Mid
                }

                Context context = UserCenter2345Manager.getInstance().getApplicationContext();

                // 统计SDK存在时附加uuid参数
                if (context != null && UcWlbInfoReflectUtils.isWlbInfoUtilsExist()) {
                    String uuid = WlbInfoUtils.getWlbUid(context, "");
                    params.put("uuid", uuid);
                }

                // The caller's map is merged into the builder's params. It holds the caller's entries
                // plus sdk_version, mid, and uuid when available.
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * Null or empty maps are ignored. Because the target is an IdentityHashMap, an incoming
         * key replaces an existing one only when it is the same String object.
         */
        public Builder headers(Map<String, String> headers) {
            if (headers != null && headers.size() > 0) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder addHeader(String key, String val) {
            this.headers.put(key, val);
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder errResId(int errResId) {
            this.errorResId = errResId;
            return this;
        }

        /**
         * Each build call makes a new request over the builder's current params and headers maps,
         * which are shared rather than copied.
         */
        public UserCenterRequest buildGet() {
            return new UserCenterGetRequest(url, tag, params, headers);
        }

        /**
         * mediaType, content and file are passed as last set, or null when never set.
         */
        public UserCenterRequest buildPost() {
            return new UserCenterPostRequest(url, tag, params, headers, mediaType, content, bytes, file);
        }

        /**
         * Takes the same arguments as buildPost plus true. addCommonParamV3New also calls this
         * after signing.
         */
        public UserCenterRequest buildPostJson() {
            return new UserCenterPostRequest(url, tag, params, headers, mediaType, content, bytes, file, true);
        }

        public UserCenterRequest buildImage() {
            return new UserCenterImageRequest(url, tag, params, headers, imageView, errorResId);
        }
    }
}
