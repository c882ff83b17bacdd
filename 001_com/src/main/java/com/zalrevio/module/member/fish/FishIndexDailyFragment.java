/*
 * Shows one day's fishing index for the area and date in its arguments, using the
 * FishingIndexViewModel obtained from the host activity. When the view is created, it asks the
 * view model for that day. It then observes two live data: the results, and target requests that
 * name a card to scroll to. Both are filtered by date, so a page ignores values meant for another
 * day. A target request runs onResult again with the value already held, so the scroll and any
 * switch to the full day take effect at once. onResult fills the index, weather, hour and tide
 * cards and then performs any pending scroll.
 */
package com.zalrevio.module.member.fish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentFishIndexDailyBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.fish.bean.DTOFishDailyResultLiveData;
import com.zalrevio.module.member.fish.bean.DTOFishDailyTargetItemLiveData;
import com.zalrevio.module.member.fish.view.TidalView;
import com.zalrevio.module.member.fish.viewmodel.FishingIndexViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the fishing index: the day's index and words, its weather, the best times, the
 * index hour by hour (on today's page from the current hour on, unless the full day is asked
 * for) and the tides of the nearby ports.
 */
public class FishIndexDailyFragment extends BaseTabNavigationFragment<FragmentFishIndexDailyBinding> {

    /**
     * Target items a page can be opened on: the hours and the tides.
     */
    private static final int TARGET_HOURS = 1;
    private static final int TARGET_TIDES = 2;
    /**
     * Scrolls to the hour card and also turns on showFullDay, so today's earlier hours are listed
     * too.
     */
    private static final int TARGET_FULL_DAY = 3;

    private DBMenuArea area;
    private String date;
    private boolean showFullDay;
    private FishingIndexViewModel viewModel;
    private BaseQuickAdapter<DTOFishDailyDetail.DTOFishHour, BaseViewHolder> hourAdapter;
    /**
     * The target item waiting for the next bound result; -1 means none, and scrollToTarget resets
     * it after one use.
     */
    private int pendingTarget = -1;

    public static FishIndexDailyFragment newInstance(DBMenuArea area, String date, boolean showFullDay) {
        FishIndexDailyFragment fragment = new FishIndexDailyFragment();
        // Fragment arguments survive recreation, so onHandleArguments can restore the area, date
        // and showFullDay from them.
        fragment.setArguments(BundleBuilder.create()
                .putSerializable("area", area)
                .putString("date", date)
                .putBoolean("showFullDay", showFullDay)
                .build());
        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // A value of any other type, or none, leaves area null, and null is then passed as is to
        // requestDayDetail.
        Object areaExtra = bundle.getSerializable("area");
        if (areaExtra instanceof DBMenuArea) {
            area = (DBMenuArea) areaExtra;
        }
        date = bundle.getString("date");
        showFullDay = bundle.getBoolean("showFullDay");
    }

    @Override
    protected FragmentFishIndexDailyBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentFishIndexDailyBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        hourAdapter = new BaseQuickAdapter<DTOFishDailyDetail.DTOFishHour, BaseViewHolder>(R.layout.item_fish_hour) {
            @Override
            protected void convert(BaseViewHolder helper, DTOFishDailyDetail.DTOFishHour item) {
                helper.setText(R.id.tv_hour_time, item.getTime());
                helper.setText(R.id.tv_hour_weather, StringUtils.defaultIfEmpty(item.getWeather(), "")
                        + " " + StringUtils.defaultIfEmpty(item.getTemperature(), ""));
                helper.setText(R.id.tv_hour_score, item.getScore() + " " + StringUtils.defaultIfEmpty(item.getLevelName(), ""));
            }
        };
        binding.rvHours.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvHours.setAdapter(hourAdapter);
        binding.tidalView.applyConfig(TidalView.builder()
                .enablePortSwitch()
                .setContentPadding(DensityUtil.dp2px(4.0F))
                .build());

        viewModel = FishingIndexViewModel.getInstance(getActivity());
        // Without a view model nothing is observed or requested, and the page keeps the no-data
        // text.
        if (viewModel == null) {
            showState("暂无数据");
            return;
        }
        // The observers are bound to the view lifecycle, so they stop with the view and are added
        // again for the next view.
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onResult);
        viewModel.getTargetItemLiveData().observe(getViewLifecycleOwner(), this::onTarget);
        showState("加载中…");
        viewModel.requestDayDetail(area, date);
    }

    private void onTarget(DTOFishDailyTargetItemLiveData target) {
        // Null targets and targets for another date are ignored.
        if (target == null || !TextUtils.equals(target.getDate(), date)) {
            return;
        }
        pendingTarget = target.getTargetItem();
        if (target.getTargetItem() == TARGET_FULL_DAY) {
            showFullDay = true;
        }
        // Rebinds with the value already held; if there is none yet, onResult returns and the
        // target waits in pendingTarget for the result.
        onResult(viewModel.getResultLiveData().getValue());
    }

    private void onResult(DTOFishDailyResultLiveData result) {
        // Null results and results for another date are ignored, so pages sharing the view model
        // do not overwrite each other.
        if (result == null || !TextUtils.equals(result.getDate(), date)) {
            return;
        }
        DTOFishDailyDetail detail = result.getDailyDetail();
        if (!DTOBaseModel.isValidate(detail)) {
            showState("暂无数据，请稍后重试");
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        bindIndex(detail);
        bindHours(detail.getHourList());
        binding.tidalView.setSeaportData(detail.getSeaportList(), date, detail.getServerTime());
        binding.tidalCard.setVisibility(CollectionUtil.isNotEmpty(detail.getSeaportList()) ? View.VISIBLE : View.GONE);
        // Runs last, after the cards are bound and their visibility is set.
        scrollToTarget();
    }

    private void bindIndex(DTOFishDailyDetail detail) {
        DTOFishDailyDetail.DTOFishIndex index = detail.getFishIndex();
        if (DTOBaseModel.isValidate(index)) {
            binding.tvScore.setText(String.valueOf(index.getScore()));
            binding.tvLevel.setText(index.getLevelName());
            binding.tvDesc.setText(StringUtils.defaultIfEmpty(index.getDesc(), ""));
        } else {
            binding.tvScore.setText("--");
            binding.tvLevel.setText("--");
            binding.tvDesc.setText("");
        }
        // joinNotEmpty drops empty parts. For example, 晴, an empty temperature, 东风2级 and a null
        // pressure give "晴  东风2级".
        binding.tvWeather.setText(joinNotEmpty("  ", detail.getWeather(), detail.getTemperature(),
                detail.getWind(), detail.getPressure()));
        List<String> times = detail.getSuitableTimes();
        // An empty or missing list clears the text instead of showing the bare prefix.
        binding.tvSuitableTimes.setText(CollectionUtil.isNotEmpty(times) ? "宜钓时段：" + TextUtils.join("、", times) : "");
        // Sunrise and sunset are labelled only when present; otherwise null is passed, and
        // joinNotEmpty drops it.
        binding.tvSunMoon.setText(joinNotEmpty("  ",
                StringUtils.isNotEmpty(detail.getSunrise()) ? "日出 " + detail.getSunrise() : null,
                StringUtils.isNotEmpty(detail.getSunset()) ? "日落 " + detail.getSunset() : null,
                detail.getMoonPhase()));
    }

    /**
     * Today's page starts at the current hour unless the whole day is shown; other days show every
     * hour.
     */
    private void bindHours(List<DTOFishDailyDetail.DTOFishHour> hours) {
        List<DTOFishDailyDetail.DTOFishHour> shown = new ArrayList<>();
        if (hours != null) {
            // The page counts as today when its date equals DateUtil's date string for now, so
            // both must use the same format.
            boolean today = TextUtils.equals(date, DateUtil.getDateString(System.currentTimeMillis()));
            int currentHour = DateUtil.getHourOfDay(System.currentTimeMillis());
            for (DTOFishDailyDetail.DTOFishHour hour : hours) {
                if (!DTOBaseModel.isValidate(hour)) {
                    continue;
                }
                // At 14:20 on today's page, "13:00" parses to 13 and is dropped, while "14:00"
                // stays. An unreadable time counts as hour 0, so it is dropped at any hour after
                // midnight.
                if (today && !showFullDay && hourOf(hour.getTime()) < currentHour) {
                    continue;
                }
                shown.add(hour);
            }
        }
        hourAdapter.setNewData(shown);
        // The hour card is hidden when no valid hour remains.
        binding.hourCard.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void scrollToTarget() {
        if (pendingTarget < 0) {
            return;
        }
        // Tides scroll to the tide card, and hours or the full day scroll to the hour card; any
        // other value scrolls nowhere.
        View target = pendingTarget == TARGET_TIDES ? binding.tidalCard
                : pendingTarget == TARGET_HOURS || pendingTarget == TARGET_FULL_DAY ? binding.hourCard : null;
        // Cleared before the scroll, so a later result with no new target does not scroll again.
        pendingTarget = -1;
        if (target != null) {
            // Posted so the scroll runs after the current pass, once the newly bound content has a
            // chance to lay out and getTop is current.
            binding.scrollView.post(() -> binding.scrollView.smoothScrollTo(0, target.getTop()));
        }
    }

    private void showState(String text) {
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
    }

    private static int hourOf(String time) {
        // No colon, or a colon at index 0, gives 0. "7:30" gives 7, and "ab:30" fails to parse and
        // also gives 0.
        if (time == null || time.indexOf(':') <= 0) {
            return 0;
        }
        try {
            return Integer.parseInt(time.substring(0, time.indexOf(':')));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String joinNotEmpty(String separator, String... parts) {
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            if (StringUtils.isNotEmpty(part)) {
                kept.add(part);
            }
        }
        return TextUtils.join(separator, kept);
    }
}
