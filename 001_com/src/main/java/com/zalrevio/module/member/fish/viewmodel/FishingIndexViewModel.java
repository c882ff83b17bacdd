package com.zalrevio.module.member.fish.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.fish.bean.DTOFishDailyResultLiveData;
import com.zalrevio.module.member.fish.bean.DTOFishDailyTargetItemLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fishing index data of one page (activity): the pager asks for the first day together with the
 * list of days, each day page asks for its day. Answers are kept per day until the area changes.
 */
public class FishingIndexViewModel extends ViewModel {

    private static final String TAG = "FishingIndexViewModel";

    private final MutableLiveData<DTOFishDailyResultLiveData> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOFishDailyTargetItemLiveData> targetItemLiveData = new MutableLiveData<>();
    private final Map<String, DTOFishDailyDetail> dayCache = new ConcurrentHashMap<>();
    private final CompositeDisposable requests = new CompositeDisposable();
    private int areaId;

    /**
     * The view model shared by the pages of this activity; null for a context that is not one.
     */
    public static FishingIndexViewModel getInstance(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return ViewModelProviders.of((FragmentActivity) activity).get(FishingIndexViewModel.class);
    }

    public MutableLiveData<DTOFishDailyResultLiveData> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<DTOFishDailyTargetItemLiveData> getTargetItemLiveData() {
        return targetItemLiveData;
    }

    /**
     * A new area drops what was kept for the old one.
     */
    public void setAreaId(int areaId) {
        if (this.areaId != areaId) {
            dayCache.clear();
        }
        this.areaId = areaId;
    }

    public void resetData() {
        requests.clear();
        dayCache.clear();
        resultLiveData.setValue(null);
    }

    /**
     * Asks for the day and the list of days that can be chosen, for the pager.
     *
     * @param isShowLoadingView the pager shows its loading view meanwhile (logged only here)
     */
    public void requestFishDaily(DBMenuArea area, String date, boolean isShowLoadingView) {
        Trace.d(TAG, "requestFishDaily " + date + ", loading view: " + isShowLoadingView);
        request(area, date, true);
    }

    /**
     * Asks for one day, for a day page; a day already answered is posted again at once.
     */
    public void requestDayDetail(DBMenuArea area, String date) {
        DTOFishDailyDetail cached = date == null ? null : dayCache.get(date);
        if (cached != null) {
            resultLiveData.setValue(new DTOFishDailyResultLiveData(date, false, cached));
            return;
        }
        request(area, date, false);
    }

    private void request(DBMenuArea area, String date, boolean needDateSelectList) {
        if (area == null) {
            resultLiveData.setValue(new DTOFishDailyResultLiveData(date, needDateSelectList, null));
            return;
        }
        RequestApiFactory.getRequestApi()
                .getFishDailyDetail(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getAreaOrigin(),
                        area.getAreaGeo(), area.getAreaAoiName(), area.getAreaLongitude(), area.getAreaLatitude(),
                        date, needDateSelectList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFishDailyDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requests.add(d);
                    }

                    @Override
                    public void onNext(DTOFishDailyDetail detail) {
                        if (date != null && detail != null) {
                            dayCache.put(date, detail);
                        }
                        resultLiveData.setValue(new DTOFishDailyResultLiveData(date, needDateSelectList, detail));
                    }

                    @Override
                    protected void onError(long code, String message) {
                        Trace.w(TAG, "fish index of " + date + " failed: " + code + " " + message);
                        resultLiveData.setValue(new DTOFishDailyResultLiveData(date, needDateSelectList, null));
                    }
                });
    }

    @Override
    protected void onCleared() {
        requests.dispose();
        super.onCleared();
    }
}
