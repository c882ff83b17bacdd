package com.zalrevio.module.weather.redleaf.detail.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.map.bean.DTOLeafInfo;

/**
 * One red leaf spot: where it is, how far the leaves have turned, when they are best and the
 * weather there.
 */
public class DTORedLeafDetail extends DTOBaseModel {

    private int id;
    private String name;
    private String address;
    private String image;
    private double lat;
    private double lng;
    /**
     * 1 colouring, 2 best, 3 falling, 4 ended, anything else still green.
     */
    private int state;
    private String stateDesc;
    private String bestTime;
    private String description;
    private String weatherDesc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getState() {
        return state;
    }

    /**
     * The server's stage text, or the stage name when it sent none.
     */
    public String getStateDesc() {
        if (StringUtils.isNotEmpty(stateDesc)) {
            return stateDesc;
        }
        switch (state) {
            case 1:
                return "变色中";
            case 2:
                return "最佳观赏期";
            case 3:
                return "落叶期";
            case 4:
                return "已结束";
            default:
                return "未变色";
        }
    }

    public int getStateIcon() {
        return DTOLeafInfo.getRedLeafRes(state);
    }

    public String getBestTime() {
        return bestTime;
    }

    public String getDescription() {
        return description;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(name);
    }
}
