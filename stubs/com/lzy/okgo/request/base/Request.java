// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: a request to one URL that turns
// into an OkHttp 3 request; T is the type of the result (File for downloads).
package com.lzy.okgo.request.base;

public abstract class Request<T, R extends Request> {
    protected final String url;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public abstract okhttp3.Request generateRequest();
}
