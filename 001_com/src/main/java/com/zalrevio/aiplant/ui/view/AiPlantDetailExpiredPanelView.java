/*
 * Builds a self-inflating panel that shows a title and a description from a plant detail DTO, each
 * with a built-in fallback text, plus two tappable action texts. A tap calls the matching
 * ExpiredPanelCallback method and then sends a click statistics event. The click listeners are
 * attached only by setData, so the actions do nothing until it runs with a valid detail.
 * setCallback may come before or after setData.
 */
package com.zalrevio.aiplant.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

public class AiPlantDetailExpiredPanelView extends ConstraintLayout {
    /**
     * Read at tap time, not when the listeners are attached, so the host may replace or clear it
     * at any point; while it is null, a tap still reports statistics but triggers nothing else.
     */
    @Nullable
    private ExpiredPanelCallback callback;
    @Nullable
    private TextView titleView;
    @Nullable
    private TextView descView;
    @Nullable
    private TextView updateDiagnosisView;
    @Nullable
    private TextView deleteView;

    public interface ExpiredPanelCallback {

        void updateExpiredDiagnosis();

        void deleteThisPlant();
    }

    public AiPlantDetailExpiredPanelView(@NonNull Context context) {
        this(context, null);
    }

    public AiPlantDetailExpiredPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the layout is inflated exactly once whichever
     * constructor creates the view.
     */
    public AiPlantDetailExpiredPanelView(@NonNull Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Attaching the inflated layout to this view makes its children findable right away; an id
     * absent from the layout leaves its field null, and setData then skips that view.
     */
    private void initViews(@NonNull Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_ai_plant_detail_expired_panel, this, true);

        titleView = findViewById(R.id.tv_expired_title);
        descView = findViewById(R.id.tv_expired_desc);
        updateDiagnosisView = findViewById(R.id.tv_update_expired_diagnosis);
        deleteView = findViewById(R.id.tv_delete_plant);
    }

    private void onUpdateDiagnosisClick(View view) {
        if (callback != null) {
            callback.updateExpiredDiagnosis();
        }

        StatisticsReporter.report(new StatisticsEvent().setType("click").setPosition("update")
                .setPage("predictExpiredPage"));
    }

    private void onDeleteClick(View view) {
        if (callback != null) {
            callback.deleteThisPlant();
        }

        StatisticsReporter.report(new StatisticsEvent().setType("click").setPosition("delete")
                .setPage("predictExpiredPage"));
    }

    public void setCallback(
            @Nullable ExpiredPanelCallback callback) {
        this.callback = callback;
    }

    public void setData(@Nullable DTOAiPlantDetailInfo dtoDetail) {
        // A detail that fails the check changes nothing: text and listeners from any earlier call
        // stay as they were.
        if (!DTOBaseModel.isValidate(dtoDetail)) {
            return;
        }

        if (titleView != null) {
            titleView.setText(StringUtil.getOrDefault(dtoDetail.getExpiredTitle(),
                    "生长预测已过期"));
        }

        if (descView != null) {
            descView.setText(StringUtil.getOrDefault(dtoDetail.getExpiredDesc(),
                    "太久没更新养护，生长预测已经失效啦"));
        }

        // Listeners are wired here rather than in initViews, so both buttons stay inert until the
        // first valid detail; repeated calls replace the same listener instead of adding another.
        if (updateDiagnosisView != null) {
            updateDiagnosisView.setOnClickListener(this::onUpdateDiagnosisClick);
        }

        if (deleteView != null) {
            deleteView.setOnClickListener(this::onDeleteClick);
        }
    }
}
