/*
 * Builds a self-inflating panel that shows one description from a plant detail DTO, with a
 * built-in fallback text, and two tappable action texts. A tap calls a FinishedPanelCallback and
 * then sends a click statistics event; both actions use the same page name. setData attaches the
 * click listeners, so the actions stay inert until it runs with a valid detail. The callback may
 * be set before or after setData.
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

public class AiPlantDetailFinishedPanelView extends ConstraintLayout {
    /**
     * Looked up at each tap, so replacing it also affects listeners already attached; while it is
     * null, a tap only reports statistics.
     */
    @Nullable
    private FinishedPanelCallback callback;
    @Nullable
    private TextView descView;
    @Nullable
    private TextView addPlantView;
    @Nullable
    private TextView deleteView;

    public interface FinishedPanelCallback {

        void addNewPlant();

        void deleteThisPlant();
    }

    public AiPlantDetailFinishedPanelView(@NonNull Context context) {
        this(context, null);
    }

    public AiPlantDetailFinishedPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so inflation happens once per instance.
     */
    public AiPlantDetailFinishedPanelView(@NonNull Context context, @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The inflated children are attached to this view; a missing id leaves its field null, and
     * setData skips that view.
     */
    private void initViews(@NonNull Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_ai_plant_detail_finished_panel, this, true);

        descView = findViewById(R.id.tv_finished_desc);
        addPlantView = findViewById(R.id.tv_add_new_plant);
        deleteView = findViewById(R.id.tv_delete_plant);
    }

    private void onAddPlantClick(View view) {
        if (callback != null) {
            callback.addNewPlant();
        }

        StatisticsReporter.report(new StatisticsEvent().setType("click").setPosition("addPlant")
                .setPage("growOverPage"));
    }

    private void onDeleteClick(View view) {
        if (callback != null) {
            callback.deleteThisPlant();
        }

        StatisticsReporter.report(new StatisticsEvent().setType("click").setPosition("delete")
                .setPage("growOverPage"));
    }

    public void setCallback(
            @Nullable FinishedPanelCallback callback) {
        this.callback = callback;
    }

    public void setData(@Nullable DTOAiPlantDetailInfo dtoDetail) {
        // A detail that fails the check changes nothing, and earlier text and listeners are kept.
        if (!DTOBaseModel.isValidate(dtoDetail)) {
            return;
        }

        if (descView != null) {
            descView.setText(StringUtil.getOrDefault(dtoDetail.getGrowFinishedDesc(),
                    "植物生长已经结束啦"));
        }

        // Each call reattaches the same method reference, which replaces the previous listener
        // rather than stacking another.
        if (addPlantView != null) {
            addPlantView.setOnClickListener(this::onAddPlantClick);
        }

        if (deleteView != null) {
            deleteView.setOnClickListener(this::onDeleteClick);
        }
    }
}
