/*
 * Binds the expanded panel of one daily index entry, reached when the shared base holder's
 * bindItem calls bindExpandedContent with the module and its extension. The panel's visibility
 * follows the module's expand flag. Background, icon and, on some platforms, title colour switch
 * between two variants on the module's abnormal flag. The body text is filled in one of two ways,
 * depending on which view the inflated layout provides. If a content container exists, it gets one
 * inflated row per life-extension string. Otherwise a single text view gets the extension's
 * description lines joined into bulleted text.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ItemDailyIndexTwoColumnExtensionContentBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

import java.util.ArrayList;

public class DailyExtensionIndexHolder extends DailyIndexAdapter.BaseDailyIndexViewHolder {
    private RelativeLayout extensionContainer;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Either of these may be null, because findViewById returns null when the inflated layout
     * lacks that id; bindContent and the else branch of bindExpandedContent pick whichever one
     * exists.
     */
    private ImageView backgroundView;
    private LinearLayout contentContainer;

    public DailyExtensionIndexHolder(@NonNull View itemView, DailyIndexClickListener clickListener) {
        super(itemView, clickListener);
        extensionContainer = itemView.findViewById(R.id.rl_daily_index_extension_container);
        iconView = itemView.findViewById(R.id.iv_daily_index_extension_container_icon);
        titleView = itemView.findViewById(R.id.tv_daily_index_extension_container_title);
        contentView = itemView.findViewById(R.id.tv_daily_index_extension_container_content);
        backgroundView = itemView.findViewById(R.id.iv_daily_index_extension_container_bg);
        contentContainer = itemView.findViewById(R.id.ll_daily_index_extension_content_container);
    }

    /**
     * The rows come from detail.getLifeExtension(), not from extension; extension is only read in
     * the single-text fallback.
     */
    private void bindContent(DTODailyDetailModule detail, @NonNull DTODailyDetailModule.DTODailyDetailModuleExtension extension) {
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        if (contentContainer != null) {
            // Clearing first matters because holders are recycled; without it, rows from an
            // earlier bind would pile up under the new ones.
            contentContainer.removeAllViews();
            if (DTOBaseModel.isValidate(detail) && CollectionUtil.isNotEmpty(detail.getLifeExtension())) {
                for (String s : detail.getLifeExtension()) {
                    // Null or empty strings produce no row, so a list like ["a", "", "b"] yields
                    // two rows.
                    if (StringUtils.isNotEmpty(s)) {
                        ItemDailyIndexTwoColumnExtensionContentBinding contentBinding =
                                ItemDailyIndexTwoColumnExtensionContentBinding.inflate(inflater, contentContainer, false);
                        contentBinding.contentText.setText(s);
                        // A new drawable is made per row, so each indicator owns its background.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.OVAL);

                        if (detail.isAbnormal()) {
                            // 橙色
                            gradientDrawable.setColor(0x4AFF7254);
                        } else {
                            // 蓝色
                            gradientDrawable.setColor(0x4A116FFB);
                        }
                        contentBinding.indicatorView.setBackground(gradientDrawable);
                        contentContainer.addView(contentBinding.getRoot());
                    }
                }
            }
        } else if (contentView != null) {
            contentView.setText(formatDesc(extension.getDesc()));
        }
    }

    /**
     * Expects a non-null list and puts a bullet before each entry, with newlines only between
     * entries. For example, ["a", "b"] gives "·a\n·b", a single entry gives "·a", and an empty
     * list gives "".
     */
    private String formatDesc(ArrayList<String> desc) {
        if (desc.size() <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < desc.size(); i++) {
            stringBuilder.append("·").append(desc.get(i));
            if (i < (desc.size() - 1)) {
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Only "pressure" gets its own icons; every other type, including null since TextUtils.equals
     * accepts null, gets the uv pair. warn selects the yellow variant over the blue one.
     */
    private static int getExtensionIcon(String type, boolean warn) {
        if (TextUtils.equals(type, "pressure")) {
            if (warn) {
                return R.drawable.ic_daily_index_pressure_yellow_icon;
            }
            return R.drawable.ic_daily_index_pressure_blue_icon;
        } else {
            if (warn) {
                return R.drawable.ic_daily_index_uv_yellow_icon;
            }
            return R.drawable.ic_daily_index_uv_blue_icon;
        }
    }

    @Override
    protected void bindExpandedContent(DTODailyDetailModule item, DTODailyDetailModule.DTODailyDetailGraphModuel graph, DTODailyDetailModule.DTODailyDetailModuleExtension extension) {
        if (DTOBaseModel.isValidate(item)) {
            // Collapsed entries keep the panel bound but hidden, so expanding only needs
            // notifyItemChanged to rebind with the new flag.
            extensionContainer.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
            boolean abnormal = item.isAbnormal();
            // The AitqGroupA test picks alternate drawables for both the yellow and the blue
            // background.
            int yellowBgRes = AbTestManager.isAitqGroupA() ? R.drawable.background_daily_index_extension_yellow_bg_aitq_a : R.drawable.background_daily_index_extension_yellow_bg;
            int bluBgRes = AbTestManager.isAitqGroupA() ? R.drawable.background_daily_index_extension_blue_bg_aitq_a : R.drawable.background_daily_index_extension_blue_bg;
            backgroundView.setBackgroundResource(abnormal ? yellowBgRes : bluBgRes);
            String type = item.getType();
            iconView.setImageResource(getExtensionIcon(type, abnormal));
        } else {
            // An invalid item hides the panel, yet the title and content below are still bound
            // from extension.
            extensionContainer.setVisibility(View.GONE);
        }
        if (DTOBaseModel.isValidate(extension)) {
            // Title colour is only overridden on Wptq or in AitqGroupA; otherwise the colour comes
            // from the layout.
            if (TQPlatform.isWptq() || AbTestManager.isAitqGroupA()) {
                if (DTOBaseModel.isValidate(item) && item.isAbnormal()) {
                    titleView.setTextColor(ColorHelper.parseColor("#ff5d0f"));
                } else {
                    titleView.setTextColor(ColorHelper.parseColor("#116FFB"));
                }
            }
            titleView.setText(extension.getTitle());
            bindContent(item, extension);
        } else {
            // With no valid extension, title and body are emptied so a recycled holder shows
            // nothing from its previous item.
            titleView.setText("");
            if (contentContainer != null) {
                contentContainer.removeAllViews();
            } else if (contentView != null) {
                contentView.setText("");
            }
        }

    }
}
