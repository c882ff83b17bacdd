/*
 * Builds the rain map's list of time slots by merging two server responses and marks at most one
 * slot as selected. Slots from timeRangePic go in first. pic's slots follow, except those flagged
 * as within the future 120 minutes. A later slot with the same code replaces the stored value but
 * keeps the first slot's position in the LinkedHashMap. Server time and tutorial come from
 * timeRangePic when it is valid, otherwise from pic.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RainWeatherMapResponse extends AbstractWeatherMapResponse {

    private final List<AbstractWeatherMapTimeArea> timeAreaList;

    public RainWeatherMapResponse(DTOWeatherMapMaterials timeRangePic,
                                  DTOWeatherMapRBPic pic,
                                  String selectedCode) {
        AbstractWeatherMapResponse response = null;
        if (DTOBaseModel.isValidate(timeRangePic)) {
            response = timeRangePic;
        } else {
            // pic is used here even when it is not valid. Only a null response skips copying
            // serverTime and tutorial.
            response = pic;
        }
        if (response != null) {
            this.serverTime = response.getServerTime();
            this.tutorial = response.getTutorial();
        }

        //region 合并数据
        final LinkedHashMap<String, AbstractWeatherMapTimeArea> timeAreas = new LinkedHashMap<>();
        addTimeAreas(timeAreas, timeRangePic, false);
        addTimeAreas(timeAreas, pic, true);
        timeAreaList = new ArrayList<>(timeAreas.values());
        //endregion

        //region 选定时间段，确定传参的有效性； 选定请求时间
        if (!timeAreas.containsKey(selectedCode)) {
            selectedCode = getSelectedCode(timeRangePic);
        }
        if (!timeAreas.containsKey(selectedCode)) {
            selectedCode = getSelectedCode(pic);
        }
        if (!timeAreas.containsKey(selectedCode) && !timeAreaList.isEmpty()) {
            selectedCode = timeAreaList.get(0).getCode();
        }
        // Rewrites every slot's flag, which clears selections carried in from either response.
        // When the list is empty, selectedCode may stay null.
        for (AbstractWeatherMapTimeArea timeArea : timeAreaList) {
            timeArea.setSelected(timeArea.getCode().equals(selectedCode));
        }
        //endregion
    }

    private static void addTimeAreas(Map<String, AbstractWeatherMapTimeArea> timeAreas,
                                     AbstractWeatherMapResponse response,
                                     boolean isHistoryRB) {
        if (!DTOBaseModel.isValidate(response)) {
            return;
        }
        for (AbstractWeatherMapTimeArea timeArea : response.getTimeAreaList()) {
            // Slots with an empty code are dropped, because the code is the merge key.
            if (!DTOBaseModel.isValidate(timeArea) || !StringUtils.isNotEmpty(timeArea.getCode())) {
                continue;
            }
            if (!isHistoryRB || !timeArea.isFuture120m()) {
                timeAreas.put(timeArea.getCode(), timeArea);
            }
        }
    }

    private static String getSelectedCode(AbstractWeatherMapResponse response) {
        if (DTOBaseModel.isValidate(response)) {
            for (AbstractWeatherMapTimeArea timeArea : response.getTimeAreaList()) {
                if (DTOBaseModel.isValidate(timeArea) && timeArea.isSelected()) {
                    return timeArea.getCode();
                }
            }
        }
        return null;
    }

    @Override
    public List<AbstractWeatherMapTimeArea> getTimeAreaList() {
        return timeAreaList;
    }
}
