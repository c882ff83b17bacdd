/*
 * Supplies the flower-spot specifics to the shared spot detail screen. start packs id, name and
 * type into the intent extras, onHandleArguments reads them back, and the type string then picks
 * the title fallback, the request and the placeholder image. toDetail maps the answer into the
 * shared Detail fields.
 */
package com.zalrevio.module.weather.flowers.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.map.spot.SpotDetailActivity;

import io.reactivex.Observable;

/**
 * One flower spot: a sakura spot or an oilseed rape field, by the map type it came from
 * ("mapSakura" or "mapOilseedRapeFlower").
 */
public class FlowersDetailActivity extends SpotDetailActivity<DTOFlowersDetail> {

    public static final String TYPE_SAKURA = "mapSakura";
    public static final String TYPE_OILSEED = "mapOilseedRapeFlower";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";

    private String id;
    private String name;
    private String type;

    public static void start(Context context, String id, String name, String type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FlowersDetailActivity.class)
                .putExtra(KEY_ID, id)
                .putExtra(KEY_NAME, name)
                .putExtra(KEY_TYPE, type);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        id = arguments.getString(KEY_ID);
        name = arguments.getString(KEY_NAME);
        type = arguments.getString(KEY_TYPE);
    }

    private boolean isSakura() {
        return TYPE_SAKURA.equals(type);
    }

    @Override
    protected String getInitialTitle() {
        // A passed name wins; without one the title falls back by type, and any type other than
        // sakura, unknown ones included, gets the oilseed title.
        return name != null ? name : isSakura() ? "樱花" : "油菜花";
    }

    @Override
    protected Observable<DTOFlowersDetail> request() {
        if (TextUtils.isEmpty(id)) {
            // Null is returned for an empty id and for a type that matches neither constant.
            return null;
        }
        if (isSakura()) {
            return RequestApiFactory.getRequestApi().getSakuraDetail(id);
        }
        return TYPE_OILSEED.equals(type) ? RequestApiFactory.getRequestApi().getOilseedFlowerDetail(id) : null;
    }

    @Override
    protected Detail toDetail(DTOFlowersDetail answer) {
        if (!DTOBaseModel.isValidate(answer)) {
            return null;
        }
        // Example: flower name "A" with bloom text "B" gives "A B", with no bloom text just "A",
        // and with no flower name the bloom text alone, which may itself be null.
        String state = TextUtils.isEmpty(answer.getFlowerName()) ? answer.getBloomDesc()
                : answer.getFlowerName() + (TextUtils.isEmpty(answer.getBloomDesc()) ? "" : " " + answer.getBloomDesc());
        return new Detail(answer.getName(), answer.getImage(), 0, state, answer.getBestTime(),
                answer.getAddress(), answer.getWeatherDesc(), answer.getDescription());
    }

    @Override
    protected int getPlaceholderImage() {
        // As with the title, any type other than sakura gets the oilseed placeholder.
        return isSakura() ? R.drawable.ic_sakura_near_poi_placeholder
                : R.drawable.ic_oilseed_flower_near_poi_placeholder;
    }
}
