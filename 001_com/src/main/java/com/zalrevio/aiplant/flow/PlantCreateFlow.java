/*
 * Holds one PlantCreateDraft in a static field, built on first access and dropped by reset so that
 * the next access builds an empty one. getInstance and reset are synchronized on the class, and
 * getDraft only delegates to getInstance. The draft collects a local photo path and its uploaded
 * URL, recognition info with the name and family list taken from it, a method, a scene name, and
 * area fields copied from a DBMenuArea.
 */
package com.zalrevio.aiplant.flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The plant being created, shared by the screens of the create flow (photo, recognition, scene):
 * each adds what it learns, and the scene screen sends it all as the archive. reset() starts over.
 */
public final class PlantCreateFlow {

    /**
     * Null before first use and after reset. Code still holding the old draft keeps that object,
     * since reset only clears this reference.
     */
    private static PlantCreateDraft draft;

    private PlantCreateFlow() {
    }

    @NonNull
    public static synchronized PlantCreateDraft getInstance() {
        if (draft == null) {
            draft = new PlantCreateDraft();
        }
        return draft;
    }

    @NonNull
    public static PlantCreateDraft getDraft() {
        return getInstance();
    }

    public static synchronized void reset() {
        draft = null;
    }

    public static final class PlantCreateDraft {
        private String localPath;
        private String image;
        @Nullable
        private DTOAiPlantRecogInfo recogInfo;
        private String plantName;
        private List<String> familyGenus;
        private String method;
        private String sceneName;
        /**
         * areaId, areaType and areaOrigin stay 0 until setArea is called, and clearLocation sets
         * them back to 0.
         */
        private int areaId;
        private int areaType;
        private int areaOrigin;
        private String geo;
        private String aoiName;

        /**
         * A new photo replaces the old one, which was not yet uploaded for it.
         */
        public void setLocalPath(String localPath) {
            this.localPath = localPath;
            this.image = null;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setUploadedUrl(String url) {
            // Call this after setLocalPath for the same photo, because setLocalPath clears the URL
            // set here.
            this.image = url;
        }

        public String getImage() {
            return image;
        }

        /**
         * What recognition (or the user's confirmation) says the plant is.
         */
        public void saveRecogInfo(@Nullable DTOAiPlantRecogInfo info) {
            recogInfo = info;
            // A null info clears recogInfo but leaves plantName and familyGenus as they were.
            if (info != null) {
                plantName = info.getPlantSpeciesName();
                // The list is copied, so later changes to the info's list do not reach the draft.
                // getFamilyGenus returns this copy itself, so changes made through it do reach the
                // draft.
                familyGenus = info.getFamilyGenus() == null ? null : new ArrayList<>(info.getFamilyGenus());
            }
        }

        @Nullable
        public DTOAiPlantRecogInfo getRecogInfo() {
            return recogInfo;
        }

        public String getPlantName() {
            return plantName;
        }

        public List<String> getFamilyGenus() {
            return familyGenus;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        /**
         * The plant's location in the archive is the scene it is kept in.
         */
        public String getLocation() {
            return sceneName;
        }

        public void setArea(@NonNull DBMenuArea area) {
            areaId = area.getRealNetAreaId();
            areaType = area.getRealNetAreaType();
            areaOrigin = area.getAreaOrigin();
            geo = area.getAreaGeo();
            aoiName = StringUtil.firstNonEmpty(area.getAreaAoiName(), area.getDisplayedFullAreaName());
        }

        public void clearLocation() {
            // Zero and null are the values a new draft starts with. sceneName, which getLocation
            // returns, is left as it is.
            areaId = 0;
            areaType = 0;
            areaOrigin = 0;
            geo = null;
            aoiName = null;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getAreaType() {
            return areaType;
        }

        public int getAreaOrigin() {
            return areaOrigin;
        }

        public String getGeo() {
            return geo;
        }

        public String getAoiName() {
            return aoiName;
        }
    }
}
