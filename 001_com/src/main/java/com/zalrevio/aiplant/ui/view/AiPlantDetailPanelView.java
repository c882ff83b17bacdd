/*
 * Renders a plant detail as a vertical timeline. bindDetail turns the DTO into AiPlantTimelineItem
 * rows through AiPlantTimelineBuilder and hands them to a multi-type adapter, whose convert sends
 * each row to a stage, care-plan or impact binder. Care-plan rows read the submitting and
 * completed key sets that bindDetail stores, so those sets are state shared with every later bind
 * or rebind. User actions go to a DetailPanelCallback; plant setting, add to calendar and
 * completing plans also send click statistics. setBottomPanelShown separately toggles the bottom
 * update bar, its shadow and the height of a trailing spacer.
 */
package com.zalrevio.aiplant.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AiPlantDetailPanelView extends ConstraintLayout {
    /**
     * The placeholder receives an HH:mm clock time; the trailing space separates it from
     * aiHintText, which bindDetail appends.
     */
    private static final String updateTimeFormat = "更新于%s ";
    private static final String aiHintText = "AI预测不做为专业依据";

    @Nullable
    private DetailPanelCallback callback;
    @Nullable
    private LinearLayout updatingLayout;
    @Nullable
    private TextView plantSettingView;
    @Nullable
    private DashedLineRecyclerView stageRecyclerView;
    @Nullable
    private BaseMultiItemQuickAdapter<AiPlantTimelineItem, BaseViewHolder> adapter;
    @Nullable
    private LinearLayout updateGrowBottomLayout;
    @Nullable
    private View bottomShadowView;
    @Nullable
    private TextView aiHintView;
    @Nullable
    private View bottomSpaceView;
    /**
     * Both key sets start empty, so the care-plan binder never receives null; bindDetail replaces
     * them by plain assignment, so the panel then holds the caller's set objects themselves.
     */
    @NonNull
    private Set<String> submittingPlanKeys = Collections.emptySet();
    @NonNull
    private Set<String> completedPlanKeys = Collections.emptySet();

    /**
     * Implemented by the host; each method is called from a click handler inside this view, and
     * the care-plan methods receive the timeline row the tap came from along with the affected
     * plans.
     */
    public interface DetailPanelCallback {

        void updateGrow();

        void showAiHint();

        void goPlantSetting();

        void addCarePlansToCalendar(@NonNull AiPlantTimelineItem item,
                                    @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> addedPlans);

        void completeCarePlans(@NonNull final AiPlantTimelineItem item,
                               @NonNull final List<DTOAiPlantDetailInfo.DTOCarePlan> handledPlans);
    }

    public AiPlantDetailPanelView(@NonNull Context context) {
        this(context, null);
    }

    public AiPlantDetailPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiPlantDetailPanelView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The recycler, bottom bar and hint views are dereferenced here without null checks, so the
     * layout must contain those ids.
     */
    private void initViews(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ai_plant_detail_panel, this, true);

        plantSettingView = findViewById(R.id.tv_plant_setting);

        updatingLayout = findViewById(R.id.ll_updating);

        stageRecyclerView = findViewById(R.id.rv_diagnosis_stage_info);
        stageRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The instance initializer maps each item type to a row layout; both impact types share
        // one layout and are told apart later only by the negative flag passed to the impact card.
        adapter = new BaseMultiItemQuickAdapter<AiPlantTimelineItem, BaseViewHolder>(
                new ArrayList<>()) {

            {
                // 1: stage, 2: care plan, 3 and 4: impact cards
                addItemType(AiPlantTimelineItem.TYPE_STAGE, R.layout.item_ai_plant_diagnosis_stage_info);
                addItemType(AiPlantTimelineItem.TYPE_CARE_PLAN,
                        R.layout.item_ai_plant_diagnosis_care_plan);
                addItemType(AiPlantTimelineItem.TYPE_POSITIVE_IMPACT,
                        R.layout.item_ai_plant_diagnosis_impact);
                addItemType(AiPlantTimelineItem.TYPE_NEGATIVE_IMPACT, R.layout.item_ai_plant_diagnosis_impact);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, AiPlantTimelineItem item) {
                // A null row is skipped, leaving the recycled view with whatever it showed before.
                if (item == null) {
                    return;
                }

                // Dispatches on the view type the adapter assigned to this row; a type that is not
                // registered falls to default and the row stays unbound.
                switch (helper.getItemViewType()) {
                    case AiPlantTimelineItem.TYPE_STAGE:
                        bindStageItem(helper, item);
                        break;

                    case AiPlantTimelineItem.TYPE_CARE_PLAN:
                        bindCarePlanItem(helper, item);
                        break;

                    case AiPlantTimelineItem.TYPE_POSITIVE_IMPACT:
                    case AiPlantTimelineItem.TYPE_NEGATIVE_IMPACT:
                        bindImpactItem(helper, item);
                        break;

                    default:
                        break;
                }
            }
        };
        stageRecyclerView.setAdapter(adapter);
        stageRecyclerView.setDashedLineInsets(1, 1);

        updateGrowBottomLayout = findViewById(R.id.ll_update_grow_panel_bottom);
        bottomShadowView = findViewById(R.id.iv_update_grow_panel_bottom_shadow);
        updateGrowBottomLayout.setOnClickListener(this::onUpdateGrowClick);

        aiHintView = findViewById(R.id.tv_ai_hint);
        aiHintView.setOnClickListener(this::onAiHintClick);

        bottomSpaceView = findViewById(R.id.space_panel_bottom);
    }

    /**
     * The update-grow and AI-hint listeners are set once at inflation and only call the callback,
     * with no statistics event.
     */
    private void onUpdateGrowClick(View view) {
        if (callback != null) {
            callback.updateGrow();
        }
    }

    private void onAiHintClick(View view) {
        if (callback != null) {
            callback.showAiHint();
        }
    }

    /**
     * A stage row without its stage object is left untouched; otherwise its date, icon, name and
     * optional description are filled.
     */
    private void bindStageItem(@NonNull BaseViewHolder helper, @NonNull AiPlantTimelineItem item) {
        DTOAiPlantDetailInfo.DTOStage stage = item.getStage();
        if (stage == null) {
            return;
        }

        bindDateItem(helper, item);
        loadStageIcon(helper, stage.getIcon());

        helper.setText(R.id.tv_stage_name, StringUtil.nullToEmpty(stage.getName()));

        TextView desc = helper.getView(R.id.tv_desc);
        // An empty description is hidden with GONE so it takes no space in the row.
        if (StringUtil.isNotEmpty(stage.getDesc())) {
            desc.setText(stage.getDesc());
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }
    }

    private void onPlantSettingClick(View view) {
        if (callback != null) {
            callback.goPlantSetting();
        }

        StatisticsReporter.report(new StatisticsEvent().setType("click").setPosition("setPlant")
                .setPage("predictResultPage"));
    }

    /**
     * Shared by all three row kinds; the texts are set even when hidden, so a recycled row never
     * keeps the previous row's date.
     */
    private void bindDateItem(@NonNull BaseViewHolder helper, @NonNull AiPlantTimelineItem item) {
        TextView dateDescView = helper.getView(R.id.tv_date_desc);
        TextView dateValueView = helper.getView(R.id.tv_date);

        int visibility;
        if (item.isShowDate()) {
            visibility = View.VISIBLE;
        } else {
            // INVISIBLE, unlike GONE, keeps the date views' layout space, so the row's content
            // does not shift when the date is hidden.
            visibility = View.INVISIBLE;
        }

        dateDescView.setVisibility(visibility);
        dateValueView.setVisibility(visibility);

        dateDescView.setText(StringUtil.nullToEmpty(item.getDateDesc()));
        dateValueView.setText(StringUtil.nullToEmpty(item.getDate()));
    }

    /**
     * Icon binder for care-plan and impact rows; the icon card follows the same isShowDate rule as
     * the date, and a missing URL sets the default drawable, so a recycled row does not keep an
     * old image.
     */
    private void bindItemIcon(@NonNull final BaseViewHolder helper, @NonNull final AiPlantTimelineItem item) {
        CardView PImproveIcon = helper.getView(R.id.cv_icon);
        if (PImproveIcon != null) {
            PImproveIcon.setVisibility(item.isShowDate() ? View.VISIBLE : View.INVISIBLE);
        }

        ImageView iconView = helper.getView(R.id.iv_icon);
        if (iconView != null) {
            if (StringUtil.isNotEmpty(item.getIconUrl())) {
                ImageService.loadImage(iconView, item.getIconUrl(),
                        R.drawable.ic_aiplant_stage_default);
            } else {
                iconView.setImageResource(R.drawable.ic_aiplant_stage_default);
            }
        }
    }

    /**
     * Stage-row counterpart of bindItemIcon, without a null check, so the stage layout must
     * contain iv_icon.
     */
    private void loadStageIcon(@NonNull BaseViewHolder helper, @Nullable String iconUrl) {
        ImageView iconImg = helper.getView(R.id.iv_icon);
        if (StringUtil.isNotEmpty(iconUrl)) {
            ImageService.loadImage(iconImg, iconUrl, R.drawable.ic_aiplant_stage_default);
        } else {
            iconImg.setImageResource(R.drawable.ic_aiplant_stage_default);
        }
    }

    /**
     * A new listener is built on every bind and captures this row's item, so after recycling the
     * callbacks report the row that is currently shown.
     */
    private void bindCarePlanItem(@NonNull BaseViewHolder helper, @NonNull final AiPlantTimelineItem item) {
        bindDateItem(helper, item);
        bindItemIcon(helper, item);

        AiPlantCarePlanCardView carePlanCardView = helper.getView(R.id.v_care_plan_card);
        if (carePlanCardView != null) {
            // The key sets passed here are the ones from the latest bindDetail, which assigns them
            // before it refreshes the adapter.
            carePlanCardView
                    .bindData(item.getCarePlans(), item.getPlanStatus(),
                            submittingPlanKeys,
                            completedPlanKeys,
                            new AiPlantCarePlanCardView.CarePlanListener() {
                                @Override
                                public void addToCalendar(
                                        @NonNull final List<DTOAiPlantDetailInfo.DTOCarePlan> addedPlans) {
                                    // The statistics event is sent even when no callback is set.
                                    if (callback != null) {
                                        callback.addCarePlansToCalendar(item, addedPlans);
                                    }

                                    StatisticsReporter.report(
                                            new StatisticsEvent().setType("click")
                                                    .setPosition("addCalendar")
                                                    .setPage("predictResultPage"));
                                }

                                @Override
                                public void completeAllPlans(
                                        @NonNull final List<DTOAiPlantDetailInfo.DTOCarePlan> handledPlans) {
                                    if (callback != null) {
                                        callback.completeCarePlans(item, handledPlans);
                                    }

                                    StatisticsReporter.report(new StatisticsEvent().setType("click")
                                            .setPosition("dealAll").setPage("predictResultPage"));
                                }

                                @Override
                                public void completePlan(
                                        @NonNull DTOAiPlantDetailInfo.DTOCarePlan plan) {
                                    // Unlike the two handlers above, a missing callback here also
                                    // suppresses the statistics event.
                                    if (callback == null) {
                                        return;
                                    }

                                    // A single plan is wrapped in a one-element list, so
                                    // completeCarePlans serves both single and bulk completion.
                                    List<DTOAiPlantDetailInfo.DTOCarePlan> handledPlans = new ArrayList<>();
                                    handledPlans.add(plan);
                                    callback.completeCarePlans(item, handledPlans);

                                    // The extra field carries the plan's care action, or empty
                                    // text when it has none.
                                    StatisticsReporter.report(new StatisticsEvent().setType("click")
                                            .setPosition("complete")
                                            .setPage("predictResultPage")
                                            .setExtra(StringUtil.nullToEmpty(plan.getCareAction())));
                                }
                            });
        }
    }

    private void bindImpactItem(@NonNull BaseViewHolder helper, @NonNull AiPlantTimelineItem item) {
        bindDateItem(helper, item);
        bindItemIcon(helper, item);

        AiPlantImpactCardView impactCardView = helper.getView(R.id.v_impact_card);
        if (impactCardView != null) {
            // The negative flag comes from the row's item type, the only thing that separates the
            // two impact kinds sharing this layout.
            impactCardView.bindData(item.getImpact(),
                    item.getItemType() == AiPlantTimelineItem.TYPE_NEGATIVE_IMPACT);
        }
    }

    public void bindDetail(DTOAiPlantDetailInfo dtoDetail, boolean updating,
                           @Nullable Set<String> submittingCarePlanKeys,
                           @Nullable Set<String> completedCarePlanKeys) {
        // A detail that fails the check makes the whole call a no-op, including the key sets and
        // the updating indicator, so the previous state stays.
        if (!DTOBaseModel.isValidate(dtoDetail)) {
            return;
        }

        // Null sets become empty sets. They are assigned before setNewData below because rows
        // bound for the new data read these fields.
        submittingPlanKeys = submittingCarePlanKeys == null ? Collections.emptySet()
                : submittingCarePlanKeys;
        completedPlanKeys = completedCarePlanKeys == null ? Collections.emptySet()
                : completedCarePlanKeys;

        if (updatingLayout != null) {
            updatingLayout.setVisibility(updating ? VISIBLE : GONE);
        }

        // The plant-setting listener is wired only here, so that entry is inert until the first
        // valid detail.
        if (plantSettingView != null) {
            plantSettingView.setOnClickListener(this::onPlantSettingClick);
        }

        if (adapter != null) {
            // Replaces the whole row list on each call; the builder alone decides which rows
            // appear and in what order.
            adapter.setNewData(AiPlantTimelineBuilder.build(dtoDetail));
        }

        // The hint defaults to aiHintText alone; a valid diagnosis info with a non-empty time adds
        // a prefix.
        if (aiHintView != null) {
            String aiHint = aiHintText;
            DTOAiPlantDetailInfo.DTODiagnosisInfo dtoDiagnosisInfo = dtoDetail.getDiagnosisInfo();
            if (DTOBaseModel.isValidate(dtoDiagnosisInfo)
                    && StringUtil.isNotEmpty(dtoDiagnosisInfo.getDiagnosisTime())) {
                // Example: a diagnosis time whose clock part is 14:05 is parsed with the full
                // pattern, reduced to "14:05", placed in updateTimeFormat, and aiHintText follows
                // after its trailing space.
                aiHint = String.format(updateTimeFormat,
                        DateUtil.formatDate(
                                DateUtil.parseDate(dtoDiagnosisInfo.getDiagnosisTime(),
                                        "yyyy-MM-dd HH:mm:ss"), "HH:mm")) + aiHintText;
            }

            aiHintView.setText(aiHint);
        }
    }

    /**
     * Independent of bindDetail and may be called at any time.
     */
    public void setBottomPanelShown(boolean shown) {
        if (updateGrowBottomLayout != null) {
            updateGrowBottomLayout.setVisibility(shown ? VISIBLE : GONE);
        }

        if (bottomShadowView != null) {
            bottomShadowView.setVisibility(shown ? VISIBLE : GONE);
        }

        if (bottomSpaceView != null) {
            ViewGroup.LayoutParams layoutParams = bottomSpaceView.getLayoutParams();
            // The spacer is 30dp while the bar is shown and 101dp while it is hidden, converted to
            // pixels by DensityUtil; setLayoutParams is what makes the new height take effect in
            // layout.
            layoutParams.height = DensityUtil.dp2px(shown ? 30.0F : 101.0F);
            bottomSpaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every handler reads this at tap time, including the care-plan listeners built during
     * binding, so it can be set before or after bindDetail.
     */
    public void setCallback(
            @Nullable DetailPanelCallback callback) {
        this.callback = callback;
    }
}
