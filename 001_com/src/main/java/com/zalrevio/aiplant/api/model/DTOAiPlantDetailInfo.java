/*
 * Detail reply for one plant, combining archive info (DTOPlantDetail with nested cultivation and
 * location info), the latest diagnosis (DTODiagnosisInfo with impacts, stages and care plans) and
 * an optional asynchronous diagnosis. The outer class flattens these into null-guarded accessors,
 * where missing ids become 0, missing lists become an immutable empty list and missing strings
 * become null or an empty string. getTaskStatus maps the numeric diagnosis status onto
 * AiPlantTaskStatus. getPollingDiagnosisId and isRetainingDetailDuringAsyncDiagnosis combine that
 * status with the async id to decide which diagnosis id to follow. Availability of the whole reply
 * is delegated to isValidate on the plant info.
 */
package com.zalrevio.aiplant.api.model;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.aiplant.data.model.AiPlantTaskStatus;

import java.util.Collections;
import java.util.List;

public class DTOAiPlantDetailInfo extends DTOBaseModel {


    //        diagnosisInfo	object	是
    //    诊断信息

    private DTODiagnosisInfo diagnosisInfo;

    /**
     * Kept apart from diagnosisInfo, and its id may equal the current diagnosis id;
     * hasEffectiveAsyncDiagnosis treats that case as having no separate async diagnosis.
     */
    private DTOAiPlantAsyncDiagnosis asyncDiagnosis;

    //            plantInfo	object	是
    //    植物档案信息
    private DTOPlantDetail plantInfo;

    //     serverTime	long
    //    当前服务器时间
    private long serverTime;

    /**
     * Raw nested object, possibly null; getAsyncDiagnosisId is the null-guarded form.
     */
    public DTOAiPlantAsyncDiagnosis getAsyncDiagnosis() {
        return asyncDiagnosis;
    }

    /**
     * Returns 0 when the async object is absent, and 0 stands for "no id" in every comparison in
     * this class.
     */
    public int getAsyncDiagnosisId() {
        return asyncDiagnosis == null ? 0 : asyncDiagnosis.getDiagnosisId();
    }

    /**
     * Never returns null, because a missing diagnosis and a missing list both give
     * Collections.emptyList(). That list is immutable, so callers must copy it before adding to
     * it.
     */
    public List<DTOCarePlan> getCarePlanList() {
        List<DTOCarePlan> carePlanList = diagnosisInfo == null ? null : diagnosisInfo.getCarePlanList();
        return carePlanList == null ? Collections.emptyList() : carePlanList;
    }

    /**
     * Same result as getDiagnosisIdString, a string or null, unlike the int returned by
     * getDiagnosisInfoId.
     */
    public String getDiagnosisId() {
        return getDiagnosisIdString();
    }

    /**
     * Returns null when there is no diagnosis or its id is 0 or negative; for example, id 42 gives
     * "42" and id 0 gives null.
     */
    public String getDiagnosisIdString() {
        return diagnosisInfo == null || diagnosisInfo.getDiagnosisId() <= 0 ? null : String.valueOf(diagnosisInfo.getDiagnosisId());
    }

    /**
     * Raw nested object, possibly null; the accessors below guard against that.
     */
    public DTODiagnosisInfo getDiagnosisInfo() {
        return diagnosisInfo;
    }

    /**
     * Numeric diagnosis id, 0 when the diagnosis is missing; getPollingDiagnosisId and
     * hasEffectiveAsyncDiagnosis compare against it.
     */
    public int getDiagnosisInfoId() {
        return diagnosisInfo == null ? 0 : diagnosisInfo.getDiagnosisId();
    }

    /**
     * Prefers the nickname when StringUtils.isNotEmpty accepts it and otherwise falls back to the
     * plant name, which may itself be null. With no plant info it returns an empty string rather
     * than null.
     */
    public String getDisplayName() {
        return plantInfo == null ? "" : (StringUtils.isNotEmpty(plantInfo.getNickname()) ? plantInfo.getNickname() : plantInfo.getPlantName());
    }

    /**
     * Like the other plain pass-through accessors here, it returns null when diagnosisInfo is
     * missing.
     */
    public String getExpiredDesc() {
        return diagnosisInfo == null ? null : diagnosisInfo.getExpiredDesc();
    }

    public String getExpiredTitle() {
        return diagnosisInfo == null ? null : diagnosisInfo.getExpiredTitle();
    }

    /**
     * Guarded by isValidate rather than a null check, as are getImageTime, getImageTimeDesc and
     * isGrowFinished; getImageUrl, getPlantId and getDisplayName use a plain null check.
     */
    public String getGrowFinishedDesc() {
        return isValidate(plantInfo) ? plantInfo.getFinishDesc() : null;
    }

    public String getHealthDesc() {
        return diagnosisInfo == null ? null : diagnosisInfo.getHealthDesc();
    }

    /**
     * Returns 0 when the isValidate guard on plant info does not pass.
     */
    public long getImageTime() {
        return isValidate(plantInfo) ? plantInfo.getImageTime() : 0L;
    }

    /**
     * Both branches give a non-null string, because StringUtils.nullToEmpty turns a missing
     * description into an empty string and the fallback is also empty.
     */
    @NonNull
    public String getImageTimeDesc() {
        return isValidate(plantInfo) ? StringUtils.nullToEmpty(plantInfo.getImageTimeDesc()) : "";
    }

    /**
     * Plain null check only; returns null when plant info or its image link is missing.
     */
    public String getImageUrl() {
        return plantInfo == null ? null : plantInfo.getImage();
    }

    public String getMaturityDesc() {
        return diagnosisInfo == null ? null : diagnosisInfo.getMaturityDesc();
    }

    /**
     * Same pattern as getCarePlanList, giving an empty list rather than null when either level is
     * missing.
     */
    public List<DTOImpact> getNegativeImpactList() {
        List<DTOImpact> impactList = diagnosisInfo == null ? null : diagnosisInfo.getNegativeImpactList();
        return impactList == null ? Collections.emptyList() : impactList;
    }

    /**
     * Returns 0 when plant info is missing; a positive id is the only thing
     * DTOPlantDetail.isAvailable requires.
     */
    public int getPlantId() {
        return plantInfo == null ? 0 : plantInfo.getPlantId();
    }

    /**
     * Raw nested object, possibly null.
     */
    public DTOPlantDetail getPlantInfo() {
        return plantInfo;
    }

    /**
     * Returns null when plant info, its cultivation info or the method is missing.
     */
    public String getPlantingMethod() {
        DTOCultivationInfo cultivationInfo = plantInfo == null ? null : plantInfo.getCultivationInfo();
        return cultivationInfo == null ? null : cultivationInfo.getMethod();
    }

    /**
     * Picks the diagnosis id to poll. While the current diagnosis is PROCESSING (status 0, 1 or 2)
     * it returns that diagnosis's own id, otherwise the async id when it differs from the current
     * one, else 0. For example, status 3 with current id 10 and async id 11 gives 11, while async
     * id 10 gives 0.
     */
    public int getPollingDiagnosisId() {
        return getTaskStatus() == AiPlantTaskStatus.PROCESSING ? getDiagnosisInfoId() : (hasEffectiveAsyncDiagnosis() ? getAsyncDiagnosisId() : 0);
    }

    /**
     * Empty rather than null when either level is missing, as with the negative list.
     */
    public List<DTOImpact> getPositiveImpactList() {
        List<DTOImpact> impactList = diagnosisInfo == null ? null : diagnosisInfo.getPositiveImpactList();
        return impactList == null ? Collections.emptyList() : impactList;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Timeline stages, giving an empty list rather than null, the same as getCarePlanList.
     */
    public List<DTOStage> getStageList() {
        List<DTOStage> stageList = diagnosisInfo == null ? null : diagnosisInfo.getStageList();
        return stageList == null ? Collections.emptyList() : stageList;
    }

    /**
     * Status codes 0, 1 and 2 all map to PROCESSING, 3 to SUCCESS and 4 to FAILED. A missing
     * diagnosis or any other code gives NONE, so callers cannot tell those two cases apart from
     * the result.
     */
    public AiPlantTaskStatus getTaskStatus() {
        if (diagnosisInfo == null) {
            return AiPlantTaskStatus.NONE;
        }

        switch (diagnosisInfo.getStatus()) {
            case 0:
            case 1:
            case 2:
                return AiPlantTaskStatus.PROCESSING;
            case 3:
                return AiPlantTaskStatus.SUCCESS;
            case 4:
                return AiPlantTaskStatus.FAILED;
            default:
                return AiPlantTaskStatus.NONE;
        }
    }

    /**
     * True only for a positive async id that differs from the current diagnosis id. An async id of
     * 0, or one equal to the loaded diagnosis id, is never effective; for example, async 7 with
     * current 7 gives false.
     */
    public boolean hasEffectiveAsyncDiagnosis() {
        final int asyncDiagnosisId = getAsyncDiagnosisId();
        return asyncDiagnosisId > 0 && asyncDiagnosisId != getDiagnosisInfoId();
    }

    /**
     * Depends on the plant info only; a reply without any diagnosis still counts as available, and
     * getTaskStatus then reports NONE.
     */
    @Override
    public boolean isAvailable() {
        return isValidate(plantInfo);
    }

    /**
     * Reads the archive's completeness flag and returns false with no plant info; it uses a plain
     * null check rather than isValidate.
     */
    public boolean isComplete() {
        return plantInfo != null && plantInfo.isComplete();
    }

    /**
     * Needs plant info that passes isValidate and has its finish flag set; getGrowFinishedDesc
     * uses the same guard.
     */
    public boolean isGrowFinished() {
        return isValidate(plantInfo) && plantInfo.isFinish();
    }

    /**
     * Health levels 1 and 2 count as healthy. Levels 0, 3, 4 and 5 do not, and neither does a
     * missing diagnosis.
     */
    public boolean isHealth() {
        return this.diagnosisInfo != null && (this.diagnosisInfo.getHealthLevel() == 1 || this.diagnosisInfo.getHealthLevel() == 2);
    }

    /**
     * Only level 5 counts as expired, and a missing diagnosis gives false.
     */
    public boolean isPredictionExpired() {
        return this.diagnosisInfo != null && this.diagnosisInfo.getHealthLevel() == 5;
    }

    /**
     * True when a diagnosis that passes isValidate has status 3 (SUCCESS) and
     * hasEffectiveAsyncDiagnosis reports a different async id. In that case a finished diagnosis
     * is held alongside a newer async one.
     */
    public boolean isRetainingDetailDuringAsyncDiagnosis() {
        return isValidate(this.diagnosisInfo) && this.diagnosisInfo.getStatus() == 3 && this.hasEffectiveAsyncDiagnosis();
    }

    /**
     * Diagnosis part of the reply, which the outer class reads only through null-guarded
     * accessors.
     */
    public static class DTODiagnosisInfo extends DTOBaseModel {


        //            carePlanList	Array.<object>
        //    养护计划列表
        private List<DTOCarePlan> carePlanList;

        //            diagnosisId	int
        //    诊断 ID
        private int diagnosisId;

        //            diagnosisTime	string
        //    诊断时间
        private String diagnosisTime;

        //            expiredDesc	string
        //    预测数据过期描述
        private String expiredDesc;

        //            expiredTitle	string
        //    预测数据过期标题
        private String expiredTitle;

        //            healthDesc	string
        //    健康描述
        private String healthDesc;

        //            healthLevel	int
        //    健康等级 0 未知 1 极好 2 好 3 中 4 差 5 过期
        private int healthLevel;

        //            maturityDesc	string
        //    成熟预测
        private String maturityDesc;

        //            negativeImpactList	Array.<object>
        //    负面影响列表
        private List<DTOImpact> negativeImpactList;

        //            positiveImpactList	Array.<object>
        //    正面影响列表
        private List<DTOImpact> positiveImpactList;

        //            stageList	Array.<object>
        //    养护阶段时间线
        private List<DTOStage> stageList;

        //            status	int
        //    诊断状态 0 等待 1 进行中 2 暂停 3 成功 4 失败
        private int status;

        /**
         * Returned as stored and possibly null; the outer getCarePlanList supplies the empty-list
         * fallback.
         */
        public List<DTOCarePlan> getCarePlanList() {
            return carePlanList;
        }

        public int getDiagnosisId() {
            return diagnosisId;
        }

        public String getDiagnosisTime() {
            return diagnosisTime;
        }

        public String getExpiredDesc() {
            return expiredDesc;
        }

        public String getExpiredTitle() {
            return expiredTitle;
        }

        public String getHealthDesc() {
            return healthDesc;
        }

        public int getHealthLevel() {
            return healthLevel;
        }

        public String getMaturityDesc() {
            return maturityDesc;
        }

        public List<DTOImpact> getNegativeImpactList() {
            return negativeImpactList;
        }

        public List<DTOImpact> getPositiveImpactList() {
            return positiveImpactList;
        }

        public List<DTOStage> getStageList() {
            return stageList;
        }

        /**
         * Raw status code that getTaskStatus and isRetainingDetailDuringAsyncDiagnosis interpret.
         */
        public int getStatus() {
            return status;
        }

        /**
         * Lenient check where any one of these is enough: a positive id, a positive status, a
         * health description, or a non-empty stage, care plan or impact list. A diagnosis with id
         * 0, status 0 and nothing else is unavailable.
         */
        @Override
        public boolean isAvailable() {
            return diagnosisId > 0 || status > 0 || StringUtils.isNotEmpty(healthDesc)
                    || CollectionUtil.isNotEmpty(stageList) || CollectionUtil.isNotEmpty(carePlanList)
                    || CollectionUtil.isNotEmpty(positiveImpactList) || CollectionUtil.isNotEmpty(negativeImpactList);
        }
    }


    /**
     * One entry in the positive or negative impact lists, with date text, a day count, a
     * timestamp, a title and a long description.
     */
    public static class DTOImpact extends DTOBaseModel {
        //                    date	string
        //        日期
        private String date;
        //                    dateDesc	string
        //        日期描述
        private String dateDesc;
        //                    days	int
        //        天数
        private int days;
        //                    desc	string
        //        长描述
        private String desc;
        //                    impactId	int
        //        影响 ID
        private int impactId;
        //                    timestamp	long
        //        时间戳
        private long timestamp;
        //                    title	string
        //        标题
        private String title;

        public String getDate() {
            return date;
        }

        public String getDateDesc() {
            return dateDesc;
        }

        public int getDays() {
            return days;
        }

        public String getDesc() {
            return desc;
        }

        public int getImpactId() {
            return impactId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Available with a positive impact id or a non-empty title or description; date, day count
         * and timestamp are not checked.
         */
        @Override
        public boolean isAvailable() {
            return impactId > 0 || StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(desc);
        }
    }


    /**
     * 养护阶段时间线
     */
    public static class DTOStage extends DTOBaseModel {


        //                    date	string
        //        阶段时间
        private String date;


        //                    dateDesc	string
        //        时间转化文本
        private String dateDesc;


        //                    desc	string
        //        阶段描述
        private String desc;


        //                    icon	string
        //        阶段图标
        private String icon;


        //                    name	string
        //        阶段名称
        private String name;

        //                    timestamp	long
        //        阶段时间戳
        private long timestamp;


        public String getDate() {
            return date;
        }

        public String getDateDesc() {
            return dateDesc;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Only a non-empty name makes a stage available; date, icon, description and timestamp are
         * not checked.
         */
        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(name);
        }

    }

    /**
     * 养护计划
     */
    public static class DTOCarePlan extends DTOBaseModel {


        //                    carePlanId	int
        //        养护计划 ID
        private int carePlanId;

        //                    careAction	string
        //        养护动作
        private String careAction;

        //                    date	string
        //        养护计划日期
        private String date;

        //                    isComplete	boolean
        //        是否已完成
        private boolean isComplete;

        //                    isDelay	boolean
        //        养护任务是否延期
        private boolean isDelay;

        //                    reasonList	Array.<string>
        //        养护任务延期原因
        private List<String> reasonList;

        //                    timestamp	long
        //        养护计划时间戳
        private long timestamp;

        //                    delayDesc	string
        //        推迟描述
        private String delayDesc;

        //                    dateDesc	string
        //        时间描述
        private String dateDesc;


        public String getCareAction() {
            return careAction;
        }

        public int getCarePlanId() {
            return carePlanId;
        }

        public String getDate() {
            return date;
        }

        public String getDateDesc() {
            return dateDesc;
        }

        public String getDelayDesc() {
            return delayDesc;
        }

        /**
         * Returned as stored and possibly null, unlike the outer class's list accessors.
         */
        public List<String> getReasonList() {
            return reasonList;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public boolean isDelay() {
            return isDelay;
        }

        /**
         * Available with a positive care plan id or a non-empty care action; the completion and
         * delay flags play no part.
         */
        @Override
        public boolean isAvailable() {
            return carePlanId > 0 || StringUtils.isNotEmpty(careAction);
        }
    }

    /**
     * 植物档案信息
     */
    public static class DTOPlantDetail extends DTOBaseModel {

        //                    aoiName	string
        //        区域名称
        private String aoiName;

        //                    areaId	int
        //        区域标识
        private int areaId;

        //                    areaOrigin	int
        //        区域坐标系
        private int areaOrigin;

        //                    areaType	int
        //        区域类型
        private int areaType;

        //                    createTime	string
        //        创建时间
        private String createTime;

        //                    geo	string
        //        地理坐标
        private String geo;

        //                    finishDesc	string
        //        结束生长预计日期
        private String finishDesc;

        //                    image	string
        //        植物图片链接
        private String image;

        //                    imageTime	long
        //        植物拍摄时间
        private long imageTime;

        //                    imageTimeDesc	string
        //        植物拍摄时间描述
        private String imageTimeDesc;

        //            cultivationInfo	object	是
        //        种植信息
        private DTOCultivationInfo cultivationInfo;

        //            familyGenus	Array.<string>
        //        科属
        private List<String> familyGenus;

        //            isComplete	boolean
        //        当前植物档案是否完整
        private boolean isComplete;

        //            isFinish	boolean	是
        //        植物是否结束生长
        private boolean isFinish;

        //            locationInfo	object	是
        //        所在位置信息
        private DTOPlantLocationInfo locationInfo;

        //            nickname	string
        //        植物昵称
        private String nickname;

        //            plantId	int	是
        //        植物识别 ID
        private int plantId;

        //            plantName	string	是
        //        植物名称
        private String plantName;


        public String getAoiName() {
            return aoiName;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getAreaOrigin() {
            return areaOrigin;
        }

        public int getAreaType() {
            return areaType;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * May be null; the outer getPlantingMethod guards against this before reading the method.
         */
        public DTOCultivationInfo getCultivationInfo() {
            return cultivationInfo;
        }

        public List<String> getFamilyGenus() {
            return familyGenus;
        }

        public String getFinishDesc() {
            return finishDesc;
        }

        public String getGeo() {
            return geo;
        }

        public String getImage() {
            return image;
        }

        public long getImageTime() {
            return imageTime;
        }

        public String getImageTimeDesc() {
            return imageTimeDesc;
        }

        public DTOPlantLocationInfo getLocationInfo() {
            return locationInfo;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPlantId() {
            return plantId;
        }

        public String getPlantName() {
            return plantName;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public boolean isFinish() {
            return isFinish;
        }

        /**
         * Only plantId matters, so an archive with an id but no name or image still counts as
         * available.
         */
        @Override
        public boolean isAvailable() {
            return plantId > 0;
        }


    }


    /**
     * 种植信息
     */
    public static class DTOCultivationInfo extends DTOBaseModel {
        //                    cover	string
        //        容器覆盖物
        private String cover;

        //                    diameter	string
        //        容器直径
        private String diameter;

        //                    method	string
        //        种植方式
        private String method;

        //                    potBottom	string
        //        种植容器底部
        private String potBottom;

        //                    potSize	string
        //        种植容器尺寸
        private String potSize;

        //                    potType	string
        //        种植容器类型
        private String potType;

        public String getCover() {
            return cover;
        }

        public String getDiameter() {
            return diameter;
        }

        public String getMethod() {
            return method;
        }

        public String getPotBottom() {
            return potBottom;
        }

        public String getPotSize() {
            return potSize;
        }

        public String getPotType() {
            return potType;
        }

        /**
         * Available when any one of the six container and method strings is non-empty.
         */
        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(method) || StringUtils.isNotEmpty(potType)
                    || StringUtils.isNotEmpty(potSize) || StringUtils.isNotEmpty(potBottom)
                    || StringUtils.isNotEmpty(diameter) || StringUtils.isNotEmpty(cover);
        }
    }


    /**
     * 所在位置信息
     */
    public static class DTOPlantLocationInfo extends DTOBaseModel {

        //                    floor	string
        //        楼层
        private String floor;

        //                    location	string
        //        当前植物所在位置
        private String location;


        //                    orientation	string
        //        植物朝向
        private String orientation;

        //                    ventilation	string
        //        通风
        private String ventilation;


        //                    temperature	string
        //        当前位置温度
        private String temperature;

        public String getFloor() {
            return floor;
        }

        public String getLocation() {
            return location;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getVentilation() {
            return ventilation;
        }

        /**
         * Available when any one of the five location strings is non-empty.
         */
        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(location) || StringUtils.isNotEmpty(floor)
                    || StringUtils.isNotEmpty(orientation) || StringUtils.isNotEmpty(ventilation)
                    || StringUtils.isNotEmpty(temperature);
        }
    }
}
