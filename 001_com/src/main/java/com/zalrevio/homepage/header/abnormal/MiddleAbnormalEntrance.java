/*
 * Shows the first usable mid-page alert from a list as one tappable text line and hides itself
 * when nothing valid is left. setData stores the list and calls refresh, which picks the item,
 * fills the text, reports a show event and sets visibility; the click handler reuses that same
 * item to open the fifteen-day page. Each visibility change is passed to an optional listener.
 */
package com.zalrevio.homepage.header.abnormal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOMiddleAbnormal;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.EllipsizeTextView;

import java.util.List;

public class MiddleAbnormalEntrance extends BaseFrameLayout {
    
    private TextView contentText;
    private FrameLayout container;
    private List<DTOMiddleAbnormal> abnormalList;
    private DTOMiddleAbnormal currentItem = null;
    private boolean singleStyle;
    private VisibilityChangeListener visibilityListener;
    
    public MiddleAbnormalEntrance(Context context) {
        this(context, null);
    }
    
    public MiddleAbnormalEntrance(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MiddleAbnormalEntrance(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * The listener is told on every call, even when visibility does not actually change, so it may
     * see repeated values.
     */
    private void updateVisibility(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(isShow);
        }
    }
    
    public void refresh() {
        // contentText stays null until onInitializeCompleted finds it, so a refresh before
        // inflation just hides the view, as does a null or empty list.
        if (contentText == null || !CollectionUtil.isNotEmpty(abnormalList)) {
            updateVisibility(false);
            return;
        }
        
        // 取列表中第一条非空数据
        currentItem = null;
        // Resetting currentItem before the loop stops an item from an earlier list from surviving:
        // [null, A, B] picks A, while [null, null] leaves null for the validity check.
        for (int i = 0; i < abnormalList.size(); i++) {
            DTOMiddleAbnormal item = abnormalList.get(i);
            if (item != null) {
                currentItem = item;
                break;
            }
        }
        
        if (DTOBaseModel.isValidate(currentItem)) {
            if (contentText instanceof EllipsizeTextView) {
                ((EllipsizeTextView) contentText).setText(currentItem.getContent());
            } else {
                contentText.setText(currentItem.getContent());
            }
            updateVisibility(true);
            BannerAnalytics.reportMiddleAbnormal("show", currentItem == null ? "" : currentItem.getAbnormalType());
        } else {
            updateVisibility(false);
        }
    }
    
    @Override
    protected int getInflatedLayout() {
        // The choice reflects the attribute only if initAttrs has already set singleStyle.
        return singleStyle ? R.layout.view_middle_abnormal_single_style : R.layout.view_middle_abnormal;
    }
    
    @Override
    protected void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MiddleAbnormalEntrance, defStyle, 0);
        if (array != null) {
            // Index 0 is the first attribute of the styleable; if it is absent the single-style
            // layout is chosen.
            singleStyle = array.getBoolean(0, true);
            array.recycle();
        }
    }
    
    @Override
    protected void onInitializeCompleted(View contentView) {
        contentText = contentView.findViewById(R.id.tv_middle_abnormal_content);
        container = contentView.findViewById(R.id.fl_middle_abnormal_container);
        // Work happens only in onAllowedClick of the privacy-aware listener, and it uses the item
        // chosen by the last refresh, doing nothing if that item is not valid.
        container.setOnClickListener(new PrivacyClickListener(getContext(), "中部预警-查看详情") {
            @Override
            protected void onAllowedClick(View v) {
                if (DTOBaseModel.isValidate(currentItem)) {
                    WeatherRouter.openFifteenDaysPage(currentItem.getJumpDate());
                    BannerAnalytics.reportMiddleAbnormal("click", currentItem == null ? "" : currentItem.getAbnormalType());
                }
            }
        });
    }
    
    public void setData(List<DTOMiddleAbnormal> middleAbnormalList) {
        this.abnormalList = middleAbnormalList;
        refresh();
    }
    
    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean isShowing);
    }
    
    public void setVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }
}
