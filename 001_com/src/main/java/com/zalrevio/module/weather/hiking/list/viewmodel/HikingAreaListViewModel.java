package com.zalrevio.module.weather.hiking.list.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the hiking area list around a place: listType 0 nearby, 1 nationwide hot, 2 one province
 * (provinceId). The place is sent as lat/lon or as the area id and type. The latest answer is
 * posted to getAreasData, null when it failed or holds no valid area.
 */
public class HikingAreaListViewModel extends ViewModel {
    private static final String TAG = "HikingAreaListViewModel";

    private final MutableLiveData<DTOHikingGeoAreas> areasData = new MutableLiveData<>();
    private BaseObserver<DTOHikingGeoAreas> pending;

    /**
     * Null when the activity is not alive; scoped to that activity.
     */
    public static HikingAreaListViewModel obtain(Activity activity) {
        if (AppContextProvider.isActivityAlive(activity)) {
            return ViewModelProviders.of(((FragmentActivity) activity)).get(HikingAreaListViewModel.class);
        }
        return null;
    }

    public MutableLiveData<DTOHikingGeoAreas> getAreasData() {
        return areasData;
    }

    public void requestByLatLon(double lat, double lon, int listType, int provinceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lon", lon);
        request(params, listType, provinceId);
    }

    public void requestByArea(int areaId, int areaType, int listType, int provinceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("areaType", areaType);
        request(params, listType, provinceId);
    }

    private void request(Map<String, Object> params, int listType, int provinceId) {
        params.put("listType", listType);
        if (provinceId >= 0) {
            params.put("provinceId", provinceId);
        }
        // Only the answer to the latest filter may reach the list.
        if (pending != null) {
            pending.dispose();
        }
        pending = new BaseObserver<DTOHikingGeoAreas>() {
            @Override
            protected void onFailure(long code, String message) {
                Trace.w(TAG, "getHikingGeo error, code: " + code + ", message: " + message);
                areasData.postValue(null);
            }

            @Override
            public void onNext(DTOHikingGeoAreas data) {
                if (data != null) {
                    data.filterData();
                }
                areasData.postValue(DTOBaseModel.isValidate(data) ? data : null);
            }
        };
        RequestApiFactory.getRequestApi().getHikingGeo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pending);
    }

    @Override
    protected void onCleared() {
        if (pending != null) {
            pending.dispose();
        }
    }
}
