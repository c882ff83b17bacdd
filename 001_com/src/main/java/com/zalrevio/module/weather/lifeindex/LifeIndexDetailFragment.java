/*
 * Shows one life index for an area and day, reading the area, date and code from the fragment
 * arguments. onHandleArguments stores the three values. onInitializeView fills in a missing area
 * and normalises the date, then requestIndex fetches the index. bindIndex then draws the answer,
 * or showState hides the content behind a status text. The day rows built by createDayRow share
 * the date field with requestIndex, so tapping another row changes the date and fetches again, and
 * tapping the status text retries.
 */
package com.zalrevio.module.weather.lifeindex;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.FragmentLifeIndexDetailBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItemModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One life index of a city on a day (the day of the page it was opened from, today without one):
 * its level and advice, and its level on the days around it; a tap on another day shows that day.
 */
public class LifeIndexDetailFragment extends BaseFragment<FragmentLifeIndexDetailBinding> {

    /**
     * Area the index is asked for. It comes from the arguments, or is resolved in
     * onInitializeView, and can still be null, which requestIndex turns into the empty state.
     */
    private DBMenuArea area;
    /**
     * Day of the request and of the highlighted row, compared as text with each day row's date
     * once onInitializeView has normalised it.
     */
    private String date;
    /**
     * Names the index to request; while it is empty, requestIndex never reaches the network.
     */
    private String code;

    /**
     * The keys used here must match the ones onHandleArguments reads back.
     */
    public static LifeIndexDetailFragment newInstance(DBMenuArea area, String date, String code) {
        LifeIndexDetailFragment fragment = new LifeIndexDetailFragment();
        fragment.setArguments(BundleBuilder.create()
                .putSerializable("area", area)
                .putString("date", date)
                .putString("code", code)
                .build());
        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // Only a DBMenuArea is kept; a missing or differently typed value leaves area null for
        // onInitializeView to fill.
        Object areaExtra = arguments.getSerializable("area");
        if (areaExtra instanceof DBMenuArea) {
            area = (DBMenuArea) areaExtra;
        }
        date = arguments.getString("date");
        code = arguments.getString("code");
    }

    @Override
    protected FragmentLifeIndexDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLifeIndexDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        // AreaModel resolves a fallback area from a default builder, and the result may still be
        // null.
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder());
        }
        // An empty date becomes the formatted current time. Otherwise dashes are removed, so a
        // value such as year-month-day separated by dashes matches the undashed day values the
        // rows carry.
        date = TextUtils.isEmpty(date) ? DateUtil.formatDate(System.currentTimeMillis()) : date.replace("-", "");
        binding.ivBack.setOnClickListener(v -> finishPage());
        // The status text is also the retry control. It is only visible while the content is
        // hidden, so a tap always means reload.
        binding.tvState.setOnClickListener(v -> requestIndex());
        requestIndex();
    }

    /**
     * Sends the current area, date and code to the request API, subscribes on the IO scheduler and
     * delivers on the main thread. It runs on the first view setup, on each retry tap and on each
     * day change.
     */
    private void requestIndex() {
        // With no area or no code, it shows the empty text and makes no request.
        if (area == null || TextUtils.isEmpty(code)) {
            showState("暂无数据");
            return;
        }
        // Hides any shown content before the answer arrives.
        showState("加载中…");
        RequestApiFactory.getRequestApi()
                .getLifeServiceItem(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName(),
                        date,
                        code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOLifeIndexItemModel>() {
                    @Override
                    public void onNext(DTOLifeIndexItemModel model) {
                        // An answer that is present but unusable is sorted out in bindIndex.
                        bindIndex(model);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // The failure text invites a tap, which lands on the tvState listener and
                        // calls requestIndex again.
                        showState("加载失败，点击重试");
                    }
                });
    }

    /**
     * Returns without drawing when binding is null. Otherwise it swaps the content out for the
     * given text.
     */
    private void showState(String text) {
        if (binding == null) {
            return;
        }
        binding.llContent.setVisibility(View.GONE);
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
    }

    private void bindIndex(DTOLifeIndexItemModel model) {
        if (binding == null) {
            return;
        }
        // An answer failing isValidate gets the empty text with a retry hint instead of a
        // half-filled page.
        if (!DTOBaseModel.isValidate(model)) {
            showState("暂无数据，点击重试");
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        binding.llContent.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(model.getName());
        if (StringUtils.isNotEmpty(model.getPicurl())) {
            // Loads picurl with the default life icon as placeholder; with no URL, the default
            // icon is set directly.
            ImageService.loadUrlPlaceholder(binding.ivIcon, model.getPicurl(), R.drawable.home_life_default);
        } else {
            binding.ivIcon.setImageResource(R.drawable.home_life_default);
        }
        // Prefixes the answer's date with the area's full name and a space, e.g. name "X" and date
        // "D" give "X D". Without an area only the date is shown.
        String place = area == null ? "" : area.getDisplayedFullAreaName() + " ";
        binding.tvDate.setText(place + StringUtils.nullToEmpty(model.getDate()));
        binding.tvLevel.setText(model.getLevel());
        binding.tvText.setText(StringUtils.nullToEmpty(model.getText()));
        // Rows are rebuilt on every bind, so the previous answer's days and highlight do not
        // linger.
        binding.llDays.removeAllViews();
        if (CollectionUtil.isNotEmpty(model.getDayList())) {
            for (DTOLifeIndexItemModel.DTOLifeIndexDay day : model.getDayList()) {
                // Days without a date are skipped because they could be neither highlighted nor
                // requested.
                if (day != null && StringUtils.isNotEmpty(day.getDate())) {
                    binding.llDays.addView(createDayRow(day));
                }
            }
        }
    }

    private View createDayRow(DTOLifeIndexItemModel.DTOLifeIndexDay day) {
        // A row is selected when its date equals the fragment's current date.
        boolean selected = TextUtils.equals(day.getDate(), date);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.dp2px(12f);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(selected ? 0xFFE8F3FF : 0xFFFFFFFF);
        TextView dateView = new TextView(getContext());
        dateView.setText(day.getDateText());
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dateView.setTextColor(0xFF222222);
        // Zero width with weight 1 lets the date take all leftover space, pushing the level view
        // to the row's end.
        row.addView(dateView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView levelView = new TextView(getContext());
        levelView.setText(day.getLevel());
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        levelView.setTextColor(0xFF3097FD);
        row.addView(levelView);
        // Tapping the day already shown does nothing. Another day replaces date and refetches, and
        // the rebuilt rows then move the highlight.
        row.setOnClickListener(v -> {
            if (!TextUtils.equals(date, day.getDate())) {
                date = day.getDate();
                requestIndex();
            }
        });
        return row;
    }
}
