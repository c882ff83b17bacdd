/*
 * Shows the flu index of an area. onViewInitialized injects the route's extras and, when no whole
 * area came, resolves one from the separate ids; performDataRequest then fetches the index and
 * bindInfluenza fills the header and week views. One text view, tvState, serves as the loading,
 * empty and error message and as the retry button, swapping visibility with the scroll view. At
 * most one request is live: a new one disposes the last, and onDestroy disposes it too.
 */
package com.zalrevio.module.member.influenza;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivityInfluenzaBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The flu index of an area: today's level and what it means, then the week's report with its
 * sources.
 */
@Route(path = "/ar/activity/influenza")
public class InfluenzaActivity extends BaseActivity<ActivityInfluenzaBinding> {

    private static final String TAG = "InfluenzaActivity";

    @Autowired(name = "area")
    public DBMenuArea area;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "aoiName")
    public String aoiName;

    private Disposable request;

    @Override
    protected ActivityInfluenzaBinding inflateBinding() {
        return ActivityInfluenzaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_influenza;
    }

    @Override
    protected void onViewInitialized() {
        // Must run before the area check, as it fills the fields read there.
        ARouter.getInstance().inject(this);
        // A whole area extra wins; otherwise one is resolved from the separate extras.
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId)
                    .setAreaType(areaType)
                    .setAoiId(aoiId)
                    .setAoiName(aoiName));
        }
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        // Tapping the state text requests again, which is the retry for the messages below.
        binding.tvState.setOnClickListener(v -> performDataRequest());
        // Without an area the title keeps whatever the layout holds.
        if (area != null) {
            binding.tvTitle.setText(area.getDisplayedFullAreaName() + " 流感指数");
        }
    }

    @Override
    protected void performDataRequest() {
        // No area means no request; a retry tap comes back here.
        if (area == null) {
            showState("暂无数据");
            return;
        }
        showState("加载中…");
        // Disposing the earlier request keeps its late answer from overwriting a newer one.
        if (request != null) {
            request.dispose();
        }
        RequestApiFactory.getRequestApi()
                .getInfluenza(String.valueOf(area.getRealNetAreaType()), String.valueOf(area.getRealNetAreaId()),
                        area.getAreaOrigin(), area.getAreaGeo(), area.getAreaAoiName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOInfluenza>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the next request and onDestroy can dispose it.
                        request = d;
                    }

                    @Override
                    public void onNext(DTOInfluenza influenza) {
                        bindInfluenza(influenza);
                    }

                    @Override
                    protected void onError(long code, String message) {
                        Trace.w(TAG, "flu index failed: " + code + " " + message);
                        showState("加载失败，点击重试");
                    }
                });
    }

    private void bindInfluenza(DTOInfluenza influenza) {
        // A null or invalid answer counts as no data and offers a retry.
        if (!DTOBaseModel.isValidate(influenza)) {
            showState("暂无数据，点击重试");
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.headerView.setData(influenza);
        binding.weekView.setData(influenza);
    }

    private void showState(String text) {
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
