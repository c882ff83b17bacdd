/*
 * Shows a server-chosen weather note for the resolved area as a card over a see-through page.
 * performDataRequest resolves the area, stores the current time in seconds and asks the float
 * window API, sending the previously stored time and the last note kind. On a valid answer,
 * bindWindow fills the card and makes it visible. A missing area, a failed request or an invalid
 * answer closes the page instead. The request handle kept in onSubscribe is disposed in onDestroy.
 */
package com.zalrevio.module.floatwindow;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivityCommonFloatWindowDialogBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The float window prompt: a see-through page with a card telling what the server has to say
 * about the default city's weather now. A tap on the card opens the app; the page closes when
 * there is nothing to show.
 */
@Route(path = "/ar/activity/commonFloatWindowDialog")
public class CommonFloatWindowDialogActivity extends BaseActivity<ActivityCommonFloatWindowDialogBinding> {

    private static final String TAG = "CommonFloatWindow";
    /**
     * Holds the time in seconds of this page's previous request. It reads as 0 before any request
     * was made.
     */
    private static final String KEY_LAST_UNLOCK = "float_window_last_screen_unlock";

    /**
     * Set in onSubscribe so that onDestroy can cancel a request still running when the page
     * closes.
     */
    private Disposable request;

    @Override
    protected ActivityCommonFloatWindowDialogBinding inflateBinding() {
        return ActivityCommonFloatWindowDialogBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_common_float_window_dialog;
    }

    @Override
    protected void onViewInitialized() {
        // A tap on the area around the card closes the page, while taps on the card itself go to
        // its own listener.
        binding.getRoot().setOnClickListener(v -> finish());
        binding.ivFloatClose.setOnClickListener(v -> finish());
        binding.cardLayout.setOnClickListener(v -> openApp());
    }

    @Override
    protected void performDataRequest() {
        // With no area resolved there is nothing to ask about, so the page closes before any
        // request is sent.
        DBMenuArea area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder().setDefaultAreaFirst(true));
        if (area == null) {
            finish();
            return;
        }
        // The previous value is read before it is overwritten. For example, a stored 1000 is sent
        // with this request, and the current time in seconds replaces it, so the next request
        // sends this one's time.
        long lastUnlock = PrefsHelper.getInstance().getLong(KEY_LAST_UNLOCK, 0);
        PrefsHelper.getInstance().saveLong(KEY_LAST_UNLOCK, System.currentTimeMillis() / 1000);
        // The empty strings fill parameters this page does not use. The last window type is the
        // kind shown last, stored by bindWindow.
        RequestApiFactory.getRequestApi()
                .getFloatWindow(String.valueOf(area.getRealNetAreaId()), String.valueOf(area.getRealNetAreaType()),
                        area.getAreaOrigin(), area.getAreaGeo(), area.getAreaAoiName(), "", "",
                        FloatWindowConfig.getLastWindowType(), "", "", lastUnlock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFloatWindowModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // super.onSubscribe runs first so that the base observer's own handling is
                        // kept, then the handle is stored for disposal.
                        super.onSubscribe(d);
                        request = d;
                    }

                    @Override
                    public void onNext(DTOFloatWindowModel model) {
                        // Runs on the main thread because of observeOn, so it may touch views.
                        bindWindow(model);
                    }

                    @Override
                    protected void onError(long code, String message) {
                        Trace.w(TAG, "float window failed: " + code + " " + message);
                        // A failed request leaves nothing to show, so the page closes rather than
                        // staying as an empty overlay.
                        finish();
                    }
                });
    }

    private void bindWindow(DTOFloatWindowModel model) {
        // An invalid answer closes the page without storing its window type.
        if (!DTOBaseModel.isValidate(model)) {
            finish();
            return;
        }
        // Stored before display so that the next request reports this kind. A null type is saved
        // as empty.
        FloatWindowConfig.setLastWindowType(model.getWindowType());
        // With no title, the area name stands in.
        binding.tvFloatTitle.setText(StringUtils.defaultIfEmpty(model.getTitle(), model.getAreaName()));
        binding.tvFloatContent.setText(StringUtils.defaultIfEmpty(model.getContent(), ""));
        // Joins area, weather and temperature with single spaces, and missing parts become empty.
        // For example, area X, no weather and 20° give "X  20°".
        binding.tvFloatWeather.setText(StringUtils.defaultIfEmpty(model.getAreaName(), "") + " "
                + StringUtils.defaultIfEmpty(model.getWeather(), "") + " "
                + StringUtils.defaultIfEmpty(model.getTemperature(), ""));
        // The card is made visible only here, after its text is set.
        binding.cardLayout.setVisibility(View.VISIBLE);
    }

    private void openApp() {
        // Uses the app's own launch intent. If there is none, nothing starts, but the page still
        // closes.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight so that its callbacks do not reach a destroyed page.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
