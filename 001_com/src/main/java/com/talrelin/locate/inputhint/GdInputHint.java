package com.talrelin.locate.inputhint;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.talrelin.locate.model.MapSearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Input hints from the AMap search SDK: places whose name matches the keyword, each with a
 * location, places of the high-priority type first.
 */
public class GdInputHint {

    private static final String TAG = "GdInputHint";

    /**
     * Waits delay ms (the user may still be typing; disposing cancels it), then asks AMap. A
     * failed search gives an empty list, so the other hint sources still show.
     */
    public static Observable<List<BaseSearchModel>> search(final String keyWord, final String type,
                                                           final String highPriorityType, long delay,
                                                           final String cityName) {
        return Observable.timer(Math.max(0, delay), TimeUnit.MILLISECONDS, Schedulers.io())
                .map(tick -> query(AppContextProvider.getContext(), keyWord, type, highPriorityType, cityName));
    }

    static List<BaseSearchModel> query(Context context, String keyWord, String type, String highPriorityType,
                                       String cityName) {
        if (context == null || TextUtils.isEmpty(keyWord)) {
            return Collections.emptyList();
        }
        List<Tip> tips;
        try {
            InputtipsQuery query = new InputtipsQuery(keyWord, cityName == null ? "" : cityName);
            query.setType(type == null ? "" : type);
            query.setCityLimit(!TextUtils.isEmpty(cityName));
            tips = new Inputtips(context, query).requestInputtips();
        } catch (AMapException | RuntimeException e) {
            Trace.e(TAG, "input tips failed: " + e.getMessage());
            return Collections.emptyList();
        }
        List<BaseSearchModel> first = new ArrayList<>();
        List<BaseSearchModel> rest = new ArrayList<>();
        if (tips != null) {
            for (Tip tip : tips) {
                // Bus lines and plain keyword suggestions come without a point or id.
                if (tip == null || tip.getPoint() == null || TextUtils.isEmpty(tip.getPoiID())) {
                    continue;
                }
                MapSearchModel model = new MapSearchModel(tip.getName(), tip.getDistrict(), tip.getAddress(),
                        tip.getPoint().getLatitude(), tip.getPoint().getLongitude(), tip.getPoiID());
                (isOfType(tip.getTypeCode(), highPriorityType) ? first : rest).add(model);
            }
        }
        first.addAll(rest);
        return first;
    }

    /**
     * AMap type codes have two digits per level ("110202" is in "110000"): a tip is of a type when
     * its code starts with the type's code without the trailing "00" levels.
     */
    static boolean isOfType(String typeCode, String types) {
        if (TextUtils.isEmpty(typeCode) || TextUtils.isEmpty(types)) {
            return false;
        }
        for (String type : types.split("\\|")) {
            String prefix = type;
            while (prefix.endsWith("00")) {
                prefix = prefix.substring(0, prefix.length() - 2);
            }
            if (!prefix.isEmpty() && typeCode.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
