/*
 * Opens and fills the detail page of one ski resort on the shared spot detail screen. Unlike the
 * red leaf page, the id is text, the opening hours take the best time slot under an opening hours
 * label, and trail information is joined to the description.
 */
package com.zalrevio.module.weather.skiing.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.spot.SpotDetailActivity;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

import io.reactivex.Observable;

/**
 * Route /ar/activity/skiing/detail: one ski resort (extras param_id, param_name).
 */
public class SkiingDetailActivity extends SpotDetailActivity<DTOSkiingDetail> {

    private static final String KEY_ID = "param_id";
    private static final String KEY_NAME = "param_name";

    private String id;
    private String name;

    public static void start(Context context, String id, String name) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SkiingDetailActivity.class)
                .putExtra(KEY_ID, id)
                .putExtra(KEY_NAME, name);
        // Without an activity context the start needs the new task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        id = arguments.getString(KEY_ID);
        name = arguments.getString(KEY_NAME);
    }

    @Override
    protected String getInitialTitle() {
        return name == null ? "滑雪" : name;
    }

    @Override
    protected Observable<DTOSkiingDetail> request() {
        // A null or empty id gives null instead of a request.
        return TextUtils.isEmpty(id) ? null : RequestApiFactory.getRequestApi().getSkiingDetail(id);
    }

    @Override
    protected Detail toDetail(DTOSkiingDetail answer) {
        if (!DTOBaseModel.isValidate(answer)) {
            return null;
        }
        String description = answer.getDescription();
        // Trail information goes first: trail "12 runs" with description "Quiet resort" becomes
        // "12 runs\nQuiet resort", and with no description it is the trail text alone.
        if (!TextUtils.isEmpty(answer.getTrailInfo())) {
            description = TextUtils.isEmpty(description) ? answer.getTrailInfo()
                    : answer.getTrailInfo() + "\n" + description;
        }
        // The suitability text gets a label in front, and the level name stands in when the server
        // sent no text.
        return new Detail(answer.getName(), answer.getImage(), answer.getSkiLevelIcon(),
                "滑雪适宜度：" + answer.getSkiLevelDesc(), answer.getOpenTime(), answer.getAddress(),
                answer.getWeatherDesc(), description);
    }

    @Override
    protected String getBestTimeLabel() {
        // Relabels the slot that on this page carries openTime.
        return "开放时间：";
    }

    @Override
    protected int getPlaceholderImage() {
        return R.drawable.ic_skiing_near_poi_placeholder;
    }
}
