/*
 * Bottom share panel that lists the available share platforms and, on a tap, shares an image
 * either as a WeChat mini program card or through ShareHelper.share, then reports the click to
 * Analytics. The host sets the area, weather data, source scene and the view to capture through
 * the setters. It must call setShareStyle after the layout is initialized, because that call
 * builds the adapter and layout manager. The inner adapter reads the outer view's fields when a
 * tap happens, so values set after the adapter is created still take effect. Once a share is
 * issued, the panel asks to be closed through OnCancelListener.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewShareBottomBinding;
import com.zalrevio.midware.share.ShareWechatMiniProgramParams;
import com.zalrevio.midware.share.WechatMiniProgramShare;
import com.zalrevio.midware.share.ShareHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareBottomView extends BaseFrameLayout<ViewShareBottomBinding> {

    /**
     * Application context used for the network check, image saving and sharing; it is assigned in
     * onInitializeCompleted, so it is null before that.
     */
    private Context appContext;
    
    private RecyclerView recyclerView;
    private LinearLayout shareLayout;
    private TextView desText;
    private OnCancelListener onCancelListener;
    private OnHandleListener onHandleListener;

    /**
     * Must be non-null for any tap to go further; its area name becomes the share text, and it
     * feeds the mini program parameters.
     */
    private DBMenuArea area;
    /**
     * Only checked for non-null in onItemClick: a tap with no weather info shows a toast and does
     * nothing else.
     */
    private AreaWeatherInfo weatherInfo;
    /**
     * Filled on the first tap by saving targetShareView as an image and reused on later taps;
     * setting a non-empty path beforehand skips the capture.
     */
    private String shareImgPath;
    /**
     * When true, platforms outside WeChat, Moments and QQ also share with an empty content type
     * instead of the default one.
     */
    private boolean shareWithPicture;
    private DTOWeather weather;
    private View targetShareView;

    /**
     * Only the value 1 enables the mini program path, while the adapter treats any value other
     * than 0 as the grid style.
     */
    private int shareStyle;
    /**
     * Required for the mini program path and sent as the event source when a click is reported;
     * when it is empty, the mini program path is skipped.
     */
    private String shareFrom; //分享来源：分享场景

    public ShareBottomView(Context context) {
        super(context);
    }

    public ShareBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Bound to the cancel text in onInitializeCompleted; does nothing when no cancel listener is
     * set.
     */
    private void onCancelClick(View view) {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    /**
     * 分享到微信小程序
     *
     * @param platform              分享的平台
     * @return true:走小程序的分享，false:正常的分享业务流程
     */
    private boolean shareToWechatMiniProgram(String platform, String showText) {
        // All three conditions must hold: the big style (1), the WeChat friends platform, and a
        // non-empty source. For example, style 0 with Wechat returns false and the normal share
        // runs.
        if (shareStyle == 1
                && TextUtils.equals(platform, Wechat.NAME)// 当前仅适配微信好友
                && !TextUtils.isEmpty(shareFrom)) {
            ShareWechatMiniProgramParams shareRequest =
                    WechatMiniProgramShare.createMiniProgramParams(getContext(), shareFrom,
                            area, weather);
            // A null request from the helper returns false, so the normal share flow runs instead.
            if (shareRequest == null) {
                return false;
            }

            // 添加图片
            if (TextUtils.isEmpty(shareRequest.getImageUrl()) && TextUtils.isEmpty(shareRequest.getImagePath())
                    && (shareRequest.getImageBitmap() == null)) {
                // The local image is used only when the helper supplied no image of any kind (URL,
                // path or bitmap), so an image from the helper takes priority.
                shareRequest.setImagePath(shareImgPath);
            }
            // 添加标题
            if (TextUtils.isEmpty(shareRequest.getTitle())) {
                // onItemClick passes an empty string here, so from that caller a missing title
                // stays empty.
                shareRequest.setTitle(showText);
            }

            // 跳转微信分享
            ShareHelper.shareMiniProgram(shareRequest, null);

            // Reports the fixed site "Wechat" rather than the platform constant, and only after
            // the share call has been issued.
            reportShareClick("Wechat", shareFrom);

            return true;
        }
        return false;
    }

    /**
     * 上报分享点击事件
     *
     * @param shareSite 分享平台
     */
    public static void reportShareClick(String shareSite, String shareFrom) {
        // Returns early unless StringUtils.isNotEmpty accepts both the site and the source.
        if (!StringUtils.isNotEmpty(shareSite, shareFrom)) {
            return;
        }

        // The event carries type "click", category "share", the scene as its source and the
        // platform as its target.
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEventType("click")//事件类型
                .setCategory("share")//事件类目
                .setSource(shareFrom)
                .setTarget(shareSite);

        Analytics.report(event);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnHandleListener {
        /**
         * Receives the localized display name of the tapped platform, not the platform constant,
         * and fires before the network check.
         */
        void handle(String site);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_share_bottom;
    }

    @Override
    protected void onInitializeCompleted(View root) {
        // These references must be assigned before setShareStyle or setDesText run, because both
        // use them without a null check.
        recyclerView = binding.rvShare;
        shareLayout = binding.llShareTitle;
        desText = binding.tvDes;
        appContext = getContext().getApplicationContext();

        binding.tvCancel.setOnClickListener(this::onCancelClick);
    }

    @Override
    protected ViewShareBottomBinding inflateBinding() {
        // Inflates with attachToParent true, so the layout is added as a child of this view.
        return ViewShareBottomBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    public DBMenuArea getArea() {
        return area;
    }

    public void setShareImgPath(String shareImgPath) {
        this.shareImgPath = shareImgPath;
    }

    public void setShareWithPicture(boolean shareWithPicture) {
        this.shareWithPicture = shareWithPicture;
    }

    public void setWeather(DTOWeather mWeather) {
        this.weather = mWeather;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public void setTargetShareView(View targetShareView) {
        this.targetShareView = targetShareView;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }

    /**
     * 分享样式 0:一行样式 1：大样式 默认为0
     *
     * @param style 0:一行样式 1：大样式
     */
    public void setShareStyle(int style) {
        this.shareStyle = style;
        // Each call builds a new adapter and so rebuilds the platform list. The style is stored
        // first, so shareToWechatMiniProgram sees the same value the adapter uses.
        recyclerView.setAdapter(new ShareRcvAdapter(style));
        // Style 0 shows the title row and a single horizontal row. Any other value hides the title
        // row and uses a 4-column grid; for example, 5 platforms fill one row of 4 and a second
        // row of 1.
        if (style == 0) {
            shareLayout.setVisibility(VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
        } else {
            shareLayout.setVisibility(GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
    }

    public String getShareImgPath() {
        return shareImgPath;
    }

    public DTOWeather getWeather() {
        return weather;
    }

    public AreaWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setDesText(String text) {
        desText.setText(text);
    }

    /**
     * A non-static inner class, so its item clicks can read and update the outer view's share
     * state.
     */
    public class ShareRcvAdapter extends RecyclerView.Adapter<ShareRcvAdapter.PlatformViewHolder> {

        private List<PlatformItem> items = new ArrayList<>();
        private int style = 0;

        public ShareRcvAdapter(int style) {
            this.style = style;
            // Only platforms returned by ShareHelper.filterAvailablePlatforms get an item.
            List<String> platform =
                    ShareHelper.filterAvailablePlatforms(
                            Arrays.asList(
                                    Wechat.NAME,
                                    WechatMoments.NAME,
                                    QQ.NAME,
                                    QZone.NAME,
                                    SinaWeibo.NAME));

            // Items are added in a fixed order regardless of the order of the filtered list: a
            // result of [QQ, Wechat] yields WeChat first, then QQ. An empty result leaves the
            // panel with no items.
            if (CollectionUtil.isNotEmpty(platform)) {
                if (platform.contains(Wechat.NAME)) {
                    items.add(
                            new PlatformItem(
                                    Wechat.NAME,
                                    ResourceHelper.getString(R.string.share_platform_wechat),
                                    R.drawable.share_ic_wechat));
                }
                if (platform.contains(WechatMoments.NAME)) {
                    items.add(
                            new PlatformItem(
                                    WechatMoments.NAME,
                                    ResourceHelper.getString(R.string.share_platform_wechat_moments),
                                    R.drawable.share_ic_moments));
                }
                if (platform.contains(QQ.NAME)) {
                    items.add(
                            new PlatformItem(
                                    QQ.NAME,
                                    ResourceHelper.getString(R.string.share_platform_qq),
                                    R.drawable.share_ic_qq));
                }
                if (platform.contains(QZone.NAME)) {
                    items.add(
                            new PlatformItem(
                                    QZone.NAME,
                                    ResourceHelper.getString(R.string.share_platform_qzone),
                                    R.drawable.share_ic_qzone));
                }
                if (platform.contains(SinaWeibo.NAME)) {
                    items.add(
                            new PlatformItem(
                                    SinaWeibo.NAME,
                                    ResourceHelper.getString(R.string.share_platform_sinaweibo),
                                    R.drawable.share_ic_sina));
                }
            }
        }

        private void onItemClick(PlatformItem item, View view) {
            // This check runs first: without an area or weather info the tap only shows a toast,
            // and no listener is told.
            if (area == null || weatherInfo == null) {
                ToastUtil.showToast("数据不全");
                return;
            }

            // The handle listener runs before the network check, so it also fires when the share
            // then stops for lack of a network.
            if (onHandleListener != null) {
                onHandleListener.handle(item.displayName);
            }

            if (!NetStateUtils.isNetworkAvailable(appContext)) {
                ToastUtil.showToast("请连接网络");
                return;
            }

            // The captured path is stored in the outer field, so the view is rendered to an image
            // only once unless the path is cleared.
            if (TextUtils.isEmpty(shareImgPath)) {
                shareImgPath = ShareHelper.saveViewAsImage(appContext, targetShareView, false);
            }

            // 微信小程序分享，
            if (shareToWechatMiniProgram(item.platformName, "")) {
                // A mini program share closes the panel and skips the normal share and its report,
                // because that path reports the click itself.
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                return;
            }

            // The default content type remains only for QZone and Sina Weibo while
            // shareWithPicture is false. WeChat, Moments and QQ, or any platform when
            // shareWithPicture is set, get an empty content type; the title and content are always
            // empty.
            String contentType = AppConfig.ShareConfig.DEFAULT_SHARE_CONTENT;
            String titleName = "";
            String content = "";
            List<String> supportPlatform =
                    Arrays.asList(Wechat.NAME, WechatMoments.NAME, QQ.NAME);
            if (supportPlatform.contains(item.platformName)) {
                contentType = "";
            } else if (shareWithPicture) {
                contentType = "";
            }

            // The area name is the share text and shareImgPath the image; area is known to be
            // non-null from the check at the top.
            ShareHelper.share(
                    appContext,
                    area.getAreaName(),
                    shareImgPath,
                    titleName,
                    content,
                    contentType,
                    item.platformName);

            // The panel closes before the report, and the report uses the platform constant as the
            // site, unlike the mini program path.
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
            reportShareClick(item.platformName, shareFrom);
        }

        @NonNull
        @Override
        public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Uses the row layout for style 0 and the grid item layout otherwise; both layouts
            // must contain the three ids the holder looks up.
            if (style == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_share_bottom,
                        parent, false);
            } else {
                view =
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_rcv_share_bottom_mutilate, parent, false);
            }
            return new PlatformViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PlatformViewHolder holder, final int position) {
            final PlatformItem item = items.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.displayName);
            // The listener is replaced on every bind, so a recycled row acts on the item it
            // currently shows.
            holder.layout.setOnClickListener(view -> onItemClick(item, view));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class PlatformViewHolder extends RecyclerView.ViewHolder {

            private View layout;
            private ImageView icon;
            private TextView name;

            PlatformViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout_item_rcv_share);
                icon = itemView.findViewById(R.id.iv_item_plat_icon);
                name = itemView.findViewById(R.id.tv_item_plat_name);
            }
        }

        /**
         * Pairs a platform constant, used for sharing and reporting, with a localized label and an
         * icon for display.
         */
        class PlatformItem {

            String platformName;
            String displayName;
            int iconRes;

            public PlatformItem(String platformName, String displayName, int platIcon) {
                this.platformName = platformName;
                this.displayName = displayName;
                this.iconRes = platIcon;
            }
        }
    }
}
