/*
 * Holds one timeline row for a multi-type list adapter: itemType tells the adapter which layout
 * draws the row, and the row carries the payload that suits that type, whether a stage, the care
 * plans or an impact. Every field is fixed when the row is built except showDate, which only this
 * package can change once the rows exist. The timestamp is also what CareReminderItem asks for.
 */
package com.zalrevio.aiplant.ui.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

import java.util.Collections;
import java.util.List;

/**
 * One row of the diagnosis timeline: a growth stage (type 1), the care plans of one day (type 2),
 * or a positive (3) or negative (4) impact. Only the first row of a date shows the date.
 */
public class AiPlantTimelineItem implements MultiItemEntity, CareReminderItem {

    /**
     * These values are what getItemType hands to the multi-type adapter, which picks a row layout
     * by them.
     */
    public static final int TYPE_STAGE = 1;
    public static final int TYPE_CARE_PLAN = 2;
    public static final int TYPE_POSITIVE_IMPACT = 3;
    public static final int TYPE_NEGATIVE_IMPACT = 4;

    private final int itemType;
    private final String date;
    private final String dateDesc;
    private final long timestamp;
    @Nullable
    private final DTOAiPlantDetailInfo.DTOStage stage;
    @NonNull
    private final List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans;
    @Nullable
    private final DTOAiPlantDetailInfo.DTOImpact impact;
    private final int planStatus;
    /**
     * Starts true, so a row shows its date unless setShowDate(false) is called on it later.
     */
    private boolean showDate = true;

    /**
     * The constructor is package-private, so rows can only be built from this package.
     */
    AiPlantTimelineItem(int itemType, String date, String dateDesc, long timestamp,
                        @Nullable DTOAiPlantDetailInfo.DTOStage stage,
                        @Nullable List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans,
                        @Nullable DTOAiPlantDetailInfo.DTOImpact impact, int planStatus) {
        this.itemType = itemType;
        this.date = date;
        this.dateDesc = dateDesc;
        this.timestamp = timestamp;
        this.stage = stage;
        // Null becomes an empty list, which keeps getCarePlans non-null as its annotation
        // promises. That empty list cannot be added to.
        this.carePlans = carePlans == null ? Collections.emptyList() : carePlans;
        this.impact = impact;
        this.planStatus = planStatus;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getDate() {
        return date;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getFallbackTimestamp() {
        return timestamp;
    }

    public boolean isShowDate() {
        return showDate;
    }

    /**
     * Package-private, so only this package decides which rows hide their date.
     */
    void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    @Nullable
    public DTOAiPlantDetailInfo.DTOStage getStage() {
        return stage;
    }

    @Nullable
    public String getIconUrl() {
        // Gives null when the row has no stage, instead of throwing.
        return stage == null ? null : stage.getIcon();
    }

    @NonNull
    public List<DTOAiPlantDetailInfo.DTOCarePlan> getCarePlans() {
        return carePlans;
    }

    /**
     * One of AiPlantCarePlanCardView's PLAN_ values, for care plan rows.
     */
    public int getPlanStatus() {
        return planStatus;
    }

    @Nullable
    public DTOAiPlantDetailInfo.DTOImpact getImpact() {
        return impact;
    }
}
