/*
 * Renders the influenza week summary: an update time, a two-column grid of week items, and one row
 * per data source whose content text opens a website when tapped. onInitializeCompleted builds the
 * adapter, the grid and its spacing once; setData then validates the DTO, hands the item list to
 * that adapter and rebuilds the source rows. The view hides itself when the DTO, its week summary
 * or its item list is missing or empty, so setData must run after initialization has created the
 * adapter.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewInfluenzaWeekBinding;
import com.zalrevio.module.member.influenza.adapter.WeekInfoAdapter;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.utils.WeatherRouter;

import java.util.List;

public class InfluenzaWeekView extends BaseFrameLayout<ViewInfluenzaWeekBinding> {

    private WeekInfoAdapter adapter;

    public InfluenzaWeekView(Context context) {
        super(context);
    }

    public InfluenzaWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_influenza_week;
    }

    @Override
    protected ViewInfluenzaWeekBinding inflateBinding() {
        // Inflates with attachToParent set to true, so the layout root becomes a child of this
        // frame.
        return ViewInfluenzaWeekBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View inflatedView) {
        adapter = new WeekInfoAdapter(R.layout.view_week_info_item);
        // Two spans per row; the item decoration below relies on this to tell columns apart by
        // position parity.
        binding.rvWeekInfo.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rvWeekInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions are the left column and get 5dp on their right; odd positions get
                // 5dp on their left, giving a 10dp gap between columns. For example, position 3 is
                // odd, so it is a right-column item with a left offset. A position of -1 gives -1
                // % 2 == -1 in Java, so it takes the odd branch. Every item gets 10dp below it.
                int index = parent.getChildAdapterPosition(view);
                if (index % 2 == 0) {
                    outRect.right = DensityUtil.dp2px(5f);
                } else {
                    outRect.left = DensityUtil.dp2px(5f);
                }
                outRect.bottom = DensityUtil.dp2px(10f);
            }
        });
        binding.rvWeekInfo.setAdapter(adapter);
    }

    public void setData(DTOInfluenza dtoInfluenza) {
        if (!(DTOBaseModel.isValidate(dtoInfluenza) && DTOBaseModel.isValidate(dtoInfluenza.getWeekSummaryInfo()))) {
            setVisibility(GONE);
            return;
        }
        DTOInfluenza.DTOWeekSummaryInfo dtoWeekSummaryInfo = dtoInfluenza.getWeekSummaryInfo();
        List<DTOInfluenza.DTOItem> weekList = dtoWeekSummaryInfo.getItemList();
        // A null or empty item list hides the view, just as a missing summary does.
        if (!CollectionUtil.isNotEmpty(weekList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An empty update time is written as "", so text left from a previous call does not stay
        // on screen.
        binding.tvUpdateTime.setText(StringUtils.isNotEmpty(dtoWeekSummaryInfo.getDataUpdateTime()) ? dtoWeekSummaryInfo.getDataUpdateTime() : "");
        adapter.setNewData(weekList);

        //数据来源
        setDataSourceFromView(dtoWeekSummaryInfo);
    }

    //数据来源
    private void setDataSourceFromView(DTOInfluenza.DTOWeekSummaryInfo info) {
        // Old rows are removed first so repeated setData calls do not stack up source rows. The
        // padding is applied before the validity checks, so it is set even when no rows follow.
        ViewUtils.removeAllChildren(binding.llDataSource);
        binding.llDataSource.setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0);
        if (!(DTOBaseModel.isValidate(info))) {
            return;
        }
        if (!CollectionUtil.isNotEmpty(info.getDataSourceFromList())) {
            return;
        }
        List<DTOInfluenza.DTODataSourceFrom> list = info.getDataSourceFromList();
        // Invalid entries are skipped one by one rather than stopping the loop. Each valid entry
        // becomes a horizontal row holding a grey label, which ends in a full-width colon, and a
        // linked content text, both 21dp tall.
        for (int i = 0; i < list.size(); i++) {
            if (DTOBaseModel.isValidate(list.get(i))) {
                DTOInfluenza.DTODataSourceFrom source = list.get(i);
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);

                TextView titleTv = new TextView(getContext());
                titleTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(21f)));
                titleTv.setGravity(Gravity.CENTER_VERTICAL);
                titleTv.setTextColor(ColorHelper.parseColor("#999999"));
                titleTv.setText(source.getTypeText() + "：");
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                TextView contentTv = new TextView(getContext());
                contentTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(21f)));
                contentTv.setGravity(Gravity.CENTER_VERTICAL);
                contentTv.setText(buildSourceSpan(source));
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // LinkMovementMethod is what sends taps to the ClickableSpan; without it the text
                // would show the link style but ignore taps.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());

                linearLayout.addView(titleTv);
                linearLayout.addView(contentTv);
                binding.llDataSource.addView(linearLayout);
            }
        }
    }

    /**
     * Returns null for an invalid DTO. setDataSourceFromView only passes entries it has already
     * validated, so from there the result is always a span.
     */
    private SpannableStringBuilder buildSourceSpan(final DTOInfluenza.DTODataSourceFrom dtoDataSourceFrom) {
        if (!DTOBaseModel.isValidate(dtoDataSourceFrom)) {
            return null;
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(dtoDataSourceFrom.getContent());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The DTO is captured as final, so each row's span opens the website of its own
                // source.
                WeatherRouter.openWebLink(getContext(), dtoDataSourceFrom.getWebsite());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // After the default link styling, this replaces the link color and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(ColorHelper.parseColor("#3097FD"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the entire content text, so a tap anywhere on it opens the link.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
