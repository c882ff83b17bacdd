/*
 * Requests the rain weather map once per ViewModel and publishes its future frames through
 * LiveData. Only the first area with code "future120m" is used. Its images need a URL and both
 * corner points, and the kept images are sorted by timestamp. A failed request publishes an empty
 * list, and the subscription is cancelled in onCleared.
 */
package com.zalrevio.module.weather.commute.detail.rain;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.network.ResponseObserver;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapImage;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 降水连续动画帧
 */
public final class CommuteRainFramesViewModel extends ViewModel {

    /**
     * Receives the sorted frames, or an empty list on failure or when no matching area exists.
     */
    private final MutableLiveData<List<DTOWeatherMapMaterials.DTOMapLayerImage>> framesLiveData = new MutableLiveData<>();

    private ResponseObserver<DTOWeatherMapMaterials> observer;

    /**
     * Set on the first loadFrames call and never cleared, so later calls send no new request, even
     * after a failure.
     */
    private boolean requested;

    /**
     * Returns an empty list for null materials or a null area list; otherwise keeps only drawable
     * images with a URL and both corners.
     */
    private List<DTOWeatherMapMaterials.DTOMapLayerImage> filterFrames(DTOWeatherMapMaterials materials) {
        List<DTOWeatherMapMaterials.DTOMapLayerImage> frames = new ArrayList<>();
        if (materials == null || materials.getMapTimeAreaList() == null) {
            return frames;
        }
        for (DTOWeatherMapMaterials.DTOMapTimeAreaList area : materials.getMapTimeAreaList()) {
            // 只使用未来 120 分钟图层
            if (area == null || !TextUtils.equals("future120m", area.getCode())) {
                continue;
            }
            for (AbstractWeatherMapImage item : area.getSharedImageList()) {
                if (!(item instanceof DTOWeatherMapMaterials.DTOMapLayerImage)) {
                    continue;
                }
                DTOWeatherMapMaterials.DTOMapLayerImage image = (DTOWeatherMapMaterials.DTOMapLayerImage) item;
                if (!TextUtils.isEmpty(image.getImgUrl())
                        && image.getLeftBottomPoint() != null
                        && image.getRightTopPoint() != null) {
                    frames.add(image);
                }
            }
            // Stops after the first matching area, even if others share the code.
            break;
        }
        // Ascending timestamps, so index 0 is the earliest frame.
        frames.sort(Comparator.comparingLong(DTOWeatherMapMaterials.DTOMapLayerImage::getTimestamp));
        return frames;
    }

    public LiveData<List<DTOWeatherMapMaterials.DTOMapLayerImage>> getFrames() {
        return framesLiveData;
    }

    public void loadFrames() {
        if (requested) {
            return;
        }
        requested = true;
        // observeOn(mainThread) delivers these callbacks on the main thread, where setValue is
        // allowed.
        observer = new ResponseObserver<DTOWeatherMapMaterials>() {
            @Override
            protected void onFailure(long code, String msg) {
                framesLiveData.setValue(Collections.emptyList());
            }

            @Override
            public void onNext(DTOWeatherMapMaterials value) {
                framesLiveData.setValue(filterFrames(value));
            }
        };
        RequestApiFactory.getRequestApi().getWeatherMapV2(WeatherMapTypeEnum.Rain.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onCleared() {
        // Cancelling stops delivery into LiveData after the ViewModel is cleared.
        if (observer != null) {
            observer.cancel();
            observer = null;
        }
        super.onCleared();
    }
}
