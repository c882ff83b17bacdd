/*
 * Lists ski resorts on the shared spot list screen. request fetches every resort, toSpots keeps
 * the entries that pass their validity check, and openDetail opens the ski detail page with the
 * spot's id and name.
 */
package com.zalrevio.module.weather.skiing.list;

import android.content.Context;
import android.content.Intent;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.spot.SpotListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Every ski resort, nearest to the map's location first.
 */
public class SkiingListActivity extends SpotListActivity<DTOSkiingAllPois> {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SkiingListActivity.class);
        // A non-activity context needs the new task flag to start a page.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "滑雪场";
    }

    @Override
    protected Observable<DTOSkiingAllPois> request() {
        return RequestApiFactory.getRequestApi().getSkiing();
    }

    @Override
    protected List<Spot> toSpots(DTOSkiingAllPois answer) {
        List<Spot> spots = new ArrayList<>();
        // A null list gives an empty list of spots.
        if (answer.getList() != null) {
            for (DTOSkiingAllPois.DTOSkiingAllPoi poi : answer.getList()) {
                if (DTOBaseModel.isValidate(poi)) {
                    // Ids stay text, matching the string id the detail page sends to the server.
                    spots.add(new Spot(poi.getId(), poi.getName(), poi.getLat(), poi.getLng()));
                }
            }
        }
        return spots;
    }

    @Override
    protected int getPlaceholderImage() {
        return R.drawable.ic_skiing_near_poi_placeholder;
    }

    @Override
    protected void openDetail(Spot spot) {
        // Only the id and name travel; the detail page reads the rest from its own answer.
        SkiingDetailActivity.start(this, spot.getId(), spot.getName());
    }
}
