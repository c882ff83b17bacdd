/*
 * Shows a dialog that lists care-plan reasons passed in as a list of strings. A single reason
 * appears in a scrollable text view, while several reasons appear as a numbered RecyclerView whose
 * height is capped at 200dp. Both the close button and the confirm button only dismiss the dialog,
 * and a show event is tracked each time the views are set up.
 */
package com.zalrevio.aiplant.ui.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistic.EventBuilder;
import com.melvinex.core.statistic.EventTracker;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.databinding.DialogAiPlantCarePlaneReasonBinding;
import com.zalrevio.aiplant.utils.AiComplianceHelper;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AiPlantCarePlanReasonDialog
        extends BaseDialogFragment<DialogAiPlantCarePlaneReasonBinding> {

    private static final String ARG_CONTENT = "argContent";

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return com.zalrevio.aiplant.R.layout.dialog_ai_plant_care_plane_reason;
    }

    @Override
    protected DialogAiPlantCarePlaneReasonBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPlantCarePlaneReasonBinding.inflate(inflater, container, false);
    }

    public static AiPlantCarePlanReasonDialog newInstance(@NonNull List<String> content) {
        AiPlantCarePlanReasonDialog dialog = new AiPlantCarePlanReasonDialog();
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because the Bundle stores a string ArrayList.
        bundle.putStringArrayList(ARG_CONTENT, new ArrayList<>(content));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void setupViews() {
        AiComplianceHelper.applyCompliance(this);

        Bundle arguments = getArguments();
        // With no arguments, data is null and bindContent returns without binding.
        ArrayList<String> data = arguments == null ? null : arguments.getStringArrayList(ARG_CONTENT);
        bindContent(data);

        binding.closeButton.setOnClickListener(v -> onCloseClick(v));
        binding.confirmButton.setOnClickListener(v -> onConfirmClick(v));

        EventTracker.track(new EventBuilder()
                .setEvent("show")
                .setElement("explainPop")
                .setPage("predictResultPage")
        );
    }

    private void bindContent(@Nullable ArrayList<String> contentList) {
        // A null or empty list leaves both views as they were inflated.
        if (binding == null || !CollectionUtil.isNotEmpty(contentList)) {
            return;
        }
        // Two or more entries switch to the numbered list and hide the single-text view.
        if (contentList.size() > 1) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            BaseQuickAdapter<String, BaseViewHolder> adapter = createAdapter(contentList);
            binding.recyclerView.setAdapter(adapter);
            binding.reasonView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            adjustListHeight(binding.recyclerView);
        } else {
            // A single entry is shown as plain text, and a null entry shows as empty text; the
            // scrolling method lets long text scroll inside the view.
            binding.reasonView.setText(StringUtil.orEmpty(contentList.get(0)));
            binding.reasonView.setVisibility(View.VISIBLE);
            binding.reasonView.setMovementMethod(new ScrollingMovementMethod());
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The sizing is posted so that it runs after layout, when the scroll range is known; if the
     * range is still zero, the measured height is used instead. For example, with a 600px cap and
     * 350px of content, the height becomes 350px and nested scrolling is turned off, because
     * scrolling is only needed when the content exceeds the cap.
     */
    private void adjustListHeight(@NonNull RecyclerView recyclerView) {
        int maxListHeight = DensityUtil.dpToPx(200f);
        recyclerView.post(() -> {
            int contentHeight = recyclerView.computeVerticalScrollRange();
            if (contentHeight <= 0) {
                contentHeight = recyclerView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            int targetHeight = Math.min(contentHeight, maxListHeight);
            // The layout params are written back only when the height actually changes, which
            // avoids an extra layout request.
            if (lp.height != targetHeight) {
                lp.height = targetHeight;
                recyclerView.setLayoutParams(lp);
            }
            recyclerView.setNestedScrollingEnabled(contentHeight > maxListHeight);
        });
    }

    private BaseQuickAdapter<String, BaseViewHolder> createAdapter(@NonNull ArrayList<String> contentList) {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_plant_care_plan_reason, contentList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                // The adapter position is 0-based, so the first reason is numbered 1.
                helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));
                helper.setText(R.id.tv_reason, StringUtil.orEmpty(item));

            }
        };
    }
}
