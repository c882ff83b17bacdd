package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.utils.WeatherRouter;

import java.util.List;

/**
 * Where the life-index cards lead: an index with a code opens its detail page for the day; an
 * entry without one opens its web page or deep link (with the area attached); the calendar opens
 * the weather calendar.
 */
public class LifeIndexNavigator {

    /**
     * The first item with the name, or null.
     */
    public static DTOLifeIndexItem findItemByName(List<DTOLifeIndexItem> items, String name) {
        if (!CollectionUtil.isNotEmpty(items)) {
            return null;
        }
        for (DTOLifeIndexItem item : items) {
            if (item != null && TextUtils.equals(item.getName(), name)) {
                return item;
            }
        }
        return null;
    }

    public static void handleItemClick(Context context, DTOLifeIndexItem item, boolean fromHome, String date, DBMenuArea area) {
        if (item == null) {
            return;
        }
        if (StringUtils.isNotEmpty(item.getCode())) {
            openLifeIndexDetail(item, fromHome, date, area);
            return;
        }
        WeatherRouter.attachAreaToAdWithHome(item, fromHome, area);
        if (TextUtils.equals(item.getClickType(), "deeplink") && StringUtils.isNotEmpty(item.getDeeplink())) {
            WeatherRouter.openDeepLinkWithContext(context, item.getDeeplink());
        } else if (StringUtils.isNotEmpty(item.getLinkurl())) {
            WeatherRouter.openWebPageWithTitle(context, item.getLinkurl(), item.getName());
        }
    }

    public static void openLifeIndexDetail(DTOLifeIndexItem item, boolean fromHome, String date, DBMenuArea area) {
        if (item == null) {
            return;
        }
        LivingIndexDetailActivity.start(fromHome, date, area, item.getCode());
    }

    public static void openCalendar(Context context, boolean fromHome) {
        WeatherRouter.openFortyDays();
    }
}
