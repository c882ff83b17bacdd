// Stand-in for the Tencent map search SDK (lbssearch), which no registry serves in this version:
// the answer listener of a search.
package com.tencent.lbssearch;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String failMsg, Throwable throwable);
}
