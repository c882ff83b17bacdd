package com.zalrevio.homepage;

import android.app.Activity;
import android.text.TextUtils;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherRequestHelper;

/**
 * Refresh state shared by the city pages. A refresh (pull, retry or a page found without data)
 * fetches the selected city; when a new location was added meanwhile, the location city is fetched
 * with it. The result comes back to the pages as a weather fetch event, and the selected page
 * reports the outcome here with {@link #onRefreshComplete(int)}.
 */
public class PageStateManager {

    private static final String TAG = "PageStateManager";

    private static volatile PageStateManager instance;

    private boolean locationUpdated;
    private String locationAreaFlag;

    private PageStateManager() {
    }

    public static PageStateManager getInstance() {
        if (instance == null) {
            synchronized (PageStateManager.class) {
                if (instance == null) {
                    instance = new PageStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the weather of the area is being fetched.
     */
    public boolean isUpdating(DBMenuArea area) {
        return WeatherRequestHelper.isRequesting(area);
    }

    /**
     * Starts a refresh of the selected city.
     *
     * @param byUser true when the user asked for it (pull, second floor), false for a refresh the
     *               page starts by itself
     * @param reason what started it, for the log
     */
    public void setRefreshing(Activity activity, boolean byUser, String reason) {
        Trace.d(TAG, "refresh (" + (byUser ? "user" : "auto") + "): " + reason);
        DBMenuArea selected = AreaModel.getInstance().getSelectedArea();
        WeatherRequestHelper.requestWeather(selected);
        if (locationUpdated) {
            locationUpdated = false;
            DBMenuArea locationArea = AreaModel.getInstance().getLocationArea();
            if (locationArea != null && locationArea != selected
                    && (locationAreaFlag == null || TextUtils.equals(locationAreaFlag, locationArea.getAreaFlag()))) {
                WeatherRequestHelper.requestWeather(locationArea);
            }
        }
    }

    /**
     * @param state 2 fetched, 3 failed with weather still shown, 4 failed with nothing to show
     */
    public void onRefreshComplete(int state) {
        Trace.d(TAG, "refresh complete: " + state);
    }

    /**
     * A new location was found, so the next refresh also fetches the location city.
     */
    public void setLocationUpdated(boolean locationUpdated) {
        this.locationUpdated = locationUpdated;
    }

    /**
     * The flag of the area now standing for the device location.
     */
    public void updateLocationAreaFlag(String areaFlag) {
        this.locationAreaFlag = areaFlag;
        this.locationUpdated = true;
    }
}
