/*
 * Fetches recommended banners for one menu area and publishes each outcome through a single
 * LiveData that every caller of this activity-scoped ViewModel shares. requestRecBanner stamps
 * each call with an increasing id and returns it. The published result carries that id plus the
 * area flag, so an observer can tell which request and area a value belongs to. Failures and
 * rejected models publish a result with null data rather than an error, and getFirstValidBanner
 * picks the banner to show from a model.
 */
package com.zalrevio.homepage.header.recbanner.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.RequestObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.homepage.header.recbanner.bean.DTORecBanner;
import com.zalrevio.homepage.header.recbanner.bean.DTORecBannerModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecBannerViewModel extends ViewModel {

    private static final String TAG = "RecBannerViewModel";

    /**
     * Incremented before use, so the first request gets id 1; the id that requestRecBanner returns
     * equals the one in the result it later publishes.
     */
    private int requestCounter;

    private final MutableLiveData<RecBannerResult> bannerData = new MutableLiveData<>();

    /**
     * Returns null for an invalid activity; a valid one must be a FragmentActivity or the cast
     * throws. ViewModelProviders hands back the same instance for the same activity.
     */
    public static RecBannerViewModel obtain(Activity activity) {
        if (!AppContextProvider.isActivityValid(activity)) {
            return null;
        }
        return ViewModelProviders.of((FragmentActivity) activity).get(RecBannerViewModel.class);
    }

    public int requestRecBanner(DBMenuArea dbMenuArea) {
        final int requestId = ++requestCounter;
        // A null area still publishes a result, with null flag and null data, so observers see the
        // request complete; postValue works from any thread and delivers on the main thread.
        if (dbMenuArea == null) {
            bannerData.postValue(new RecBannerResult(requestId, null, null));
            return requestId;
        }
        // Read once before the request so both callbacks report the flag of the area this call was
        // made for.
        final String areaFlag = dbMenuArea.getAreaFlag();
        // Network work runs on the io scheduler and callbacks on the main thread, which is what
        // lets both callbacks use setValue.
        RequestApiFactory.getRequestApi().getRecBanner(
                dbMenuArea.getRealNetAreaId(),
                dbMenuArea.getRealNetAreaType(),
                dbMenuArea.getAreaOrigin(),
                dbMenuArea.getAreaGeo(),
                dbMenuArea.getAreaAoiName()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<DTORecBannerModel>() {

            @Override
            protected void onFailure(long code, String msg) {
                Trace.log(TAG, "requestRecBanner error, code:" + code + ", msg:" + msg);
                bannerData.setValue(new RecBannerResult(requestId, areaFlag, null));
            }

            @Override
            public void onNext(DTORecBannerModel model) {
                // A model that DTOBaseModel.isValidate rejects is published as null data, the same
                // shape a failure produces.
                bannerData.setValue(new RecBannerResult(requestId, areaFlag, !DTOBaseModel.isValidate(model) ? null : model));
            }

        });
        return requestId;
    }

    public LiveData<RecBannerResult> getBannerData() {
        return bannerData;
    }

    /**
     * Immutable value published by bannerData; data is null for a null area, a failed request or a
     * rejected model.
     */
    public static class RecBannerResult {
        private final int requestId;
        private final String areaFlag;
        private final DTORecBannerModel data;

        public RecBannerResult(int requestId, String areaFlag, DTORecBannerModel data) {
            this.requestId = requestId;
            this.areaFlag = areaFlag;
            this.data = data;
        }

        public String getAreaFlag() {
            return areaFlag;
        }

        public DTORecBannerModel getData() {
            return data;
        }

        public int getRequestId() {
            return requestId;
        }
    }

    /**
     * Returns the first entry that passes isValidate, or null when the model fails validation, its
     * list is empty or no entry passes; for a list of invalid, A, B with A and B valid it returns
     * A.
     */
    public static DTORecBanner getFirstValidBanner(DTORecBannerModel bannerModel) {
        if (DTOBaseModel.isValidate(bannerModel) && CollectionUtil.isNotEmpty(bannerModel.getList())) {
            for (DTORecBanner dtoRecBanner : bannerModel.getList()) {
                if (DTOBaseModel.isValidate(dtoRecBanner)) {
                    return dtoRecBanner;
                }
            }
        }
        return null;
    }

}
