/*
 * Holds one process-wide, ordered list of the user's saved areas and the index of the selected
 * one, mirroring what UserAreaRepository stores. Every change goes to the repository first and is
 * then reloaded with refreshAreas. That reload runs fixLocationAreas, so only index 0 may keep the
 * location flag. Adding, deleting and locating also update shared preference keys for the widget
 * city and the deleted location city, and they refresh push tags, widgets and the resident
 * notification. resolveArea turns an AreaBuilder's ids into an area through a fixed series of
 * lookups that ends in a fallback.
 */
package com.zalrevio.homepage.data.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.LogReporter;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.melvinex.core.env.EnvHelper;
import com.zalrevio.homepage.PageStateManager;
import com.zalrevio.homepage.header.timestamp.AreaBannerTimestamps;
import com.zalrevio.notification.push.PushTagManager;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.widget.presenter.WidgetManager;
import com.talrelin.locate.util.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AreaModel {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AreaModel sInstance;
    /**
     * canAddArea compares the list size to this value for equality, and only then shows the limit
     * toast and reports the list as full.
     */
    private static final int MAX_AREA_COUNT = 30;
    private static final String TAG = "AreaModel";
    private static final int TYPE_CITY = 1;
    private static final int TYPE_PROVINCE = 3;
    private static final int TYPE_COUNTY = 2;
    private static final int TYPE_AOI = 4;
    /**
     * Starts as a synchronized wrapper, but getAreas can swap in the repository's list and
     * moveArea can swap in a plain ArrayList, so later code works on whichever list is current.
     */
    private List<DBMenuArea> mAreas = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept apart from mPosition: only setCurrentArea and clearCurrentArea change it, and
     * getSelectedArea never reads it.
     */
    private DBMenuArea mCurrentArea;
    /**
     * Index into mAreas. It is only checked for range in getSelectedArea, which resets it to 0
     * when the list has shrunk below it.
     */
    private int mPosition = 0;

    private AreaModel() {

    }

    /**
     * 道路或aoi名称是否发生变化
     */
    private static boolean isLocationChanged(LocationInfo oldLocationInfo, LocationInfo newLocationInfo) {
        // A missing info on either side counts as a change; Objects.equals treats two null roads
        // or two null AOI names as equal.
        return oldLocationInfo == null || newLocationInfo == null
                || !Objects.equals(oldLocationInfo.getRoad(), newLocationInfo.getRoad())
                || !Objects.equals(oldLocationInfo.getAoiName(), newLocationInfo.getAoiName());
    }

    public static AreaModel getInstance() {
        if (sInstance == null) {
            synchronized (AreaModel.class) {
                if (sInstance == null) {
                    sInstance = new AreaModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only index 0 may carry the location flag. It walks from the end down to index 1, clears the
     * flag on each later location entry and saves it. For [loc, A(loc), B(loc)] it clears B and
     * then A, giving num = 2.
     */
    private void fixLocationAreas(Context context) {
        if (!CollectionUtil.isNotEmpty(mAreas)) {
            return;
        }
        int num = 0;
        if (mAreas.size() > 1) {
            for (int i = mAreas.size() - 1; i >= 1; i--) {
                // The list can shrink while this loop runs, so it stops instead of reading past
                // the end.
                if (i >= mAreas.size()) {
                    return;
                }
                DBMenuArea item = mAreas.get(i);
                if (item != null && item.isLocation()) {
                    item.setLocation(false);
                    UserAreaRepository.getInstance().updateMenuArea(item);
                    num++;
                }
            }
        }
        // Every correction is reported; the toast appears only in a non-online environment.
        if(num > 0) {
            LogReporter.report("LocationCityCount", "发现" + num + "个定位城市");
            if (!EnvHelper.isOnline()) {
                ToastUtil.showLong("发现" + num + "个定位城市，已经过修正，请核验数据(测试模式提示)");
            }
        }
    }

    private boolean hasClickedSetDefaultCity() {
        // Returns true when the key was never saved, so a fresh install behaves as if the user had
        // already chosen a default city.
        return PrefsHelper.getInstance().getBoolean("have_click_set_default_city", true);
    }

    /**
     * 城市数量是否已达上限，传入城市为空、已存在或首位已是定位城市时返回false
     */
    private boolean canAddArea(DBMenuArea area, boolean isCheckMaxLimitOnly) {
        if (!isCheckMaxLimitOnly) {
            if (area == null) {
                return false;
            }
            if (containsArea(area)) {
                return false;
            }
            if (area.isLocation() && isFirstAreaLocation()) {
                return false;
            }

        }

        // Reloads from the repository when the list is empty, so the count below matches the
        // stored areas.
        getAreas();

        if (mAreas != null && mAreas.size() == MAX_AREA_COUNT) {
            ToastUtil.show("最多只能添加" + MAX_AREA_COUNT + "个城市");
            return true;
        }
        return false;
    }

    /**
     * 本次定位结果和定位城市的经纬度距离小于 1000米则认为两次定位点重合
     *
     * @param originLocationInfo 本地保存的最近一次定位信息
     * @return true:说明两次定位点距离超过1000米
     */
    private boolean isLocationMoved(LocationInfo originLocationInfo, LocationInfo currentLocationInfo) {
        // A missing current fix never counts as moved, while a missing stored fix always does. For
        // example, 1500 m counts as moved, and exactly 1000 m does not.
        if (currentLocationInfo == null) {
            return false;
        }
        if (originLocationInfo == null) {
            return true;
        }

        boolean isLocationMoved;
        float distance = DistanceUtil.getDistance(originLocationInfo.getLatitude(),
                originLocationInfo.getLongitude(), currentLocationInfo.getLatitude(),
                currentLocationInfo.getLongitude());

        isLocationMoved = distance > 1000;
        return isLocationMoved;
    }

    /**
     * The broadcast goes out only while the resident notification should be shown, and that
     * notification is dismissed first.
     */
    private void sendDefaultCityBroadcast(Context context) {
        if (context == null) {
            return;
        }
        if (ResidentNotificationHelper.shouldShowNotification()) {
            ResidentNotificationHelper.dismissNotification();
            final Intent intent = new Intent("default_city");
            context.sendBroadcast(intent);
        }
    }

    public DBMenuArea findArea(String areaId, int areaType, String aoiId, boolean useTypeFuzzy, boolean useIdFuzzy) {
        // An id whose net part parses to 0 cannot match any entry, so the list is not scanned.
        if (NumberUtil.parseInt(DBMenuArea.getNetAreaId(areaId)) == 0) {
            return null;
        }

        if (!CollectionUtil.isNotEmpty(mAreas)) {
            return null;
        }

        // An empty AOI id is normalised to "0" so it can be compared with list entries.
        if (TextUtils.isEmpty(aoiId)) {
            aoiId = "0";
        }

        // In fuzzy mode both the argument and each entry are reduced to their net id. An argument
        // with a prefix can then match an entry stored without one, or with a different prefix.
        if (useIdFuzzy) {
            areaId = DBMenuArea.getNetAreaId(areaId);
        }

        for (DBMenuArea area : mAreas) {
            if (area == null) {
                continue;
            }
            if (!TextUtils.equals(aoiId, area.getAoiId())) {
                continue;
            }

            // The first entry in list order that matches wins. With useTypeFuzzy the area type is
            // ignored; otherwise it must also be equal.
            if (TextUtils.equals(areaId, useIdFuzzy ? area.getNetAreaId() : area.getAreaId())) {
                if (useTypeFuzzy) {
                    return area;
                }
                if (areaType == area.getAreaType()) {
                    return area;
                }
            }
        }
        return null;
    }

    public void setCurrentArea(DBMenuArea area) {
        // A null argument is ignored rather than clearing the area; use clearCurrentArea for that.
        if (area != null) {
            this.mCurrentArea = area;
        }
    }

    public void clearCurrentArea() {
        this.mCurrentArea = null;
    }

    public boolean isCurrentLocation() {
        // Reads the area at mPosition, not mCurrentArea.
        DBMenuArea area = getSelectedArea();
        return area != null && area.isLocation();
    }

    public DBMenuArea getFirstArea() {
        // Skips leading null entries and returns the first real one.
        if (!CollectionUtil.isNotEmpty(mAreas)) {
            return null;
        }
        for (DBMenuArea area : mAreas) {
            if (area != null) {
                return area;
            }
        }
        return null;
    }

    /**
     * Captures the default and widget status before the record is deleted, deletes it, and reloads
     * the list. If it was the default, the first domestic area becomes the new default; otherwise
     * push tags or widget prefs are cleaned up. The widget is told in every case that gets past
     * the early returns.
     */
    public void deleteArea(final Context context, final DBMenuArea area) {
        if (context == null || area == null) {
            return;
        }
        final String areaId = area.getAreaId();
        if (!StringUtils.isNotEmpty(areaId)) {
            return;
        }

        String defaultCityId = UserAreaRepository.getInstance().getDefaultCityId();

        String defaultCityAoiId = UserAreaRepository.getInstance().getDefaultCityAoiId();
        String widgetChangedCityId = PrefsHelper.getInstance()
                .getString("widget_changed_city");
        String widgetChangedCityAoi = PrefsHelper.getInstance()
                .getString("widget_changed_city_aoi", "0");

        boolean isDefaultCity = TextUtils.equals(areaId, defaultCityId) && TextUtils
                .equals(area.getAoiId(), defaultCityAoiId);
        boolean isWidgetCity = TextUtils.equals(areaId, widgetChangedCityId) && TextUtils
                .equals(area.getAoiId(), widgetChangedCityAoi);
        boolean isLocal = false;

        if (area.isLocation()) {
            isLocal = true;
            // The deleted location city id is kept until the next successful location, which
            // removes it in handleLocationSuccess.
            PrefsHelper.getInstance()
                    .saveString("delete_loc_city_id", area.getAreaId());
        }
        UserAreaRepository.getInstance().deleteMenuArea(area);
        // The reload must happen before getFirstDomesticArea, so the deleted area cannot be picked
        // as the new default.
        refreshAreas(context);
        if (isDefaultCity) {
            // 取第一个国内城市最为默认城市
            DBMenuArea menuArea = getFirstDomesticArea();
            if (menuArea != null) {
                menuArea.setDefault(true);
                // The area is already listed, so addArea only saves its new default flag and does
                // not insert it a second time.
                addArea(context, menuArea);
            } else {
                // With no domestic area left there is no new default, so only the default-city
                // broadcast is sent.
                sendDefaultCityBroadcast(context);
            }
        } else {
            if (isLocal) {
                // 删除的是本地定位城市，通知push刷新
                PushTagManager.getInstance().updateTags("locate city remove");
            }
            if (isWidgetCity) {
                // 删除的是角标城市，清除Widget角标城市相关数据
                PrefsHelper.getInstance().remove("widget_changed_city");
                PrefsHelper.getInstance().remove("widget_changed_city_aoi");
            }
        }

        // 通知Widget城市已删除
        WidgetManager.getDefault().onAreaChanged(area, "CityRemove");
    }

    public DBMenuArea getFirstDomesticArea() {
        if (!CollectionUtil.isNotEmpty(mAreas)) {
            return null;
        }
        for (DBMenuArea it_area : mAreas) {
            if (it_area != null && !it_area.isInternational()) {
                return it_area;
            }
        }
        return null;
    }

    /**
     * 根据param中的参数获取想要的城市对象
     */
    public DBMenuArea resolveArea(AreaBuilder param) {
        if (param == null) {
            return null;
        }

        Trace.d(TAG, "获取城市参数：" + param);

        DBMenuArea area = null;

        // The default city is consulted only when the flag is set; otherwise area stays null and
        // the id lookups follow.
        if (param.isDefaultAreaFirst()) {
            area = UserAreaRepository.getInstance().getDefaultCity();
        }
        if (area != null) {
            Trace.d(TAG, "返回默认城市：" + area);
            return area;
        }

        // id为空或0，直接走兜底
        if (NumberUtil.parseInt(DBMenuArea.getNetAreaId(param.getAreaId())) == 0) {
            // A callback always decides the fallback. Without one, the selected area is used, then
            // the stored default city, but only when defaultFallbackArea is true; otherwise null
            // is returned.
            if (param.getCallback() == null) {
                if (param.isDefaultFallbackArea()) {
                    area = getSelectedArea();
                    if (area == null) {
                        area = UserAreaRepository.getInstance().getDefaultCity();
                        Trace.d(TAG, "返回兜底城市(默认兜底：默认城市)：" + area);
                    } else {
                        Trace.d(TAG, "返回兜底城市(默认兜底：当前城市)：" + area);
                    }
                }
            } else {
                area = param.getCallback().getFallbackArea();
                Trace.d(TAG, "返回兜底城市(兜底回调)：" + area);
            }
            return area;
        }

        // An area type that isValid rejects makes both list matches ignore the type and skips the
        // database lookup.
        boolean useTypeFuzzy = !DBMenuArea.isAreaTypeValid(param.getAreaType());

        // 严格匹配
        DBMenuArea menuArea = findArea(param.getAreaId(), param.getAreaType(),
                param.getAoiId(), useTypeFuzzy, false);
        if (menuArea != null) {
            if (useTypeFuzzy) {
                Trace.d(TAG, "严格匹配，根据地区id、aoiId获取到城市：" + menuArea);
            } else {
                Trace.d(TAG, "严格匹配，根据地区id、地区类型、aoiId获取到城市：" + menuArea);
            }
            return menuArea;
        }
        // 宽松匹配
        menuArea = findArea(param.getAreaId(), param.getAreaType(), param.getAoiId(),
                useTypeFuzzy, true);
        if (menuArea != null) {
            if (useTypeFuzzy) {
                Trace.d(TAG, "宽松匹配，根据地区id(去除前缀L_、T_)、aoiId获取到城市：" + menuArea);
            } else {
                Trace.d(TAG, "宽松匹配，根据地区id(去除前缀L_、T_)、地区类型、aoiId获取到城市：" + menuArea);
            }
            return menuArea;
        }
        // 从数据库中获取城市
        if (!useTypeFuzzy) {

            // The database lookup uses the net id, so a prefixed id such as one beginning with L_
            // or T_ still finds the county row.
            DBChinaCounty cityByNetId = AreaRepository.getInstance()
                    .findCounty(DBMenuArea.getNetAreaId(param.getAreaId()),
                            param.getAreaType());
            if (cityByNetId != null) {
                menuArea = new DBMenuArea(cityByNetId);
                menuArea.setAoiId(param.getAoiId());
                // The AOI name is copied only when it is not empty, not null and not the literal
                // text "null". The AOI id is copied unchanged.
                if (!Arrays.asList("", null, "null").contains(param.getAoiName())) {
                    menuArea.setAoiName(param.getAoiName());
                }
                // Marks the built area as not being one of the user's saved areas.
                menuArea.setAdded(false);
            }

            if (menuArea != null) {
                Trace.d(TAG, "根据地区id和areaType从数据库中获取到城市：" + menuArea);
                return menuArea;
            }
        }

        // 没有解析到城市，走兜底

        if (param.getCallback() == null) {
            if (param.isDefaultFallbackArea()) {
                area = getSelectedArea();
                if (area == null) {
                    area = UserAreaRepository.getInstance().getDefaultCity();
                    Trace.d(TAG, "返回兜底城市(默认兜底：默认城市)：" + area);
                } else {
                    Trace.d(TAG, "返回兜底城市(默认兜底：当前城市)：" + area);
                }
            }
        } else {
            area = param.getCallback().getFallbackArea();
            Trace.d(TAG, "返回兜底城市(兜底回调)：" + area);
        }
        return area;
    }

    public DBMenuArea findAreaByIds(String areaId, String aoiId) {
        // The type argument 0 is ignored, because the type check is switched off; the id and AOI
        // id must match exactly.
        return findArea(areaId, 0, aoiId, true, false);
    }

    /**
     * Returns a fixed pair when the input is null, when an international area has no domestic area
     * to stand in for it, or when either county lookup fails. Otherwise it pairs the name of the
     * parent city with the net id that was looked up. For example, a county row whose cityId
     * points at a city row yields (that city's name, the county's net id).
     */
    public Pair<String, String> getCityNameAndCode(DBMenuArea cityInfo) {
        Pair<String, String> pair = new Pair<>("北京市", "54511");
        if (cityInfo == null) {
            return pair;
        }

        String netCityId = null;
        if (cityInfo.isInternational()) {
            // An international area has no county row, so the first domestic area in the list
            // supplies the id.
            for (DBMenuArea area : AreaModel.getInstance().getAreas()) {
                if (area != null && !area.isInternational()) {
                    netCityId = area.getNetAreaId();
                    break;
                }
            }
            if (netCityId == null) {
                return pair;
            }
        } else {
            netCityId = cityInfo.getNetAreaId();
        }

        DBChinaCounty county = AreaRepository.getInstance()
                .findCountyById(netCityId);
        if (county != null) {
            // The county's getCityId leads to the parent city's row, whose name goes into the
            // pair. The code stays the county-level net id.
            DBChinaCounty cityCounty = AreaRepository.getInstance()
                    .findCountyById(String.valueOf(county.getCityId()));

            if (cityCounty != null) {
                pair = new Pair<>(cityCounty.getName(), netCityId);
            }
        }
        return pair;
    }

    /**
     * Returns the live list, not a copy. When the list is empty it replaces the field with the
     * repository's list, so the reference can change between calls.
     */
    public List<DBMenuArea> getAreas() {
        if (!CollectionUtil.isNotEmpty(mAreas)) {
            Trace.i("MainFrag", "AreaModel : mAreas empty");
            mAreas = UserAreaRepository.getInstance().loadAllMenuAreas(false);
        }
        return mAreas;
    }

    public DBMenuArea getCurrentArea() {
        return mCurrentArea;
    }

    public List<Pair<String, String>> getAreaIdPairs() {
        List<Pair<String, String>> idPairs = new ArrayList<>();
        if (mAreas == null || mAreas.size() == 0) {
            return idPairs;
        }

        // Iterates over a copy so the loop does not fail if other code changes the list meanwhile.
        // Null entries are skipped.
        List<DBMenuArea> currentAreas = new ArrayList<>(mAreas);
        for (DBMenuArea area : currentAreas) {
            if (area != null) {
                idPairs.add(new Pair<>(area.getAreaId(), area.getAoiId()));
            }
        }
        return idPairs;
    }

    public DBMenuArea getSelectedArea() {
        if (mAreas != null && mAreas.size() > 0) {
            // A stale index past the end is reset to 0 here, so the first area is returned.
            if (mAreas.size() > mPosition) {
                return mAreas.get(mPosition);
            } else {
                mPosition = 0;
                return mAreas.get(0);
            }
        }
        return null;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Builds entries such as Name(id:X,type:1,aoiId:Y,aoiName:Z), joined with "|". The aoiId part
     * is omitted when it is empty or "0", and null entries are skipped.
     */
    public String toDebugString(Context context) {
        if (context == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (mAreas != null && mAreas.size() > 0) {
            for (int i = 0; i < mAreas.size(); i++) {
                DBMenuArea area = mAreas.get(i);
                if (area == null) {
                    continue;
                }
                builder.append(area.getAreaName()).append("(");
                builder.append("id:").append(area.getAreaId()).append(",");
                builder.append("type:").append(area.getAreaType());
                if (StringUtils.isNotEmpty(area.getAoiId())
                        && !TextUtils.equals("0", area.getAoiId())) {
                    builder.append(",aoiId:").append(area.getAoiId());
                }
                if (StringUtils.isNotEmpty(area.getAoiName())) {
                    builder.append(",aoiName:").append(area.getAoiName());
                }
                builder.append(")");
                if (i != mAreas.size() - 1) {
                    builder.append("|");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns the first area flagged as location. After fixLocationAreas that can only be index 0.
     */
    public DBMenuArea getLocationArea() {
        if (mAreas == null || mAreas.isEmpty()) {
            return null;
        }
        for (DBMenuArea area : mAreas) {
            if (area == null) {
                continue;
            }
            if (area.isLocation()) {
                return area;
            }
        }
        return null;
    }

    public boolean hasDefaultArea() {
        if (CollectionUtil.isNotEmpty(mAreas)) {
            for (DBMenuArea area : mAreas) {
                if (area != null && area.isDefault()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the new fix with the stored location city. A different county adds the new location
     * area and reports areaChanged. The same county only updates the saved location info and
     * reports roadChanged. locationArea and callback are used without null checks.
     */
    public void handleLocationSuccess(final Activity context,
            final LocationArea locationArea, final LocCallback callback) {
        Trace.d(TAG, "handleLocSuccess() called with:" + ", locationArea = [" + locationArea + "]");
        if (!TextUtils.isEmpty(PrefsHelper.getInstance().getString("delete_loc_city_id"))) {
            PrefsHelper.getInstance().remove("delete_loc_city_id");
        }
        int levelMatch = 0;
        // Read from the repository, not from mAreas, so it reflects the stored location record
        // even if the list is stale.
        DBMenuArea oldLocationMenuArea = UserAreaRepository.getInstance().getLocationCity();
        if (oldLocationMenuArea != null) {
            DBChinaCounty oldLocationCounty = AreaRepository.getInstance()
                    .findCounty(oldLocationMenuArea.getAreaId(),
                            oldLocationMenuArea.getAreaType());
            // When the stored location's county cannot be found, levelMatch stays 0. None of the
            // branches below then run, and no callback is called.
            if (oldLocationCounty == null) {
                levelMatch = 0;
            } else if (TextUtils.equals(locationArea.getCountyName(), oldLocationCounty.getName())) {
                levelMatch = 1; // 确定定位 = 当前使用的区县
            } else if (TextUtils
                    .equals(oldLocationCounty.fetchCityName(), locationArea.getCityName())) {
                levelMatch = 2; // 确定定位 != 当前使用的区县，但是定位城市 = 当前使用的城市
            } else {
                levelMatch = 3; // 确定定位 != 当前使用的区县，定位城市 ！= 当前使用的城市
            }

            if (levelMatch == 3 || levelMatch == 2) {
                // addArea gives the new area the old location record's id, so the stored location
                // row is replaced rather than a second one being added.
                DBMenuArea current = new DBMenuArea(locationArea);
                addArea(context, current);
                callback.areaChanged();
                return;
            }

            if (levelMatch == 1) {
                // 确定定位的区县 和之前定位的区县一致，保存最新的定位信息
                boolean newOrOld;
                boolean roadChanged = true;
                LocationInfo oldInfo = UserAreaRepository.getLocationInfo();
                LocationInfo newInfo = locationArea.getLocationInfo();
                // Without new location info nothing is saved, and both flags are reported as
                // false.
                if (newInfo == null) {
                    callback.roadChanged(false, false);
                    return;
                } else {
                    roadChanged = isLocationChanged(oldInfo, newInfo);
                }

                // A fresh fix replaces the stored info when there was none or the fix moved more
                // than 1000 m. Otherwise the old coordinates are kept and only road, AOI name and
                // address are taken from the new fix.
                if (oldInfo == null) {
                    newOrOld = true;
                } else if (isLocationMoved(oldInfo, newInfo)) {
                    newOrOld = true;
                } else {
                    newOrOld = false;
                    oldInfo.setRoad(newInfo.getRoad());
                    oldInfo.setAoiName(newInfo.getAoiName());
                    oldInfo.setAddress(newInfo.getAddress());
                }
                if (!newOrOld) {
                    newInfo = oldInfo;
                }
                UserAreaRepository.saveLocationInfo(newInfo);
                // The reload lets the list pick up the location info saved just before.
                refreshAreas(context);
                callback.roadChanged(newOrOld, roadChanged);
            }
        } else {
            addArea(context, new DBMenuArea(locationArea));
            callback.areaChanged();
        }
    }

    /**
     * Matches compare each entry's net id with areaId, so areaId should be given without a prefix.
     */
    public DBMenuArea pickFallbackArea(String areaId, int areaType) {
        // 优先取地区id和类型都匹配的城市（默认、定位、其他依次），其次取其余城市（默认、定位、其他依次）
        DBMenuArea currentAreaIdDefaultFirst = null;
        DBMenuArea currentAreaIdLocationFirst = null;
        DBMenuArea currentAreaIdFirst = null;
        // The default and location candidates are overwritten on each hit, so the last such entry
        // wins, while the plain candidates keep the first hit. For [A(default), B(default)] with
        // no id match, B is returned.
        DBMenuArea areaIdDefaultFirst = null;
        DBMenuArea areaIdLocationFirst = null;
        DBMenuArea areaIdFirst = null;
        // 遍历城市列表的副本
        ArrayList<DBMenuArea> areas;
        // getAreas may reload the list first; the loop then runs over a copy of it.
        if (CollectionUtil.isNotEmpty(getAreas())) {
            areas = new ArrayList<>(mAreas);

            for (DBMenuArea item : areas) {
                if (item == null) {
                    continue;
                }
                boolean areaIdMatch = TextUtils.equals(item.getNetAreaId(), areaId);
                boolean matchLevelEqual = areaIdMatch && item.getAreaType() == areaType;
                if (matchLevelEqual) {
                    if (item.isDefault()) {
                        currentAreaIdDefaultFirst = item;
                    }
                    if (item.isLocation()) {
                        currentAreaIdLocationFirst = item;
                    }
                    if (!item.isDefault() && !item.isLocation() && currentAreaIdFirst == null) {
                        currentAreaIdFirst = item;
                    }
                    continue;
                }

                if (item.isDefault()) {
                    areaIdDefaultFirst = item;
                }
                if (item.isLocation()) {
                    areaIdLocationFirst = item;
                }
                if (!item.isDefault() && !item.isLocation() && areaIdFirst == null) {
                    areaIdFirst = item;
                }
            }
            if (currentAreaIdDefaultFirst != null) {
                return currentAreaIdDefaultFirst;
            } else if (currentAreaIdLocationFirst != null) {
                return currentAreaIdLocationFirst;
            } else if (currentAreaIdFirst != null) {
                return currentAreaIdFirst;
            } else if (areaIdDefaultFirst != null) {
                return areaIdDefaultFirst;
            } else if (areaIdLocationFirst != null) {
                return areaIdLocationFirst;
            } else if (areaIdFirst != null) {
                return areaIdFirst;
            }
        }

        return null;
    }

    public boolean hasDomesticArea() {
        if (mAreas != null) {
            try {
                for (int i = 0; i < mAreas.size(); i++) {
                    // The index check and the catch guard against the list shrinking during the
                    // loop. Any exception makes the method return false.
                    if (i < mAreas.size() && !mAreas.get(i).isInternational()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isFirstAreaLocation() {
        if (!CollectionUtil.isNotEmpty(mAreas)) {
            return false;
        }
        // Looks only at index 0, which is the one place the location area is kept.
        DBMenuArea area = mAreas.get(0);
        return area != null && area.isLocation();
    }

    /**
     * 添加地区
     *
     * @return false 添加失败，否则成功
     */
    public boolean addArea(Context context, DBMenuArea menuArea) {
        // Returns true whenever the area is saved, whether it was inserted or only updated.
        if (context == null || menuArea == null) {
            return false;
        }

        if (canAddArea(menuArea, false)) {
            return false;
        }

        // Records that at least one area has been inserted.
        PrefsHelper.getInstance().saveBoolean("has_inserted_area", true);

        // Read before the save below, so it is still the previous location record.
        DBMenuArea oldLocationArea = UserAreaRepository.getInstance().getLocationCity();

        boolean locationChange = false;
        if (menuArea.isLocation()) {
            // A new or different location area takes over the old record's id and default flag. It
            // also becomes the default when the user has never set a default city. Its location
            // info and area flag are then saved.
            if (oldLocationArea == null || !oldLocationArea.isEqualsArea(menuArea)) {
                locationChange = true;
                if (!hasClickedSetDefaultCity()) {
                    // 未点击过设置默认城市时，把定位设为默认
                    menuArea.setDefault(true);
                }
                if (oldLocationArea != null && oldLocationArea.isDefault()) {
                    menuArea.setDefault(true);
                }
                if (oldLocationArea != null) {
                    menuArea.setId(oldLocationArea.getId());
                }
                UserAreaRepository.saveLocationInfo(menuArea.getLocationInfo());
                PageStateManager.getInstance().updateLocationAreaFlag(menuArea.getAreaFlag());
            } else {
                // The same location area again: it keeps the old record's id, so the save updates
                // that record. It also keeps the default flag, but only when the area ids are
                // equal.
                if (TextUtils.equals(oldLocationArea.getAreaId(), menuArea.getAreaId())) {
                    if (oldLocationArea.isDefault()) {
                        menuArea.setDefault(true);
                    }
                    menuArea.setId(oldLocationArea.getId());
                }
            }
        }

        DBMenuArea oldDefaultArea = UserAreaRepository.getInstance().getDefaultCity();
        boolean defaultChange = false;
        // The first area ever added becomes the default. A new default that differs from the
        // stored one, or that replaces a first listed area no one flagged, counts as a default change.
        if (oldDefaultArea == null || (menuArea.isDefault() && (!oldDefaultArea.isDefault() || !oldDefaultArea.isEqualsArea(menuArea)))) {
            menuArea.setDefault(true);
            defaultChange = true;
        }
        // Saves the record first; the in-memory list is changed after this.
        UserAreaRepository.getInstance().newOrUpdate(menuArea);

        // Snapshot taken before the insert below, so the check sees the list as it was before this
        // call.
        List<Pair<String, String>> currentIdPairs = getAreaIdPairs();
        Pair<String, String> currentAreaIdPair = new Pair<>(menuArea.getAreaId(), menuArea.getAoiId());

        // The area is inserted first (after a leading location area) only when its (areaId, aoiId)
        // pair is absent. An entry that is already listed is only updated in the store and picked
        // up by refreshAreas.
        boolean added = !currentIdPairs.contains(currentAreaIdPair);
        if (added) {
            // A location area goes to index 0. Any other area goes to index 1 when a location area
            // leads, and to index 0 otherwise. For example, adding B to [loc, A] gives [loc, B,
            // A].
            mAreas.add(!menuArea.isLocation() && isFirstAreaLocation() ? 1 : 0, menuArea);
            AreaBannerTimestamps.recordAddCity(menuArea);
            // The new order is persisted before the reload, so refreshAreas gets back the same
            // order.
            UserAreaRepository.getInstance().persistSort(mAreas);
        }
        refreshAreas(AppContextHolder.getContext());
        // A default change drops the widget's own chosen city and sends the default-city
        // broadcast. Only without a default change is the widget city moved to the new location.
        if (defaultChange) {
            PrefsHelper.getInstance().remove("widget_changed_city");
            PrefsHelper.getInstance().remove("widget_changed_city_aoi");
            sendDefaultCityBroadcast(context);
        } else if (locationChange) {
            String changeLocationId = PrefsHelper.getInstance()
                    .getString("widget_changed_city");
            // A widget city starting with L_ is moved to the new location area, so the widget
            // follows the user's location.
            if (StringUtils.isNotEmpty(changeLocationId) && changeLocationId.startsWith("L_")) {
                PrefsHelper.getInstance()
                        .saveString("widget_changed_city", menuArea.getAreaId());
                PrefsHelper.getInstance()
                        .saveString("widget_changed_city_aoi", menuArea.getAoiId());
            }
        }
        // The push tags follow the listed cities and the default city.
        if ((added || defaultChange) && (!menuArea.isLocation() || menuArea.hasRealLocationArea())) {
            PushTagManager.getInstance().updateTags("area change");
        }
        WidgetManager.getDefault().onAreaChanged(menuArea, "CityChange");
        return true;
    }

    public boolean isMaxCountReached() {
        // Passing true skips the null and duplicate checks, so this returns true only when the
        // list holds MAX_AREA_COUNT areas. It also shows the limit toast in that case.
        return canAddArea(null, true);
    }

    public boolean containsArea(DBMenuArea area) {
        if (area == null) {
            return false;
        }

        boolean isContained = false;

        // getAreas may reload the list. The scan runs on a copy and uses isEqualsArea, not id
        // equality.
        List<DBMenuArea> areaList = AreaModel.getInstance().getAreas();
        if (CollectionUtil.isNotEmpty(areaList)) {
            ArrayList<DBMenuArea> currentAreas = new ArrayList<>(areaList);
            for (DBMenuArea item : currentAreas) {
                if (item != null && item.isEqualsArea(area)) {
                    isContained = true;
                    break;
                }
            }
        }

        return isContained;
    }

    public void restoreLastPosition() {
        int position = PrefsHelper.getInstance()
                .getInt("last_exit_position", 0);
        // A stored position that is negative or past the end is reset to 0, both in prefs and in
        // memory.
        if (mAreas != null && mAreas.size() > position && position >= 0) {
            setPosition(position);
        } else {
            PrefsHelper.getInstance()
                    .saveInt("last_exit_position", 0);
            setPosition(0);
        }
    }

    public void refreshAreas(Context context) {
        Trace.d(TAG, "refreshArea");
        try {

            // The load happens before the clear, so a failing load leaves the old list in place.
            // clear and addAll act on whatever list mAreas currently references.
            List<DBMenuArea> areas = UserAreaRepository.getInstance().loadAllMenuAreas(false);
            mAreas.clear();
            if (CollectionUtil.isNotEmpty(areas)) {
                mAreas.addAll(areas);
            }

            // Runs after every reload, so only index 0 can keep the location flag.
            fixLocationAreas(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLocationInfo(LocationInfo locationInfo) {
        // Invalid info is ignored. Otherwise it is saved first, and then every location entry in
        // the list is rewritten through updateLocationArea.
        if (!DTOBaseModel.isValidate(locationInfo)) return;
        UserAreaRepository.saveLocationInfo(locationInfo);
        if (CollectionUtil.isNotEmpty(mAreas)) {
            for (DBMenuArea localAreaItem : mAreas) {
                if (localAreaItem != null && localAreaItem.isLocation()) {
                    UserAreaRepository.updateLocationArea(localAreaItem);
                }
            }
        }
    }


    public void setPosition(int position) {
        // No range check here; getSelectedArea resets an out-of-range value later.
        this.mPosition = position;
    }

    public void selectArea(String areaId, String aoiId) {

        // Needs an exact match on both area id and AOI id, with an empty AOI id treated as "0".
        // When nothing matches the position is unchanged, and a toast names the area if the
        // repository knows it.
        if (!StringUtils.isNotEmpty(areaId)) return;

        if (!StringUtils.isNotEmpty(aoiId)) {
            aoiId = "0";
        }
        boolean hasSet = false;
        if (mAreas != null) {
            for (int i = 0; i < mAreas.size(); i++) {
                DBMenuArea area = mAreas.get(i);

                if (area != null && TextUtils.equals(areaId, area.getAreaId()) && TextUtils.equals(aoiId, area.getAoiId())) {
                    hasSet = true;
                    setPosition(i);
                    break;
                }
            }

            if (!hasSet) {
                String cityName = AreaRepository.getInstance().getAreaName(areaId);
                if (cityName != null) {
                    ToastUtil.show(String.format("%s已删除，请重新添加", cityName));
                }
            }
        }

    }

    /**
     * 尝试选择该城市，模糊匹配
     */
    public void selectAreaFuzzy(String areaId, String aoiId) {
        if (!StringUtils.isNotEmpty(areaId)) return;

        if (!StringUtils.isNotEmpty(aoiId)) {
            aoiId = "0";
        }
        boolean hasSet = false;
        if (mAreas != null) {
            int position;
            // 精确匹配
            for (position = 0; position < mAreas.size(); position++) {
                DBMenuArea area = mAreas.get(position);

                if (area != null && TextUtils.equals(areaId, area.getAreaId()) && TextUtils.equals(aoiId, area.getAoiId())) {
                    hasSet = true;
                    setPosition(position);
                    break;
                }
            }
            // 模糊匹配
            if (!hasSet) {
                for (position = 0; position < mAreas.size(); position++) {
                    DBMenuArea area = mAreas.get(position);
                    if (area != null && TextUtils.equals(DBMenuArea.getNetAreaId(area.getAreaId()), DBMenuArea.getNetAreaId(areaId)) && TextUtils.equals(area.getAoiId(), aoiId)) {
                        hasSet = true;
                        setPosition(position);
                        break;
                    }
                }
            }
            // 继续模糊匹配
            if (!hasSet) {
                for (position = 0; position < mAreas.size(); position++) {
                    DBMenuArea area = mAreas.get(position);
                    // getRealNetAreaId is turned into text with String.valueOf before the
                    // comparison.
                    if (area != null && TextUtils.equals(String.valueOf(area.getRealNetAreaId()), DBMenuArea.getNetAreaId(areaId)) && TextUtils.equals(area.getAoiId(), aoiId)) {
                        hasSet = true;
                        setPosition(position);
                        break;
                    }
                }
            }
            if (!hasSet) {
                String cityName = AreaRepository.getInstance().getAreaName(areaId);
                if (cityName != null) {
                    ToastUtil.show(String.format("%s已删除，请重新添加", cityName));
                }
            }
        }

    }

    /**
     * from and to are positions that leave out a leading location area. When index 0 is the
     * location area, both are shifted by one so it stays first. Example: [loc, A, B] with
     * moveArea(0, 1) becomes from=1, to=2, giving [loc, B, A]. The move is done on a copy, and
     * mAreas is then replaced by that plain ArrayList before the order is persisted; the selected
     * area stays selected at its new index.
     */
    public void moveArea(int from, int to) {
        if (!CollectionUtil.isNotEmpty(mAreas)) {
            return;
        }
        List<DBMenuArea> menuAreas = new ArrayList<>(mAreas);
        if (AreaModel.getInstance().isFirstAreaLocation()) {
            from++;
            to++;
        }

        // Bounds are checked after the shift, so moving into or out of the location slot is
        // rejected. For [loc, A], moveArea(1, 0) becomes from=2, which is out of range.
        if (from < 0 || to < 0) {
            return;
        }
        if (from >= menuAreas.size() || to >= menuAreas.size()) {
            return;
        }

        DBMenuArea movedArea = menuAreas.get(from);
        if (movedArea == null) {
            return;
        }
        // Taken before the move so the same area can be found again and kept selected.
        DBMenuArea selected = getSelectedArea();
        menuAreas.remove(movedArea);
        menuAreas.add(to, movedArea);
        mAreas = menuAreas;
        // indexOf gives -1 when nothing was selected, and Math.max turns that into 0.
        mPosition = Math.max(0, menuAreas.indexOf(selected));
        UserAreaRepository.getInstance().persistSort(mAreas);
        // Only the clock widget style is refreshed after a reorder.
        WidgetManager.getDefault().sendWidgetStyleDataRefresh("CityChange", "Widget4x2Clock", false);
    }

    public void selectDefaultArea() {
        if (!hasDefaultArea()) {
            return;
        }
        if (mAreas != null) {
            // The loop does not stop at the first match, so when several areas are flagged default
            // the last one is selected.
            for (int i = 0; i < mAreas.size(); i++) {
                DBMenuArea area = mAreas.get(i);
                if (area == null || !area.isDefault()) {
                    continue;
                }
                setPosition(i);
            }
        }

    }

    /**
     * Collects the lookup parameters for resolveArea. areaType defaults to 0 and
     * defaultFallbackArea to true, so without further settings an unresolved id falls back to the
     * selected or default area.
     */
    public static class AreaBuilder {
        private boolean defaultAreaFirst;
        private String areaId;
        private int areaType;
        private String aoiId;
        private String aoiName;
        private Callback callback;
        private boolean defaultFallbackArea = true;

        public AreaBuilder setAoiName(String aoiName) {
            this.aoiName = aoiName;
            return this;
        }

        public String getAoiId() {
            return aoiId;
        }

        public String getAoiName() {
            return aoiName;
        }

        public String getAreaId() {
            return areaId;
        }

        public int getAreaType() {
            return areaType;
        }

        public boolean isDefaultAreaFirst() {
            return defaultAreaFirst;
        }

        public Callback getCallback() {
            return callback;
        }

        public boolean isDefaultFallbackArea() {
            return defaultFallbackArea;
        }

        public AreaBuilder setAoiId(String aoiId) {
            this.aoiId = aoiId;
            return this;
        }

        public AreaBuilder setAreaId(String areaId) {
            this.areaId = areaId;
            return this;
        }

        public AreaBuilder setAreaType(int areaType) {
            this.areaType = areaType;
            return this;
        }

        public AreaBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public AreaBuilder setDefaultFallbackArea(boolean defaultFallbackArea) {
            this.defaultFallbackArea = defaultFallbackArea;
            return this;
        }

        public AreaBuilder setDefaultAreaFirst(boolean defaultAreaFirst) {
            this.defaultAreaFirst = defaultAreaFirst;
            return this;
        }

        @Override
        public String toString() {
            return "AreaBuilder{" +
                    "defaultAreaFirst=" + defaultAreaFirst +
                    ", areaId='" + areaId + '\'' +
                    ", areaType=" + areaType +
                    ", aoiId='" + aoiId + '\'' +
                    ", aoiName='" + aoiName + '\'' +
                    ", callback=" + callback +
                    ", defaultFallbackArea=" + defaultFallbackArea +
                    '}';
        }

        /**
         * When set, it alone supplies resolveArea's fallback, and defaultFallbackArea is ignored.
         */
        public interface Callback {
            DBMenuArea getFallbackArea();
        }
    }

    /**
     * roadChanged is called only when the located county equals the stored one. locItemChanged is
     * true when the new fix replaced the saved one, and addressChanged is true when the road or
     * AOI name differs. areaChanged follows a new location area being added.
     */
    public interface LocCallback {
        void roadChanged(boolean locItemChanged, boolean addressChanged);

        void areaChanged();
    }

}
