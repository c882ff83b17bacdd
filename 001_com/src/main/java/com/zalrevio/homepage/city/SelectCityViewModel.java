package com.zalrevio.homepage.city;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.talrelin.locate.model.DTOAreaInfoByName;
import com.zalrevio.data.remote.RequestApiFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * State of the city select page that outlives a rotation: the area the server finds for a place
 * picked from the map search (a POI with coordinates but no area of the area table).
 */
public class SelectCityViewModel extends ViewModel {

    private static final String TAG = "SelectCityViewModel";

    /**
     * The server's lookup of the area around a place.
     */
    public interface AreaInfoApi {
        @GET("/tq-go/api/area/getInfoByLocation")
        Observable<DTOAreaInfoByName> getAreaInfoByLocation(@Query("lon") double longitude,
                                                            @Query("lat") double latitude,
                                                            @Query("aoiId") String aoiId,
                                                            @Query("aoiName") String aoiName);
    }

    private final MutableLiveData<DTOAreaInfoByName> areaInfo = new MutableLiveData<>();
    private ResponseObserver<DTOAreaInfoByName> pending;

    /**
     * The page's instance, or null when the activity is gone.
     */
    public static SelectCityViewModel get(Activity activity) {
        if (activity instanceof FragmentActivity && AppContextProvider.isActivityAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity) activity).get(SelectCityViewModel.class);
        }
        return null;
    }

    /**
     * The area of the last lookup; null is posted when the lookup failed.
     */
    public MutableLiveData<DTOAreaInfoByName> getAreaInfo() {
        return areaInfo;
    }

    /**
     * Asks the server for the area around the place; a newer lookup cancels the one still running.
     */
    public void queryAreaByLocation(double longitude, double latitude, String aoiId, String aoiName) {
        cancelPending();
        pending = new ResponseObserver<DTOAreaInfoByName>() {
            @Override
            public void onNext(DTOAreaInfoByName data) {
                areaInfo.setValue(data);
            }

            @Override
            protected void onFailure(long code, String message) {
                Trace.e(TAG, "queryAreaByLocation failed, code:" + code + ", msg:" + message);
                areaInfo.setValue(null);
            }
        };
        RequestApiFactory.createApi(AreaInfoApi.class)
                .getAreaInfoByLocation(longitude, latitude, aoiId, aoiName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pending);
    }

    private void cancelPending() {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
    }

    @Override
    protected void onCleared() {
        cancelPending();
        super.onCleared();
    }
}
