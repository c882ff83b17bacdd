/*
 * Renders one page of up to four life-index entries as slots, each with a container, icon, name
 * and level text. The constructor picks one of three layouts from the style code and, for the AItq
 * style, the AbTestManager group check. It then collects each layout's four slots into parallel
 * lists indexed 0 to 3. bindItems walks those lists by index: it fills one slot per entry, hides
 * spare slots and routes each container's click to LifeIndexNavigator. The style code is read
 * again by pickLevelText during binding, so it must be set before any bind.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.ClickTracker;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewLifeIndexItem2AitqABinding;
import com.zalrevio.databinding.ViewLifeIndexItem2Binding;
import com.zalrevio.databinding.ViewLifeIndexItemBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;

import java.util.Arrays;
import java.util.List;

public class LifeIndexItemView extends FrameLayout {

    /**
     * Passed in at construction; it decides which layout is inflated and whether short level text
     * is preferred.
     */
    private String styleCode;
    /**
     * initViews fills the four lists below in the same slot order, so the same index in each list
     * refers to the same visual slot.
     */
    private List<View> itemContainers;
    private List<ImageView> iconViews;
    private List<TextView> nameViews;
    private List<TextView> levelViews;


    /**
     * The style code is stored before initViews runs because initViews branches on it.
     */
    public LifeIndexItemView(@NonNull Context context, String styleCode) {
        super(context);
        this.styleCode = styleCode;
        initViews();
    }

    // The short level is preferred for big fonts or the AItq style, when it is present.
    private String pickLevelText(String level, String shortLevel) {
        // For example, with normal font size and a style other than the AItq one, the full level
        // is shown even when a short level exists; with big font and an empty short level, it
        // falls back to the full level.
        boolean showShortLevel = FontSizeManager.isBigFontSize() || TextUtils.equals(styleCode, "slideGroupLifeIndex4AItq");
        if (showShortLevel) {
            if (StringUtils.isNotEmpty(shortLevel)) {
                return shortLevel;
            }
        }
        return StringUtils.safeText(level);
    }

    private void initViews() {
        // Only the AItq style in group A gets its own layout; the other AItq group uses the second
        // layout, and every other style code uses the default one.
        if (TextUtils.equals("slideGroupLifeIndex4AItq", styleCode)) {
            if (AbTestManager.isAitqGroupA()) {
                ViewLifeIndexItem2AitqABinding binding = ViewLifeIndexItem2AitqABinding.inflate(LayoutInflater.from(getContext()), this, true);
                itemContainers = Arrays.asList(binding.itemLayout1, binding.itemLayout2, binding.itemLayout3, binding.itemLayout4);
                iconViews = Arrays.asList(binding.itemIcon1, binding.itemIcon2, binding.itemIcon3, binding.itemIcon4);
                levelViews = Arrays.asList(binding.itemDesc1, binding.itemDesc2, binding.itemDesc3, binding.itemDesc4);
                nameViews = Arrays.asList(binding.itemName1, binding.itemName2, binding.itemName3, binding.itemName4);
            } else {
                ViewLifeIndexItem2Binding binding = ViewLifeIndexItem2Binding.inflate(LayoutInflater.from(getContext()), this, true);
                itemContainers = Arrays.asList(binding.itemLayout1, binding.itemLayout2, binding.itemLayout3, binding.itemLayout4);
                iconViews = Arrays.asList(binding.itemIcon1, binding.itemIcon2, binding.itemIcon3, binding.itemIcon4);
                levelViews = Arrays.asList(binding.itemDesc1, binding.itemDesc2, binding.itemDesc3, binding.itemDesc4);
                nameViews = Arrays.asList(binding.itemName1, binding.itemName2, binding.itemName3, binding.itemName4);
            }
        } else {
            // Only the default layout has its text sizes set in code; the two AItq layouts keep
            // whatever sizes their layouts give.
            ViewLifeIndexItemBinding binding = ViewLifeIndexItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
            itemContainers = Arrays.asList(binding.itemLayout1, binding.itemLayout2, binding.itemLayout3, binding.itemLayout4);
            iconViews = Arrays.asList(binding.itemIcon1, binding.itemIcon2, binding.itemIcon3, binding.itemIcon4);
            levelViews = Arrays.asList(binding.itemDesc1, binding.itemDesc2, binding.itemDesc3, binding.itemDesc4);
            nameViews = Arrays.asList(binding.itemName1, binding.itemName2, binding.itemName3, binding.itemName4);
            setTextSizes(levelViews, getDescTextSize());
            setTextSizes(nameViews, getNameTextSize());
        }
    }

    /**
     * Sizes are applied in dip rather than sp, so they follow screen density but not the system
     * font scale.
     */
    private void setTextSizes(List<TextView> tvList, int size) {
        for (TextView textView : tvList) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Level text size in dip: 18 with big font, 16 otherwise.
     */
    private int getDescTextSize() {
        return FontSizeManager.isBigFontSize() ? 18 : 16;
    }

    /**
     * Name text size in dip: 15 with big font, 14 otherwise.
     */
    private int getNameTextSize() {
        return FontSizeManager.isBigFontSize() ? 15 : 14;
    }


    /**
     * Binds at most the first four entries, and an empty list hides the whole view instead. For
     * example, two entries fill slots 0 and 1 and make slots 2 and 3 INVISIBLE, which keeps their
     * space so the filled slots stay in place.
     */
    public void bindItems(List<DTOLifeIndexItem> lifeIndexItems, boolean isFromHome, String weatherDate, DBMenuArea menuArea) {
        if (CollectionUtil.isNotEmpty(lifeIndexItems)) {
            setVisibility(View.VISIBLE);
            for (int index = 0; index < 4; index++) {
                if (index >= lifeIndexItems.size()) {
                    itemContainers.get(index).setVisibility(INVISIBLE);
                } else {
                    DTOLifeIndexItem item = lifeIndexItems.get(index);
                    itemContainers.get(index).setVisibility(VISIBLE);
                    // The listener is replaced on each bind and captures this slot's item and the
                    // call arguments; the label given to PrivacyClickListener depends on whether
                    // the view is shown from home.
                    itemContainers.get(index).setOnClickListener(new PrivacyClickListener(getContext(), isFromHome ? "首页生活指数" : "每日详情页生活指数") {
                        @Override
                        protected void onSafeClick(View v) {
                            ClickTracker.trackClick(v);
                            LifeIndexNavigator.handleItemClick(LifeIndexItemView.this.getContext(), item, isFromHome, weatherDate, menuArea);
                        }
                    });
                    ImageService.loadImage(iconViews.get(index), item.getPicurl(), R.drawable.home_life_default);
                    // Type "2" entries put their name in the level view and collapse the name
                    // view. Other types show the chosen level text and the name, and make the name
                    // view visible again in case an earlier bind hid it.
                    if ("2".equals(item.getType())) {
                        levelViews.get(index).setText(item.getName());
                        nameViews.get(index).setVisibility(View.GONE);
                    } else {
                        levelViews.get(index).setText(pickLevelText(item.getLevel(), item.getShortLevel()));
                        nameViews.get(index).setText(item.getName());
                        nameViews.get(index).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
