// Stand-in for the Tencent map search SDK (lbssearch), which no registry serves in this version
// and whose service no run can reach: every suggestion search answers "no results" (an empty data
// list), on the main thread as the SDK does; cancelAll drops answers not delivered yet.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;

public class TencentSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void suggestion(SuggestionParam param, final HttpResponseListener<SuggestionResultObject> listener) {
        handler.post(() -> {
            SuggestionResultObject result = new SuggestionResultObject();
            result.status = 0;
            result.message = "query ok";
            result.data = new ArrayList<>();
            listener.onSuccess(200, result);
        });
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
