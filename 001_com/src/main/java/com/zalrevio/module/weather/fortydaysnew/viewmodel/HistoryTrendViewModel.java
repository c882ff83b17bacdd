/*
 * getInstance hands out the ViewModel kept for the activity. requestTrend turns an area and a
 * calendar month into a history-trend request run on an io thread, and the answer reaches
 * trendData on the main thread. Observers of getTrendData get each received model as it is, and
 * null for a missing area or a failed request.
 */
package com.zalrevio.module.weather.fortydaysnew.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalTrendModel;

import java.util.Calendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the past-trend data of a city and month for the 40-day page (one per activity). A failed
 * request publishes null, so the page can show its no-data state.
 */
public class HistoryTrendViewModel extends ViewModel {

    private static final String TAG = "HistoryTrendViewModel";

    private final MutableLiveData<DTOHistoricalTrendModel> trendData = new MutableLiveData<>();

    public static HistoryTrendViewModel getInstance(FragmentActivity activity) {
        // An activity that AppContextProvider reports as not alive gets null, so callers must
        // check the result.
        if (!AppContextProvider.isActivityAlive(activity)) {
            return null;
        }
        return new ViewModelProvider(activity).get(HistoryTrendViewModel.class);
    }

    public MutableLiveData<DTOHistoricalTrendModel> getTrendData() {
        return trendData;
    }

    /**
     * Asks for the month of the calendar (today's month without one).
     */
    public void requestTrend(DBMenuArea area, Calendar month) {
        if (area == null) {
            // setValue publishes at once, so this call must come from the main thread.
            trendData.setValue(null);
            return;
        }
        // A passed calendar is only read, never changed.
        Calendar calendar = month == null ? Calendar.getInstance() : month;
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so May (4) is sent as 5.
        int monthOfYear = calendar.get(Calendar.MONTH) + 1;
        RequestApiFactory.getRequestApi()
                .getHistoryWeatherTrend(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName(),
                        year,
                        monthOfYear)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOHistoricalTrendModel>() {
                    @Override
                    public void onNext(DTOHistoricalTrendModel model) {
                        // Published without a check; observers decide whether the model is usable.
                        trendData.setValue(model);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(TAG, "trend of " + year + "-" + monthOfYear + " failed, code:" + code + ", message:" + message);
                        trendData.setValue(null);
                    }
                });
    }
}
