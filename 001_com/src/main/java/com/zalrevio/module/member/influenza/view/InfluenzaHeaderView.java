/*
 * Shows today's influenza reading as an icon, a title and a summary, and hides itself when there
 * is nothing to show. The text and image views are looked up once in onInitializeCompleted and
 * then filled by setData from the DTO's today info. The color setters and setData each check their
 * view for null, so a call made before that lookup leaves the view unchanged instead of failing.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.module.member.influenza.helper.InfluenzaLevelIcon;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

public class InfluenzaHeaderView extends BaseFrameLayout {

    private ImageView iconView;
    private TextView titleView, descView;

    public InfluenzaHeaderView(Context context) {
        super(context);
    }

    public InfluenzaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        // Picks the layout by platform: the wptq variant when TQPlatform.isWptq() is true, the
        // plain one otherwise.
        return TQPlatform.isWptq() ? R.layout.view_influenza_header_wptq : R.layout.view_influenza_header;
    }

    @Override
    protected void onInitializeCompleted(View inflatedView) {
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
    }

    public void setData(DTOInfluenza dtoInfluenza) {
        // Because of the short-circuit &&, getTodayInfo is read only once the outer DTO is valid;
        // if either object fails validation, the whole view is hidden.
        if (!(DTOBaseModel.isValidate(dtoInfluenza) && DTOBaseModel.isValidate(dtoInfluenza.getTodayInfo()))) {
            setVisibility(View.GONE);
            return;
        }
        DTOInfluenza.DTOTodayInfo dtoTodayInfo = dtoInfluenza.getTodayInfo();
        // The view is hidden only when both the level name and the summary are empty; if just one
        // is present, the missing one shows "--" below.
        if (StringUtils.isAllEmpty(dtoTodayInfo.getLevelName(), dtoTodayInfo.getSummary())) {
            setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly, because an earlier call with bad data may have left
        // the view GONE.
        setVisibility(View.VISIBLE);
        if (iconView != null) {
            // The icon drawable comes from the numeric level through InfluenzaLevelIcon, not from
            // the level name.
            iconView.setImageResource(InfluenzaLevelIcon.getIconRes(dtoTodayInfo.getLevel()));
        }
        if (titleView != null) {
            titleView.setText(StringUtils.isNotEmpty(dtoTodayInfo.getLevelName()) ? dtoTodayInfo.getLevelName() : "--");
        }
        if (descView != null) {
            descView.setText(StringUtils.isNotEmpty(dtoTodayInfo.getSummary()) ? dtoTodayInfo.getSummary() : "--");
        }
    }

    public void setTitleTextColor(@ColorInt int textColor) {
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
    }

    public void setDescTextColor(@ColorInt int textColor) {
        if (descView != null) {
            descView.setTextColor(textColor);
        }
    }
}
