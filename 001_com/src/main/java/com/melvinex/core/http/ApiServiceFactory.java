/*
 * Makes Retrofit services whose requests and answers pass through two hooks set up in create. Each
 * service gets its own OkHttpClient, derived from one shared base client that resolves names
 * through AliHttpDns, with the config's timeouts and a ParamsInterceptor. ParamsInterceptor merges
 * the common parameters with the request's own parameters in key order, signs them through the
 * config and writes the result into the form or the query. EnvelopeConverterFactory, registered
 * first, takes every response body and hands it to decode. decode unwraps the envelope or throws
 * RemoteCodeException.
 */
package com.melvinex.core.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvinex.core.env.HostConstant;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.http.exception.RemoteCodeException;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services of the app's API ({@link HostConstant#getApiBaseUrl()}). Every request
 * carries the config's headers and common parameters (in the query, or in the form of a form
 * POST), plus "sign" when the config can encrypt. Answers come as
 * {"code":200,"msg":"...","data":{...}}: "data" is decoded into the service method's type, and a
 * code other than {@link #SUCCESS_CODE} fails the request with {@link RemoteCodeException}. A body
 * without "code" is decoded as a whole.
 */
public final class ApiServiceFactory {

    public static final int SUCCESS_CODE = 200;
    static final long DEFAULT_TIMEOUT_SECONDS = 15;

    private static final Gson GSON = new Gson();
    private static OkHttpClient baseClient;

    private ApiServiceFactory() {
    }

    public static <T> T create(Context context, RequestConfig config, Class<T> service) {
        // A null config becomes an anonymous subclass that keeps every default, so the code below
        // never has to check for null.
        final RequestConfig requestConfig = config != null ? config : new RequestConfig() {
        };
        // A config returning 0 or less falls back to 15 seconds; for example, -1 gives 15 for
        // connect, read and write.
        long timeout = requestConfig.getTimeout() > 0 ? requestConfig.getTimeout() : DEFAULT_TIMEOUT_SECONDS;
        // newBuilder shares the base client's connection pool, dispatcher and DNS, while the
        // timeouts and interceptors stay per service.
        OkHttpClient.Builder clientBuilder = baseClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new ParamsInterceptor(requestConfig));
        // The network diagnosis records the app's requests once it is initialised.
        Interceptor diagnosticInterceptor = NetworkDiagnosticIntegration.getInterceptor();
        // The interceptor is null until the diagnosis is initialised, so services created before
        // then never record their requests.
        if (diagnosticInterceptor != null) {
            clientBuilder.addInterceptor(diagnosticInterceptor)
                    .eventListenerFactory(NetworkDiagnosticIntegration.getEventListenerFactory());
        }
        OkHttpClient client = clientBuilder.build();
        // Retrofit asks converter factories in order, and the envelope factory accepts every
        // response type, so Gson here only ever builds request bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(requestConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Synchronized lazy creation, so concurrent create calls end up with the same base client.
     */
    private static synchronized OkHttpClient baseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient.Builder().dns(AliHttpDns.getInstance()).build();
        }
        return baseClient;
    }

    /**
     * What the requests of a service carry. Every method has a default, so a config overrides only
     * what it changes.
     */
    public abstract static class RequestConfig {

        /** Timeout in seconds; 0 or less takes the default. */
        public long getTimeout() {
            // The default is 15 seconds; an override returning 0 also ends up at 15 through
            // create.
            return DEFAULT_TIMEOUT_SECONDS;
        }

        @Nullable
        public Map<String, String> getHeaders() {
            // Null, or entries with a null key or value, add no headers.
            return null;
        }

        @Nullable
        public Map<String, String> getCommonParams() {
            // Null adds no parameters; entries with a null key or value are skipped.
            return null;
        }

        /** Encrypts s with the named key; null when this config does not sign requests. */
        @Nullable
        public byte[] encrypt(String key, String s) {
            // Returning null leaves the "sign" parameter off entirely.
            return null;
        }

        public String getBaseUrl() {
            return HostConstant.getApiBaseUrl();
        }
    }

    /** Adds headers, common parameters and the signature. */
    static final class ParamsInterceptor implements Interceptor {
        private final RequestConfig config;

        ParamsInterceptor(RequestConfig config) {
            this.config = config;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            Map<String, String> headers = config.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            // The TreeMap keeps the keys sorted, so the signed text is in key order. The common
            // parameters go in first, so a request parameter with the same name overwrites them.
            Map<String, String> params = new TreeMap<>();
            Map<String, String> common = config.getCommonParams();
            if (common != null) {
                for (Map.Entry<String, String> param : common.entrySet()) {
                    if (param.getKey() != null && param.getValue() != null) {
                        params.put(param.getKey(), param.getValue());
                    }
                }
            }
            RequestBody body = request.body();
            // Form bodies are rebuilt: the original fields are copied still encoded, and their
            // decoded values join the signed map. The request is then sent as a POST of the new
            // form.
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                FormBody.Builder newForm = new FormBody.Builder();
                for (int i = 0; i < form.size(); i++) {
                    newForm.addEncoded(form.encodedName(i), form.encodedValue(i));
                    // A name repeated in the form keeps every copy in the body but only its last
                    // value in the signed text.
                    params.put(form.name(i), form.value(i));
                }
                // The signature is computed before "sign" is added, so it covers only the merged
                // parameters.
                String sign = sign(params);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Only common parameters the form lacks are appended; fields the form already
                    // has are not added twice.
                    if (!containsName(form, param.getKey())) {
                        newForm.add(param.getKey(), param.getValue());
                    }
                }
                if (sign != null) {
                    newForm.add("sign", sign);
                }
                builder.post(newForm.build());
            } else {
                // Every request without a form body, including GET and non-form POST, gets its
                // parameters in the query string.
                HttpUrl url = request.url();
                HttpUrl.Builder newUrl = url.newBuilder();
                for (String name : url.queryParameterNames()) {
                    // queryParameter returns the first value, so a repeated query name is signed
                    // with its first value.
                    params.put(name, url.queryParameter(name));
                }
                String sign = sign(params);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (url.queryParameter(param.getKey()) == null) {
                        newUrl.addQueryParameter(param.getKey(), param.getValue());
                    }
                }
                if (sign != null) {
                    newUrl.addQueryParameter("sign", sign);
                }
                builder.url(newUrl.build());
            }
            return chain.proceed(builder.build());
        }

        private static boolean containsName(FormBody form, String name) {
            for (int i = 0; i < form.size(); i++) {
                if (TextUtils.equals(form.name(i), name)) {
                    return true;
                }
            }
            return false;
        }

        /** Base64 of the config's encryption of the sorted "k=v&..." parameters, or null. */
        private String sign(Map<String, String> sortedParams) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> param : sortedParams.entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(param.getKey()).append('=').append(param.getValue());
            }
            byte[] encrypted = config.encrypt("sign", text.toString());
            return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
    }

    /** Unwraps {"code","msg","data"} answers, see the class comment. */
    static final class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                Retrofit retrofit) {
            // The body is closed in finally, both when decode succeeds and when it throws.
            return (Converter<ResponseBody, Object>) value -> {
                try {
                    return decode(value.string(), type);
                } finally {
                    value.close();
                }
            };
        }
    }

    /**
     * Examples: {"code":401,"msg":"x"} throws RemoteCodeException(401, "x"); without "msg" or
     * "message" the text is "". {"code":200,"data":null} decodes an empty object, so an object
     * type gets an instance with default fields. An array or an object without "code" is decoded
     * as a whole.
     */
    static Object decode(String body, Type type) {
        JsonElement json = JsonParser.parseString(body);
        if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
            JsonObject envelope = json.getAsJsonObject();
            long code = envelope.get("code").getAsLong();
            if (code != SUCCESS_CODE) {
                String message = envelope.has("msg") ? envelope.get("msg").getAsString()
                        : envelope.has("message") ? envelope.get("message").getAsString() : "";
                throw new RemoteCodeException(code, message);
            }
            JsonElement data = envelope.get("data");
            if (data == null || data.isJsonNull()) {
                data = new JsonObject();
            }
            return GSON.fromJson(data, type);
        }
        return GSON.fromJson(json, type);
    }
}
