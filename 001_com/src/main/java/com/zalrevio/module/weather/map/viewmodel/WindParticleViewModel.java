package com.zalrevio.module.weather.map.viewmodel;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.bean.DTOWindParticleModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Feeds the wind particle layer of the map page: loads the wind at the server's grid of sites
 * once, then answers each frame request with that frame's wind as the JSON the particle view
 * reads. Only the newest request (by its counter) is answered, so a quick drag of the time bar
 * does not replay old frames. One instance per page (activity).
 */
public class WindParticleViewModel extends ViewModel {

    private static final String TAG = "WindParticleViewModel";

    private final MutableLiveData<String> particlesLiveData = new MutableLiveData<>();
    private Gson gson;
    private DTOWindParticleModel.DTOWindParticleServerModel sites;
    private Disposable loading;
    private long pendingTimestamp;
    private int latestCounter = -1;
    private boolean pending;

    /**
     * The page's instance, or null when the context is not a page that can hold one.
     */
    public static WindParticleViewModel getInstance(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        return new ViewModelProvider((FragmentActivity) context).get(WindParticleViewModel.class);
    }

    /**
     * Prepares the encoder of the particle JSON the layer reads.
     */
    public void bindWindLibrary() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public void startLoading() {
        if (loading != null || DTOBaseModel.isValidate(sites)) {
            return;
        }
        loading = RequestApiFactory.getRequestApi().getWindParticle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSitesLoaded, throwable -> {
                    loading = null;
                    Trace.w(TAG, "wind sites failed: " + throwable);
                });
    }

    private void onSitesLoaded(DTOWindParticleModel.DTOWindParticleServerModel model) {
        loading = null;
        if (!DTOBaseModel.isValidate(model)) {
            return;
        }
        sites = model;
        if (pending) {
            pending = false;
            publish(pendingTimestamp);
        }
    }

    public LiveData<String> getParticlesLiveData() {
        return particlesLiveData;
    }

    /**
     * Asks for the particles of the frame at timestamp; counter grows with every request.
     */
    public void requestParticles(long timestamp, int counter) {
        if (counter < latestCounter) {
            return;
        }
        latestCounter = counter;
        if (!DTOBaseModel.isValidate(sites) || gson == null) {
            pending = true;
            pendingTimestamp = timestamp;
            startLoading();
            return;
        }
        publish(timestamp);
    }

    private void publish(long timestamp) {
        if (gson == null) {
            bindWindLibrary();
        }
        particlesLiveData.setValue(gson.toJson(new DTOWindParticleModel(timestamp, sites.getList())));
    }

    @Override
    protected void onCleared() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
    }
}
