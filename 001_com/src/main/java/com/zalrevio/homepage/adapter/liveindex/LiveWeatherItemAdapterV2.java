/*
 * Binds weather-index entries into list rows and routes row taps. For each valid item, convert
 * fills the icon, title and description and attaches a click listener that calls onItemClick. When
 * privacy consent is given, onItemClick passes the item's key to the action installed by
 * setClickAction; in tourist mode it opens the tourist guide instead. The view holder looks up its
 * four views once, so convert only writes to them.
 */
package com.zalrevio.homepage.adapter.liveindex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LiveWeatherItemAdapterV2 extends BaseQuickAdapter<DTOLiveWeatherIndex, LiveWeatherItemAdapterV2.LiveWeatherViewHolder> {

    /**
     * Stays null until setClickAction is called, and onItemClick skips a null action, so taps
     * before that point do nothing after consent.
     */
    private Function1<String, Unit> clickAction;

    public LiveWeatherItemAdapterV2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull LiveWeatherViewHolder helper, DTOLiveWeatherIndex item) {
        // An item that fails this check gets no binding and no click listener, so a reused row
        // keeps whatever it showed before.
        if (DTOBaseModel.isValidate(item)) {
            helper.iconView.setImageResource(item.getIcon());
            // If either the key or the value is empty, neither text view is written, and a reused
            // row keeps its earlier title and description.
            if (StringUtil.isNotEmpty(item.getKey(), item.getKey(),item.getValue())) {
                helper.descView.setText(item.getValue());
                helper.titleView.setText(item.getKey());
            }
            helper.rootView.setOnClickListener(v -> onItemClick(item,v));
        }
    }

    public void setClickAction(Function1<String, Unit> clickAction) {
        this.clickAction = clickAction;
    }

    private void onItemClick(DTOLiveWeatherIndex item, View v) {
        // Consent is checked before tourist mode, so a user who has agreed never sees the guide;
        // if neither state holds, the tap is ignored.
        if (PrivacyStateManager.isPrivacyAgreed()) {
            if (clickAction != null) clickAction.invoke(item.getKey());

        } else if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.launch("首页实时天气指数");
        }
    }


    static class LiveWeatherViewHolder extends BaseViewHolder {
        View rootView;
        TextView titleView;
        TextView descView;
        ImageView iconView;

        public LiveWeatherViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
