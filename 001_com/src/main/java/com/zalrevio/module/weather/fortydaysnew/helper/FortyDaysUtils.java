package com.zalrevio.module.weather.fortydaysnew.helper;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfo;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfoModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * The public-holiday plan for the weather calendar's "休"/"班" marks: fetched once per process
 * when the 40-day page starts, then looked up by date ("yyyy-MM-dd").
 */
public class FortyDaysUtils {

    private static final Map<String, DTOYearHolidayInfo> HOLIDAYS = new HashMap<>();
    private static boolean requested;

    /**
     * Asks for the plan unless it has been asked for or received already.
     */
    public static synchronized void initialize() {
        if (requested) {
            return;
        }
        requested = true;
        RequestApiFactory.getRequestApi()
                .getYearHolidayInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<DTOYearHolidayInfoModel>() {
                    @Override
                    public void onNext(DTOYearHolidayInfoModel model) {
                        if (!DTOBaseModel.isValidate(model)) {
                            return;
                        }
                        synchronized (FortyDaysUtils.class) {
                            for (DTOYearHolidayInfo info : model.getHolidayList()) {
                                if (DTOBaseModel.isValidate(info)) {
                                    HOLIDAYS.put(info.getDate(), info);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        synchronized (FortyDaysUtils.class) {
                            // Lets the next page start ask again.
                            requested = false;
                        }
                    }
                });
    }

    /**
     * The day's holiday entry, or null for an ordinary day.
     */
    public static synchronized DTOYearHolidayInfo getHolidayInfo(String date) {
        return StringUtils.isEmpty(date) ? null : HOLIDAYS.get(date);
    }
}
