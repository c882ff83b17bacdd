package com.zalrevio.module.weather.fifteendays.model;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyResultLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared by the tab fragment and every day page of the 15-day screen (one per activity): it loads
 * a day's detail and publishes each result, tagged with its day, to all pages, and carries the
 * list's scroll offset from page to page.
 */
public class DailyWeatherViewModel extends ViewModel {

    private static final String TAG = "DailyWeatherViewModel";

    private final DailyResultLiveData dailyResultLiveData = new DailyResultLiveData();
    private final MutableLiveData<Integer> scrollOffsetLiveData = new MutableLiveData<>();
    private DBMenuArea area;

    /**
     * The model of the activity, or null when the activity is gone or cannot hold one.
     */
    public static DailyWeatherViewModel get(Activity activity) {
        if (!(activity instanceof FragmentActivity) || !AppContextProvider.isActivityAlive(activity)) {
            return null;
        }
        return new ViewModelProvider((FragmentActivity) activity).get(DailyWeatherViewModel.class);
    }

    public DailyResultLiveData getDailyResultLiveData() {
        return dailyResultLiveData;
    }

    public MutableLiveData<Integer> getScrollOffsetLiveData() {
        return scrollOffsetLiveData;
    }

    /**
     * The area asked for last.
     */
    public DBMenuArea getArea() {
        return area;
    }

    /**
     * Asks for the detail of the area on the day (yyyyMMdd); withDateList also asks for the days of
     * the tab strip. The result, or an empty one on failure, goes to every page.
     */
    public void loadDailyDetail(DBMenuArea area, String date, boolean withDateList) {
        if (area == null) {
            return;
        }
        this.area = area;
        RequestApiFactory.getRequestApi()
                .getDailyDetail(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName(),
                        area.getDisplayedFullAreaName(),
                        date,
                        withDateList ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTODailyDetail>() {
                    @Override
                    public void onNext(DTODailyDetail detail) {
                        dailyResultLiveData.setValue(new DTODailyResultLiveData(date,
                                DTOBaseModel.isValidate(detail) ? detail : null));
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(TAG, "daily detail of " + date + " failed, code:" + code + ", message:" + message);
                        dailyResultLiveData.setValue(new DTODailyResultLiveData(date, null));
                    }
                });
    }

    /**
     * The results of the day pages; every subscriber sees every result while it is active.
     */
    public static class DailyResultLiveData extends MutableLiveData<DTODailyResultLiveData> {

        public void subscribe(@NonNull LifecycleOwner owner, @NonNull Observer<DTODailyResultLiveData> observer) {
            observe(owner, observer);
        }
    }
}
