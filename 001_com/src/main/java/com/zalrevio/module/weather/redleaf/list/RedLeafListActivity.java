/*
 * Lists red leaf spots on the shared spot list screen. request fetches all spots, toSpots turns
 * the valid entries into Spots with the numeric id as text, and openDetail hands a tapped spot to
 * the red leaf detail page, parsing the id back to a number.
 */
package com.zalrevio.module.weather.redleaf.list;

import android.content.Context;
import android.content.Intent;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.spot.SpotListActivity;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Every red leaf spot, nearest to the map's location first.
 */
public class RedLeafListActivity extends SpotListActivity<DTOCommonAllPois> {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RedLeafListActivity.class);
        // A non-activity context needs the new task flag to start a page.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "红叶景区";
    }

    @Override
    protected Observable<DTOCommonAllPois> request() {
        return RequestApiFactory.getRequestApi().getRedLeaf();
    }

    @Override
    protected List<Spot> toSpots(DTOCommonAllPois answer) {
        List<Spot> spots = new ArrayList<>();
        // A null list yields an empty list, and entries failing their own validity check are
        // dropped.
        if (answer.getList() != null) {
            for (DTOCommonAllPois.DTOPoiInfo poi : answer.getList()) {
                if (DTOBaseModel.isValidate(poi)) {
                    spots.add(new Spot(String.valueOf(poi.getId()), poi.getName(), poi.getLat(), poi.getLng()));
                }
            }
        }
        return spots;
    }

    @Override
    protected int getPlaceholderImage() {
        return R.drawable.ic_read_leaf_near_poi_placeholder;
    }

    @Override
    protected void openDetail(Spot spot) {
        // The text id came from String.valueOf of an int in toSpots, so parsing it back restores
        // the same number.
        RedLeafDetailActivity.start(this, Integer.parseInt(spot.getId()), spot.getLat(), spot.getLng(), spot.getName());
    }
}
