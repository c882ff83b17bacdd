/*
 * Turns a keyword into a list of places from Tencent's suggestion service after a delay on the io
 * scheduler. search wraps the SDK's callback in an Observable that emits one list and then
 * completes. toModels converts the result: it drops entries without coordinates or title and puts
 * places whose category matches the high-priority filter ahead of the rest. An empty keyword or a
 * failed request gives an empty list, not an error.
 */
package com.talrelin.locate.inputhint;

import android.text.TextUtils;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.talrelin.locate.model.MapSearchModel;
import com.talrelin.locate.sdk.LocateConfig2;
import com.tencent.lbssearch.HttpResponseListener;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Input hints from the Tencent search SDK, places of the high-priority category first.
 */
public class TencentInputHint {

    private static final String TAG = "TencentInputHint";

    /**
     * Waits delay ms, then asks Tencent; a failed search gives an empty list.
     */
    public static Observable<List<BaseSearchModel>> search(final String keyWord, final String filter,
                                                           final String highPriorityFilter, long delay,
                                                           final String cityName) {
        // A negative delay is clamped to 0; disposing before the timer fires means no request is
        // made.
        return Observable.timer(Math.max(0, delay), TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(tick -> Observable.<List<BaseSearchModel>>create(emitter -> {
                    // An empty or null keyword ends here, before any TencentSearch client is
                    // built.
                    if (TextUtils.isEmpty(keyWord)) {
                        emitter.onNext(Collections.<BaseSearchModel>emptyList());
                        emitter.onComplete();
                        return;
                    }
                    TencentSearch search = new TencentSearch(LocateConfig2.getAppContext());
                    // Disposing the subscription calls cancelAll on this client, so a request
                    // still in flight is dropped together with the subscriber.
                    emitter.setCancellable(search::cancelAll);
                    // A null city becomes "", and regionFix is true only when a city is given, so
                    // only a named city limits the results. This asks for the first page with a
                    // page size of 20.
                    SuggestionParam param = new SuggestionParam(keyWord, cityName == null ? "" : cityName)
                            .regionFix(!TextUtils.isEmpty(cityName))
                            .pageIndex(1)
                            .pageSize(20);
                    // An empty filter, such as PoiCategory.Compose.ALL's "", sends no filter at
                    // all.
                    if (!TextUtils.isEmpty(filter)) {
                        param.filter(filter);
                    }
                    search.suggestion(param, new HttpResponseListener<SuggestionResultObject>() {
                        @Override
                        public void onSuccess(int statusCode, SuggestionResultObject object) {
                            emitter.onNext(toModels(object, highPriorityFilter));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int statusCode, String failMsg, Throwable throwable) {
                            // A failure emits an empty list and completes instead of calling
                            // onError, so subscribers see the same one-list shape either way.
                            Trace.e(TAG, "suggestion failed: " + statusCode + " " + failMsg);
                            emitter.onNext(Collections.<BaseSearchModel>emptyList());
                            emitter.onComplete();
                        }
                    });
                }));
    }

    /**
     * A null result or null data gives an empty list.
     */
    private static List<BaseSearchModel> toModels(SuggestionResultObject object, String highPriorityFilter) {
        List<BaseSearchModel> first = new ArrayList<>();
        List<BaseSearchModel> rest = new ArrayList<>();
        if (object != null && object.data != null) {
            for (SuggestionResultObject.SuggestionData data : object.data) {
                // Only the coordinates and title are required; data.id is not checked, so a
                // model's AOI id may be null or empty.
                if (data == null || data.latLng == null || TextUtils.isEmpty(data.title)) {
                    continue;
                }
                MapSearchModel model = new MapSearchModel(data.title, data.district, data.address,
                        data.latLng.getLatitude(), data.latLng.getLongitude(), data.id);
                // The filter reads "category=a,b"; a place of one of those categories goes first.
                boolean priority = false;
                if (!TextUtils.isEmpty(highPriorityFilter) && !TextUtils.isEmpty(data.category)) {
                    // The text after the first '=' is kept: "category=运动健身,自然地物" gives
                    // "运动健身,自然地物". Without an '=', indexOf returns -1 and the whole string is
                    // used.
                    String categories = highPriorityFilter.substring(highPriorityFilter.indexOf('=') + 1);
                    for (String category : categories.split(",")) {
                        // This is a substring match, so any category text that contains one of the
                        // pieces counts. Empty pieces, as from "a,,b", are skipped because ""
                        // would match every place.
                        if (!category.isEmpty() && data.category.contains(category)) {
                            priority = true;
                            break;
                        }
                    }
                }
                (priority ? first : rest).add(model);
            }
        }
        // Priority places come before the others, and each group keeps the order in which the
        // service returned its entries.
        first.addAll(rest);
        return first;
    }
}
