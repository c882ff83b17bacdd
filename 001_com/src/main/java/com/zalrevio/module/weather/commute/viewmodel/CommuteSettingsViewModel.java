/*
 * Fetches the user's saved commute settings for an activity and publishes them, or an error,
 * through LiveData. loadConfig always cancels any earlier request and starts a fresh one, while
 * loadConfigIfNeeded starts one only if none was ever started.
 */
package com.zalrevio.module.weather.commute.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.ApiObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CommuteSettingsViewModel extends ViewModel {
    private static final String TAG = "CommuteSettingsViewModel";

    private MutableLiveData<DTOCommuteSettings> settingsLiveData;
    private MutableLiveData<String> errorLiveData;
    private ApiObserver<DTOCommuteSettings> configSubscriber;
    private boolean loading;

    public static CommuteSettingsViewModel obtain(Activity activity) {
        if (AppContextProvider.isAlive(activity)) {
            // The cast requires a FragmentActivity; any other Activity type throws
            // ClassCastException.
            return ViewModelProviders.of((FragmentActivity) activity).get(CommuteSettingsViewModel.class);
        }
        return null;
    }

    public MutableLiveData<DTOCommuteSettings> getSettingsLiveData() {
        if (settingsLiveData == null) {
            settingsLiveData = new MutableLiveData<>();
        }
        return settingsLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadConfig() {
        cancelConfigLoad();
        // loading stays true until one of the two callbacks runs.
        loading = true;
        Trace.d(TAG, "loadConfig start");
        configSubscriber = new ApiObserver<DTOCommuteSettings>() {
            @Override
            protected void onFailure(long errorCode, String errorInfo) {
                Trace.e(TAG, "loadConfig error code=" + errorCode + " message=" + errorInfo);
                loading = false;
                // On failure, observers get the message and then a null settings value, so a
                // settings observer must handle null.
                getErrorLiveData().setValue(errorInfo);
                getSettingsLiveData().setValue(null);
            }

            @Override
            public void onNext(DTOCommuteSettings data) {
                Trace.d(TAG, "loadConfig success");
                loading = false;
                getSettingsLiveData().setValue(data);
            }
        };

        RequestApiFactory.getRequestApi().getCommuteConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configSubscriber);
    }

    public void loadConfigIfNeeded() {
        // The callbacks never clear configSubscriber; only cancelConfigLoad does. After the first
        // loadConfig this does nothing for the life of the ViewModel, so call loadConfig to
        // refresh.
        if (configSubscriber == null) {
            loadConfig();
        }
    }

    private void cancelConfigLoad() {
        if (configSubscriber != null) {
            configSubscriber.cancel();
            configSubscriber = null;
        }
    }

    @Override
    protected void onCleared() {
        cancelConfigLoad();
        super.onCleared();
    }
}
