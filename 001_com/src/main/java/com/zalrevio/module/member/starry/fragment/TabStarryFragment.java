/*
 * Shows the starry sky forecast of the area handed over in the arguments: newInstance stores the
 * area, onHandleArguments reads it back, and onInitializeView sets up the header and a two-column
 * guide grid, then calls loadData. loadData requests the forecast on an io thread and hands the
 * answer to bindStarry, or a failure to the state text, on the main thread. The state text covers
 * every non-content state and also acts as the retry button. The held Disposable is disposed
 * before each new request and again when the view is destroyed.
 */
package com.zalrevio.module.member.starry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.FragmentTabStarryBinding;
import com.zalrevio.module.member.starry.adapter.GuideInfoAdapter;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.member.starry.helper.StarryHelper;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The starry sky forecast of an area: tonight's stargazing score and moon with the light
 * pollution entry, then the viewing guide.
 */
public class TabStarryFragment extends BaseFragment<FragmentTabStarryBinding> {

    private static final String TAG = "TabStarryFragment";

    private DBMenuArea area;
    private GuideInfoAdapter guideAdapter;
    private Disposable request;

    public static TabStarryFragment newInstance(DBMenuArea area) {
        TabStarryFragment fragment = new TabStarryFragment();
        // The area travels as a Serializable under "area", and onHandleArguments reads the same
        // key, so the two must change together.
        fragment.setArguments(BundleBuilder.create().putSerializable("area", area).build());
        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        Object areaExtra = arguments.getSerializable("area");
        // The instanceof check also rejects a missing key, which leaves area null; loadData then
        // shows the empty state instead of requesting.
        if (areaExtra instanceof DBMenuArea) {
            area = (DBMenuArea) areaExtra;
        }
    }

    @Override
    protected FragmentTabStarryBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTabStarryBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finishPage());
        if (area != null) {
            binding.tvTitle.setText(area.getDisplayedFullAreaName());
        }
        guideAdapter = new GuideInfoAdapter(R.layout.view_starry_guide_item_main);
        // Two columns, so four guide tiles, for example, lay out as two rows of two.
        binding.rvGuide.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rvGuide.setAdapter(guideAdapter);
        // Because showState leaves this text visible in the loading, empty and failed states, a
        // tap on it reruns the whole request.
        binding.tvState.setOnClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        if (area == null) {
            showState("暂无数据");
            return;
        }
        showState("加载中…");
        // Disposing the earlier request keeps a slow older answer from binding over a newer one
        // after repeated retry taps.
        if (request != null) {
            request.dispose();
        }
        RequestApiFactory.getRequestApi()
                .getStarry(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getAreaLongitude(),
                        area.getAreaLatitude(), area.getAreaOrigin(), area.getAreaGeo(), area.getAreaAoiName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOStarry>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so that the next loadData or onDestroyView can cancel this request.
                        request = d;
                    }

                    @Override
                    public void onNext(DTOStarry starry) {
                        bindStarry(starry);
                    }

                    @Override
                    protected void onError(long code, String message) {
                        Trace.w(TAG, "starry failed: " + code + " " + message);
                        // The message invites a tap, which reaches loadData through the click
                        // listener set on tvState.
                        showState("加载失败，点击重试");
                    }
                });
    }

    private void bindStarry(DTOStarry starry) {
        // An answer that fails isValidate (for DTOStarry, neither tonight nor guideInfo is valid)
        // is treated as no data, and the retry text is shown.
        if (!DTOBaseModel.isValidate(starry)) {
            showState("暂无数据，点击重试");
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.starryHeader.bindStarryData(starry, area);
        List<DTOGuideInfoItem> guideItems = StarryHelper.buildGuideItems(starry.getGuideInfo());
        // When buildGuideItems yields no tiles, the guide section title is hidden along with the
        // empty grid.
        boolean hasGuide = CollectionUtil.isNotEmpty(guideItems);
        binding.tvGuideTitle.setVisibility(hasGuide ? View.VISIBLE : View.GONE);
        guideAdapter.setNewData(guideItems);
    }

    /**
     * Shows the message and hides the content. It is used for the loading, empty and failure
     * states alike.
     */
    private void showState(String text) {
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late answer from reaching bindStarry or showState after the view
        // and its binding are gone.
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }
}
