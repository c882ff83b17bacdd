package com.zalrevio.aiplant.ui.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the detail page shows, as AiPlantDetailViewModel keeps it. The view model mutates one
 * instance and republishes it. Some values are read by the page under the name of what they mean
 * there: busy is drawn as refreshing, a shown preview forces the diagnosing overlay, pending care
 * keys are the care-plan progress.
 */
public class AiPlantDetailUiState {

    public enum DiagnosisProblemKind {
        NONE,
        /** The detail or the diagnosis could not be loaded; retrying loads again. */
        NETWORK,
        /** The diagnosis itself failed; a new photo is needed. */
        FAILED
    }

    @NonNull
    private DiagnosisProblemKind problemKind = DiagnosisProblemKind.NONE;
    @Nullable
    private String problemMessage;
    @Nullable
    private DTOAiPlantDetailInfo detail;
    private boolean loading;
    private boolean busy;
    private boolean showPreview;
    @Nullable
    private String pendingImageUrl;
    @Nullable
    private String pendingLocalPath;
    @Nullable
    private String displayLocalPath;
    @Nullable
    private String coverUrl;
    @Nullable
    private String localPath;
    @NonNull
    private Set<String> pendingActions = new LinkedHashSet<>();
    @NonNull
    private Set<String> completedActions = new LinkedHashSet<>();

    @NonNull
    public DiagnosisProblemKind getProblemKind() {
        return problemKind;
    }

    public void setProblemKind(@Nullable DiagnosisProblemKind problemKind) {
        this.problemKind = problemKind == null ? DiagnosisProblemKind.NONE : problemKind;
    }

    @Nullable
    public String getProblemMessage() {
        return problemMessage;
    }

    public void setProblemMessage(@Nullable String problemMessage) {
        this.problemMessage = problemMessage;
    }

    @Nullable
    public DTOAiPlantDetailInfo getDetail() {
        return detail;
    }

    public void setDetail(@Nullable DTOAiPlantDetailInfo detail) {
        this.detail = detail;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The page draws the detail as refreshing while an update is busy.
     */
    public boolean isRefreshing() {
        return busy;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    /**
     * A shown preview (a new photo being diagnosed) keeps the diagnosing overlay up.
     */
    public boolean isForceDiagnosing() {
        return showPreview;
    }

    public void setPendingImageUrl(@Nullable String pendingImageUrl) {
        this.pendingImageUrl = pendingImageUrl;
    }

    /**
     * The photo address the page was opened or triggered with.
     */
    @Nullable
    public String getInitialCoverUrl() {
        return pendingImageUrl;
    }

    public void setPendingLocalPath(@Nullable String pendingLocalPath) {
        this.pendingLocalPath = pendingLocalPath;
    }

    @Nullable
    public String getPendingLocalImagePath() {
        return pendingLocalPath;
    }

    public void setDisplayLocalPath(@Nullable String displayLocalPath) {
        this.displayLocalPath = displayLocalPath;
    }

    /**
     * The local photo the page was opened with, shown until the server has answered.
     */
    @Nullable
    public String getInitialCoverLocalPath() {
        return displayLocalPath;
    }

    @Nullable
    public String getSavedLocalPath() {
        return displayLocalPath;
    }

    @Nullable
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(@Nullable String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * The last cover address kept when a problem was shown.
     */
    @Nullable
    public String getLastImageUrl() {
        return coverUrl;
    }

    @Nullable
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(@Nullable String localPath) {
        this.localPath = localPath;
    }

    @Nullable
    public String getLocalImagePath() {
        return localPath;
    }

    @NonNull
    public Set<String> getPendingActions() {
        return pendingActions;
    }

    public void setPendingActions(@Nullable Set<String> pendingActions) {
        this.pendingActions = pendingActions == null ? new LinkedHashSet<>() : pendingActions;
    }

    /**
     * Keys of the care plans being submitted.
     */
    @NonNull
    public Set<String> getCarePlanProgress() {
        return Collections.unmodifiableSet(pendingActions);
    }

    @NonNull
    public Set<String> getCompletedActions() {
        return completedActions;
    }

    public void setCompletedActions(@Nullable Set<String> completedActions) {
        this.completedActions = completedActions == null ? new LinkedHashSet<>() : completedActions;
    }

    @NonNull
    public Set<String> getCompletedCarePlans() {
        return Collections.unmodifiableSet(completedActions);
    }

    @NonNull
    @Override
    public String toString() {
        return "AiPlantDetailUiState{problem=" + problemKind + ", loading=" + loading + ", busy=" + busy
                + ", preview=" + showPreview + ", plantId=" + (detail == null ? 0 : detail.getPlantId())
                + ", task=" + (detail == null ? null : detail.getTaskStatus()) + "}";
    }
}
