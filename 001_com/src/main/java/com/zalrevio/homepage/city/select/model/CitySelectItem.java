package com.zalrevio.homepage.city.select.model;

import android.app.Activity;
import android.content.Intent;

import com.melvinex.core.framework.ActivityLauncher;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.WeatherRouter;

/**
 * One cell of the city grid: a section title, a separator, the location cell, a city (added when
 * tapped), or an entry to the next level (a province, a continent or a country), which opens the
 * grid of that level. A city with districts shown under it in a row is expandable.
 */
public class CitySelectItem {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_SEPARATOR = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_CITY = 3;
    public static final int TYPE_PROVINCE = 4;
    public static final int TYPE_CONTINENT = 5;
    public static final int TYPE_COUNTRY = 6;

    private final int type;
    private final String text;
    private DBMenuArea area;
    private String nextLevelId;
    private boolean expandable;

    public CitySelectItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public DBMenuArea getArea() {
        return area;
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    /**
     * The id of the province, continent or country this entry opens.
     */
    public void setNextLevelId(String nextLevelId) {
        this.nextLevelId = nextLevelId;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isSectionTitle() {
        return type == TYPE_TITLE;
    }

    public boolean isSeparator() {
        return type == TYPE_SEPARATOR;
    }

    public boolean isLocationItem() {
        return type == TYPE_LOCATION;
    }

    public boolean isExpandable() {
        return expandable;
    }

    /**
     * What a tap does on its own: a city (not expandable) is added and the page goes on to it, an
     * entry opens its level. Titles, separators, the location cell and expandable cities are left
     * to the page.
     */
    public void handleClick(SelectCityActivity activity, int mainTabType, int adapterStyle) {
        switch (type) {
            case TYPE_CITY:
                if (!expandable && area != null) {
                    addCity(activity, mainTabType);
                }
                break;
            case TYPE_PROVINCE:
                openLevel(activity, 1, true, "arg_province_id", nextLevelId);
                break;
            case TYPE_CONTINENT:
                openLevel(activity, 1, false, "arg_international_continent", nextLevelId);
                break;
            case TYPE_COUNTRY:
                openLevel(activity, 2, false, "arg_international_country", nextLevelId);
                break;
            default:
                break;
        }
    }

    private void addCity(SelectCityActivity activity, int mainTabType) {
        if (!AreaModel.getInstance().addArea(activity, area)) {
            return;
        }
        if (activity.isReturnAfterAdd()) {
            activity.finishWithResult(area);
            return;
        }
        Intent intent = WeatherRouter.newMainIntent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag_from_choose", true);
        intent.putExtra("redirect_city_id", area.getAreaId());
        intent.putExtra("redirect_city_aoi_id", area.getAoiId());
        // A first run's launching link, handed on by the launch page.
        intent.setData(activity.getIntent().getData());
        if (mainTabType != -10000) {
            intent.putExtra("main_tab_type", mainTabType);
        }
        AreaModel.getInstance().selectArea(area.getAreaId(), area.getAoiId());
        activity.startActivity(intent);
        SelectCityActivity.closeFirstRunPages(activity);
    }

    private void openLevel(Activity activity, int level, boolean china, String idKey, String id) {
        BundleBuilder builder = BundleBuilder.create()
                .putInt("arg_city_level", level)
                .putBoolean("arg_china_city", china)
                .putString("arg_city_title", text)
                .putString(idKey, id);
        SelectCityActivity.applyBuilderIfReturning(activity, builder);
        ActivityLauncher.start(activity, SelectCityActivity.class, false, builder);
    }
}
