/*
 * Turns one diagnosis detail into a flat list of timeline items. Each valid stage, one item per
 * day of valid care plans, and each valid positive and then negative impact are appended in turn
 * and sorted by time. Each item is then marked to show its date only when that date differs from
 * the date before. Each plan group's status is computed against today's start, which comes from
 * the server time or, when none is sent, from the device clock.
 */
package com.zalrevio.aiplant.ui.view;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays a diagnosis out as a timeline: growth stages, the care plans grouped by day, and the
 * impacts, ordered by time (entries without a time keep their place at the end), each date shown
 * once.
 */
public final class AiPlantTimelineBuilder {

    private AiPlantTimelineBuilder() {
    }

    @NonNull
    public static List<AiPlantTimelineItem> build(@NonNull DTOAiPlantDetailInfo detail) {
        List<AiPlantTimelineItem> items = new ArrayList<>();
        for (DTOAiPlantDetailInfo.DTOStage stage : detail.getStageList()) {
            if (DTOBaseModel.isValidate(stage)) {
                items.add(new AiPlantTimelineItem(AiPlantTimelineItem.TYPE_STAGE, stage.getDate(),
                        stage.getDateDesc(), stage.getTimestamp(), stage, null, null, 0));
            }
        }
        Map<String, List<DTOAiPlantDetailInfo.DTOCarePlan>> days = new LinkedHashMap<>();
        for (DTOAiPlantDetailInfo.DTOCarePlan plan : detail.getCarePlanList()) {
            if (DTOBaseModel.isValidate(plan)) {
                // Plans are grouped by their date text, or by their timestamp as a string when the
                // text is empty. LinkedHashMap keeps the groups in first-seen order until the
                // sort.
                String day = StringUtil.isNotEmpty(plan.getDate()) ? plan.getDate() : String.valueOf(plan.getTimestamp());
                List<DTOAiPlantDetailInfo.DTOCarePlan> plans = days.get(day);
                if (plans == null) {
                    plans = new ArrayList<>();
                    days.put(day, plans);
                }
                plans.add(plan);
            }
        }
        long today = DateUtil.getDayStartMillis(DateUtil.toMillis(detail.getServerTime() > 0
                ? detail.getServerTime() : System.currentTimeMillis()));
        for (List<DTOAiPlantDetailInfo.DTOCarePlan> plans : days.values()) {
            // The group's date, label and time come from its first plan. No group is empty,
            // because a list is created only to hold a plan.
            DTOAiPlantDetailInfo.DTOCarePlan first = plans.get(0);
            items.add(new AiPlantTimelineItem(AiPlantTimelineItem.TYPE_CARE_PLAN, first.getDate(),
                    first.getDateDesc(), first.getTimestamp(), null, plans, null,
                    AiPlantCarePlanCardView.planStatusOf(plans, today)));
        }
        addImpacts(items, detail.getPositiveImpactList(), AiPlantTimelineItem.TYPE_POSITIVE_IMPACT);
        addImpacts(items, detail.getNegativeImpactList(), AiPlantTimelineItem.TYPE_NEGATIVE_IMPACT);
        // A stable sort, so entries of the same time keep stage, plan, impact order.
        items.sort((a, b) -> Long.compare(sortKey(a), sortKey(b)));
        String lastDate = null;
        for (AiPlantTimelineItem item : items) {
            // An item with no date shows its date slot; any other item shows its date only when it
            // changes, e.g. dates A, A, B give true, false, true.
            item.setShowDate(!StringUtil.isNotEmpty(item.getDate()) || !item.getDate().equals(lastDate));
            lastDate = item.getDate();
        }
        return items;
    }

    private static void addImpacts(List<AiPlantTimelineItem> items, List<DTOAiPlantDetailInfo.DTOImpact> impacts,
                                   int type) {
        for (DTOAiPlantDetailInfo.DTOImpact impact : impacts) {
            if (DTOBaseModel.isValidate(impact)) {
                items.add(new AiPlantTimelineItem(type, impact.getDate(), impact.getDateDesc(),
                        impact.getTimestamp(), null, null, impact, 0));
            }
        }
    }

    private static long sortKey(AiPlantTimelineItem item) {
        // Timestamps are converted to millis for comparison, and items without a positive
        // timestamp take Long.MAX_VALUE.
        return item.getTimestamp() > 0 ? DateUtil.toMillis(item.getTimestamp()) : Long.MAX_VALUE;
    }
}
