/*
 * Lists the scenic spots of one kind of flower, sakura or oilseed rape, by filling in the hooks of
 * the generic spot list. start puts the kind into the intent. onHandleArguments reads it back into
 * type, and the title, request, placeholder and detail hooks all branch on it through isSakura.
 * toSpots turns the answer's valid POIs into Spot rows, and openDetail passes the same kind on to
 * the detail page.
 */
package com.zalrevio.module.weather.flowers.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.spot.SpotListActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Every sakura spot or every oilseed rape field (by map type), nearest to the map's location first.
 */
public class FlowersListActivity extends SpotListActivity<DTOCommonAllPois> {

    private static final String KEY_TYPE = "type";

    private String type;

    public static void start(Context context, String type) {
        start(context, type, false);
    }

    /**
     * @param fromBubble opened from the map bubble rather than from the nearby list; the page
     *                   is the same from either place
     */
    public static void start(Context context, String type, boolean fromBubble) {
        // A null context opens nothing and fails silently.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FlowersListActivity.class)
                .putExtra(KEY_TYPE, type);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs a new task; without this flag Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        type = arguments.getString(KEY_TYPE);
    }

    /**
     * Any type other than the sakura constant, null included, is treated as oilseed rape.
     */
    private boolean isSakura() {
        return FlowersDetailActivity.TYPE_SAKURA.equals(type);
    }

    @Override
    protected String getPageTitle() {
        return isSakura() ? "樱花景区" : "油菜花景区";
    }

    @Override
    protected Observable<DTOCommonAllPois> request() {
        return isSakura() ? RequestApiFactory.getRequestApi().getSakura()
                : RequestApiFactory.getRequestApi().getOilseedRapeFlower();
    }

    @Override
    protected List<Spot> toSpots(DTOCommonAllPois answer) {
        List<Spot> spots = new ArrayList<>();
        // A null list yields an empty spot list. POIs that fail validation are dropped, and the
        // numeric id becomes a string, e.g. 42 becomes "42".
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
        return isSakura() ? R.drawable.ic_sakura_near_poi_placeholder
                : R.drawable.ic_oilseed_flower_near_poi_placeholder;
    }

    @Override
    protected void openDetail(Spot spot) {
        // The kind is passed on so the detail page shows the same flower.
        FlowersDetailActivity.start(this, spot.getId(), spot.getName(), type);
    }
}
