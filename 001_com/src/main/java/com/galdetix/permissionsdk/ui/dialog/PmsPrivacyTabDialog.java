/*
 * Shows a privacy consent dialog whose ViewPager holds the privacy policy page, the user agreement
 * page and, if the config lists functions, a page of function switches. setPrivacyConfig has to
 * run before the content view is built, because onContentViewCreated reads uiConfig to tint the
 * indicator and then calls applyUiConfig to style the buttons, set the adapter and wire the tabs.
 * Tab headers and pages share the indices 0, 1 and 2: a tab click moves the pager, and each page
 * change recolors the tabs through updateTabColors. Each function switch saves its state to
 * PermissionSpStore under a key built from the function id.
 */
package com.galdetix.permissionsdk.ui.dialog;

import pms.sdk.core.config.ui.PrivacyUiConfig;
import renbenia.privacy.PermissionSpStore;
import renbenia.privacy.SpKeys;
import renbenia.privacy.ViewStyleUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdetix.renbenia.R;
import com.galdetix.permissionsdk.bean.FunctionInfo;
import com.galdetix.permissionsdk.bean.PrivacyConfig;

import java.util.List;

/**
 * 隐私权限弹窗 - Tab样式
 *
 */
public class PmsPrivacyTabDialog extends AbstractPmsDialog implements View.OnClickListener {

    public static final String TAG = "PmsPrivacyTabDialog";

    //灰颜色
    private static final int GRAY_TEXT_COLOR = 0xff666666;

    private TextView positiveButton;
    private TextView negativeButton;
    private TextView privacyTab;
    private TextView agreementTab;
    private TextView functionTab;
    private ViewPager viewPager;

    /**
     * Drawn below the selected tab; transIndicatorDrawable goes below the unselected ones.
     */
    private Drawable indicatorDrawable;
    private Drawable transIndicatorDrawable;

    /**
     * Set only by setPrivacyConfig; while it is null the dialog gets no styling, no pager adapter
     * and no tab listeners, and applyUiConfig writes default button colors back into this same
     * object.
     */
    private PrivacyUiConfig uiConfig;

    /**
     * The position is the pager page index, so the tab at that index gets the theme color and
     * indicator and the other two go gray; a position outside 0 to 2 changes nothing, e.g.
     * position 1 colors only agreementTab.
     */
    private void updateTabColors(int position) {
        if (uiConfig == null) {
            return;
        }
        // A zero theme color means "not set", as for the other colors, and takes the default blue.
        int themeColor = uiConfig.themeColor != 0 ? uiConfig.themeColor : 0xff3097fd;
        switch (position) {
            case 0:
                privacyTab.setTextColor(themeColor);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicatorDrawable);

                agreementTab.setTextColor(GRAY_TEXT_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicatorDrawable);

                functionTab.setTextColor(GRAY_TEXT_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicatorDrawable);
                break;

            case 1:
                privacyTab.setTextColor(GRAY_TEXT_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicatorDrawable);

                agreementTab.setTextColor(themeColor);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicatorDrawable);

                functionTab.setTextColor(GRAY_TEXT_COLOR);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicatorDrawable);
                break;

            case 2:
                privacyTab.setTextColor(GRAY_TEXT_COLOR);
                privacyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicatorDrawable);

                agreementTab.setTextColor(GRAY_TEXT_COLOR);
                agreementTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicatorDrawable);

                functionTab.setTextColor(themeColor);
                functionTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicatorDrawable);
                break;

            default:
                break;
        }
    }

    /**
     * Counts list entries, not usable ones, so a list holding only null or id-less entries still
     * gives a third page, and createFunctionView then skips those entries.
     */
    private static boolean hasFunctionItems(PrivacyUiConfig uiConfig) {
        if (uiConfig != null && uiConfig.functionItems != null && uiConfig.functionItems.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs the views that onContentViewCreated finds; an empty text or a zero color or resource
     * means "not set" and keeps what the layout defines.
     */
    private void applyUiConfig() {
        if (uiConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(uiConfig.positiveText)) {
            positiveButton.setText(uiConfig.positiveText);
        }
        if (uiConfig.positiveTextColor != 0) {
            positiveButton.setTextColor(uiConfig.positiveTextColor);
        }
        // A background resource wins over a color; with neither set, the default blue is stored
        // into uiConfig before the drawable is built.
        if (uiConfig.positiveBackgroundRes != 0) {
            ViewStyleUtils.setTextBackground(positiveButton, uiConfig.positiveBackgroundRes);
        } else {
            if (uiConfig.positiveBackgroundColor == 0) {
                uiConfig.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }
            Drawable positiveDrawable = ViewStyleUtils.createButtonBackground(getContext(),
                    uiConfig.positiveBackgroundColor, uiConfig.positiveCornerRadius, false);
            if (positiveDrawable != null) {
                positiveButton.setBackgroundDrawable(positiveDrawable);
            }
        }

        // The negative button is only ever made visible here; when showNegativeButton is false its
        // visibility stays as the layout sets it.
        if (uiConfig.showNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(uiConfig.negativeText)) {
                negativeButton.setText(uiConfig.negativeText);
            }
            if (uiConfig.negativeTextColor != 0) {
                negativeButton.setTextColor(uiConfig.negativeTextColor);
            }
            if (uiConfig.negativeBackgroundRes != 0) {
                ViewStyleUtils.setTextBackground(negativeButton, uiConfig.negativeBackgroundRes);
            } else {
                if (uiConfig.negativeBackgroundColor == 0) {
                    uiConfig.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }
                Drawable negativeDrawable = ViewStyleUtils.createButtonBackground(getContext(),
                        uiConfig.negativeBackgroundColor, uiConfig.negativeCornerRadius, true);
                if (negativeDrawable != null) {
                    negativeButton.setBackgroundDrawable(negativeDrawable);
                }
            }
        }

        // Hiding the function tab keeps the headers in line with the adapter, which gives 2 pages
        // in this case and 3 otherwise.
        if (hasFunctionItems(uiConfig)) {
            functionTab.setVisibility(View.VISIBLE);
        } else {
            functionTab.setVisibility(View.GONE);
        }

        viewPager.setAdapter(new PrivacyTabPagerAdapter(uiConfig));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the first tab directly, since onPageSelected does not fire for the page shown
        // at start.
        updateTabColors(0);

        privacyTab.setOnClickListener(this);
        agreementTab.setOnClickListener(this);
        functionTab.setOnClickListener(this);
    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy_tab_style;
    }

    /**
     * Finds the views, tints the indicator and then applies the config; the tint must come before
     * applyUiConfig, because updateTabColors(0) puts the indicator on the first tab.
     */
    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        privacyTab = view.findViewById(R.id.privacyTab);
        agreementTab = view.findViewById(R.id.agreenmentTab);
        functionTab = view.findViewById(R.id.functionTab);

        indicatorDrawable = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator);
        transIndicatorDrawable = getResources().getDrawable(R.drawable.pms_privacy_tab_indicator_trans);

        // The tint goes on only when the resource loads as a GradientDrawable; otherwise the
        // indicator keeps the color from its resource.
        if (uiConfig != null && uiConfig.themeColor != 0) {
            if (indicatorDrawable instanceof GradientDrawable) {
                ((GradientDrawable) indicatorDrawable).setColor(uiConfig.themeColor);
            }
        }

        applyUiConfig();
    }

    /**
     * A null config leaves the earlier uiConfig unchanged.
     */
    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        if (privacyConfig != null) {
            uiConfig = privacyConfig.privacyUIConfig;
        }
    }

    /**
     * Maps each tab to its page index; with two pages the function tab is GONE, so index 2 is not
     * requested from it.
     */
    @Override
    public void onClick(View v) {
        if (v == privacyTab) {
            viewPager.setCurrentItem(0, true);
        } else if (v == agreementTab) {
            viewPager.setCurrentItem(1, true);
        } else if (v == functionTab) {
            viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Builds the pages on demand: a WebView for the policy URL at 0, a WebView for the agreement
     * URL at 1 and the function list at 2.
     */
    static class PrivacyTabPagerAdapter extends PagerAdapter {
        PrivacyUiConfig uiConfig;

        public PrivacyTabPagerAdapter(PrivacyUiConfig uiConfig) {
            this.uiConfig = uiConfig;
        }

        /**
         * Returns null when there is no context; zoom and scroll bars are off for the embedded
         * page.
         */
        private WebView createWebView(Context context) {
            if (context == null) {
                return null;
            }
            WebView webView = new WebView(context);
            webView.getSettings().setSupportZoom(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // On an SSL error the handler cancels the load, so the page stays empty instead of
            // showing content over a bad certificate.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // ssl证书错误时不加载该网页
                    handler.cancel();
                }
            });
            return webView;
        }

        /**
         * Stacks one inflated row per function in a vertical layout; with no usable functions it
         * returns the empty padded layout.
         */
        private View createFunctionView(Context context) {
            if (context == null) {
                return null;
            }
            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // 25dp of padding goes on the top and sides, with none at the bottom.
            int padding = ViewStyleUtils.dpToPx(context, 25.0F);
            mainLayout.setPadding(padding, padding, padding, 0);

            List<FunctionInfo> functionItems = uiConfig != null ? uiConfig.functionItems : null;
            if (functionItems != null && functionItems.size() > 0) {
                // Hides the divider of the first row shown, so dividers appear only between rows
                // even when earlier entries were skipped.
                boolean isFirstDivideHide = false;
                for (final FunctionInfo function : uiConfig.functionItems) {
                    // The id is needed to build the preference key, so entries without one get no
                    // row.
                    if (function == null || TextUtils.isEmpty(function.id)) {
                        continue;
                    }
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                            R.layout.item_pms_function_description_tab, null);
                    View mainFrameLayout = itemLayout.findViewById(R.id.mainLayout);
                    ImageView imageView = itemLayout.findViewById(R.id.functionImage);
                    TextView nameTextView = itemLayout.findViewById(R.id.functionName);
                    TextView desTextView = itemLayout.findViewById(R.id.functionDes);
                    CheckBox allowCheckBox = itemLayout.findViewById(R.id.functionSwitch);

                    View dividerView = itemLayout.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(function.name)) {
                        nameTextView.setText(function.name);
                    }
                    if (!TextUtils.isEmpty(function.description)) {
                        desTextView.setText(function.description);
                    }
                    if (function.icon != null) {
                        imageView.setImageDrawable(function.icon);
                    }
                    if (!isFirstDivideHide) {
                        dividerView.setVisibility(View.GONE);
                        isFirstDivideHide = true;
                    }
                    // 主题色处理
                    Drawable drawable = context.getResources().getDrawable(R.drawable.pms_function_item_bg);
                    // A stroke in the theme color replaces the row background only when a theme
                    // color is set and the resource is a GradientDrawable.
                    if (uiConfig.themeColor != 0 && drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setStroke(ViewStyleUtils.dpToPx(context, 1.0F), uiConfig.themeColor);
                        mainFrameLayout.setBackground(drawable);
                    }

                    final String key = SpKeys.buildFunctionKey(function.id);
                    // 重置一下开关状态
                    boolean defaultChecked = PermissionSpStore.getBoolean(key, function.defaultEnabled);
                    PermissionSpStore.putBoolean(key, defaultChecked);
                    allowCheckBox.setChecked(defaultChecked);
                    // The listener is attached after setChecked, so the initial state does not
                    // trigger another write.
                    allowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PermissionSpStore.putBoolean(key, isChecked);
                        }
                    });

                    mainLayout.addView(itemLayout);
                }
            }

            return mainLayout;
        }

        @Override
        public int getCount() {
            return hasFunctionItems(uiConfig) ? 3 : 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = null;
            switch (position) {
                case 0:
                    itemView = createWebView(container.getContext());
                    if (itemView != null) {
                        if (uiConfig != null) {
                            ((WebView) itemView).loadUrl(uiConfig.privacyPolicyUrl);
                        }
                    }
                    break;

                case 1:
                    itemView = createWebView(container.getContext());
                    if (itemView != null) {
                        if (uiConfig != null) {
                            ((WebView) itemView).loadUrl(uiConfig.userAgreementUrl);
                        }
                    }
                    break;

                case 2:
                    itemView = createFunctionView(container.getContext());
                    break;
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added, which isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }
    }
}
