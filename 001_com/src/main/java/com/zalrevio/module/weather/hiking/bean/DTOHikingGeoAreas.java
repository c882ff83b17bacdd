/*
 * Holds the hiking areas for a geographic area, together with list titles, popup info, area info,
 * a scenic area id and a server timestamp. filterData prunes the area list in place, keeping only
 * entries that pass the base class isValidate check. isAvailable then reports whether any areas
 * remain, so calling filterData first makes availability reflect only valid areas.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.module.weather.map.bean.DTOAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class DTOHikingGeoAreas extends DTOBaseModel {

    //预置数据
    private boolean isDefaultData;
    private String nearbyTitle;
    private String listTitle;
    private long serverTime;
    private String scenicAreaId;
    private DTOHikingPopInfo pop;
    private DTOAreaInfo areaInfo;
    private List<DTOHikingArea> scenicList;

    public void filterData() {
        // The work is skipped when CollectionUtil reports the list as empty.
        if (CollectionUtil.isNotEmpty(scenicList)) {
            //过滤无效数据
            List<DTOHikingArea> result = new ArrayList<>();
            for (DTOHikingArea item : scenicList) {
                if (isValidate(item)) {
                    result.add(item);
                }
            }
            // The list is cleared and refilled rather than replaced, so any holder of the same
            // list reference sees the filtered content; this requires the list to be mutable.
            scenicList.clear();
            scenicList.addAll(result);
        }
    }

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public String getListTitle() {
        return listTitle;
    }

    public String getNearbyTitle() {
        return nearbyTitle;
    }

    public DTOHikingPopInfo getPop() {
        return pop;
    }

    public String getScenicAreaId() {
        return scenicAreaId;
    }

    public List<DTOHikingArea> getScenicList() {
        return scenicList;
    }

    public long getServerTime() {
        return DateUtil.toMillis(serverTime);
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(scenicList);
    }

    public boolean isDefaultData() {
        return isDefaultData;
    }

    public void setScenicAreaId(String scenicAreaId) {
        this.scenicAreaId = scenicAreaId;
    }
}
