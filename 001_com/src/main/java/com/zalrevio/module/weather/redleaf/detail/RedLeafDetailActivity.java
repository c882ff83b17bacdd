/*
 * Opens and fills the detail page of one red leaf spot on the shared spot detail screen. start
 * packs the numeric id and the name into the intent, onHandleArguments reads them back, request
 * fetches the spot by id, and toDetail maps the answer into the screen's Detail.
 */
package com.zalrevio.module.weather.redleaf.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.spot.SpotDetailActivity;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;

import io.reactivex.Observable;

/**
 * Route /ar/activity/redLeaf/detail: one red leaf spot (extras id, poiName).
 */
public class RedLeafDetailActivity extends SpotDetailActivity<DTORedLeafDetail> {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "poiName";

    private int id;
    private String name;

    /**
     * The position is the spot's own; the page reads it from the detail answer.
     */
    public static void start(Context context, int id, double lat, double lng, String name) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RedLeafDetailActivity.class)
                .putExtra(KEY_ID, id)
                .putExtra(KEY_NAME, name);
        // Starting a page from a context that is not an activity needs the new task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        // A missing id reads as 0, which request treats as no id.
        id = arguments.getInt(KEY_ID, 0);
        name = arguments.getString(KEY_NAME);
    }

    @Override
    protected String getInitialTitle() {
        return name == null ? "红叶" : name;
    }

    @Override
    protected Observable<DTORedLeafDetail> request() {
        // Ids of 0 or below give null instead of a request.
        return id > 0 ? RequestApiFactory.getRequestApi().getRedLeafPoiInfo(id) : null;
    }

    @Override
    protected Detail toDetail(DTORedLeafDetail answer) {
        // An answer without a name is not valid and yields null.
        if (!DTOBaseModel.isValidate(answer)) {
            return null;
        }
        // The stage text fills the status slot and bestTime the best time slot; getStateDesc
        // supplies a stage name when the server sent no text.
        return new Detail(answer.getName(), answer.getImage(), answer.getStateIcon(),
                answer.getStateDesc(), answer.getBestTime(), answer.getAddress(),
                answer.getWeatherDesc(), answer.getDescription());
    }

    @Override
    protected int getPlaceholderImage() {
        return R.drawable.ic_read_leaf_near_poi_placeholder;
    }
}
