/*
 * Fetches an area's life-services answer and publishes it through one LiveData that the tab
 * observes. getViewModel hands out the instance scoped to the activity, so every fragment of that
 * activity sees the same data. Each requestData call starts a new request, and its answer or
 * failure becomes the next value on the main thread.
 */
package com.zalrevio.module.weather.lifeservice;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the life services of an area for the life-services tab (one per activity); a failed
 * request publishes null, so the tab shows its retry view.
 */
public class LifeServiceViewModel extends ViewModel {

    /**
     * Holds the latest answer, with null meaning no area or a failed request. Values are set with
     * setValue, so requestData must be called on the main thread.
     */
    private final MutableLiveData<DTOLifeService> lifeServiceLiveData = new MutableLiveData<>();

    public static LifeServiceViewModel getViewModel(Activity activity) {
        // Returns null for a non-FragmentActivity or an activity that is no longer alive, so
        // callers must check the result.
        if (!(activity instanceof FragmentActivity) || !AppContextProvider.isActivityAlive(activity)) {
            return null;
        }
        // ViewModelProvider returns the same instance for the same activity for as long as its
        // ViewModelStore is kept.
        return new ViewModelProvider((FragmentActivity) activity).get(LifeServiceViewModel.class);
    }

    public MutableLiveData<DTOLifeService> getLifeServiceLiveData() {
        return lifeServiceLiveData;
    }

    public void requestData(DBMenuArea area) {
        if (area == null) {
            // A null area publishes null at once, without a request.
            lifeServiceLiveData.setValue(null);
            return;
        }
        // Sends the area's id, type, full display name, origin, geo and AOI name.
        RequestApiFactory.getRequestApi()
                .getLifeService(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getDisplayedFullAreaName(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOLifeService>() {
                    @Override
                    public void onNext(DTOLifeService service) {
                        lifeServiceLiveData.setValue(service);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        lifeServiceLiveData.setValue(null);
                    }
                });
    }
}
