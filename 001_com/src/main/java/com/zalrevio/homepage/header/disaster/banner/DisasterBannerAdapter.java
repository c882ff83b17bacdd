/*
 * Feeds a home-header carousel that mixes disaster-weather entries, operation banners and hiking
 * or commute feature cards, each with its own layout. When more than one item is present, the
 * adapter reports the data size times LOOP_MULTIPLIER and maps each adapter position back to a
 * data index by modulo, so the carousel can keep scrolling one way. getItem and getItemViewType
 * both go through that mapping. convert tags each row and its close button with the item, so a
 * child-click handler can read which banner was tapped.
 */
package com.zalrevio.homepage.header.disaster.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melvinex.core.cache.ImageService;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTODisasterBanner;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.databinding.ItemHomeFeatureBannerBinding;
import com.zalrevio.homepage.header.banner.HomeBannerItem;
import com.zalrevio.view.EllipsizeTextView;

import java.util.List;

/**
 * 功能描述： 灾害天气和运营位合并banner
 */
class DisasterBannerAdapter extends BaseQuickAdapter<HomeBannerItem, BaseViewHolder> {

    /**
     * View types returned by getDefItemViewType and turned into layouts in onCreateDefViewHolder;
     * TYPE_NORMAL is the fallback and uses the constructor's disaster layout.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_OPERATION = 1;
    private static final int TYPE_FEATURE = 2;

    /**
     * Scale for the looped item count: 3 items give 30000 positions. The product stays within int
     * range up to about 214,000 items.
     */
    private static final int LOOP_MULTIPLIER = 10000;

    DisasterBannerAdapter(List<HomeBannerItem> data) {
        // Default layout for the disaster style; onCreateDefViewHolder replaces it for the
        // operation and feature types.
        super(R.layout.item_disaster_recycler_banner, data);
    }

    private void convertDisasterEntrance(
            @NonNull BaseViewHolder helper,
            @NonNull DTODisasterEntrance entrance
    ) {
        // Both content views live in the same layout; exactly one is made visible below, depending
        // on whether the entrance is a typhoon.
        ImageView ivImage = helper.getView(R.id.iv_disaster_banner_image);
        EllipsizeTextView tvContent = helper.getView(R.id.tv_disaster_banner_content);
        EllipsizeTextView tvTyphoonContent = helper.getView(R.id.tv_typhoon_banner_content);

        helper.setGone(R.id.ll_disaster_banner_text_container, true);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is center-cropped and the text container's visibility is set before the typhoon
        // check, so both styles share these steps.
        ImageService.loadUrl(ivImage, entrance.getIcon());

        /* 台风样式 */
        if (entrance.isTyphoon()) {
            // Typhoon style passes the title the opposite setGone flag from the other style and
            // moves the text into tvTyphoonContent.
            helper.setGone(R.id.tv_disaster_banner_title, false);
            tvContent.setVisibility(View.GONE);
            tvTyphoonContent.setText(entrance.getContentText());
            tvTyphoonContent.setVisibility(View.VISIBLE);
        } else {
            /* 非台风样式 */
            helper.setText(R.id.tv_disaster_banner_title, entrance.getTitle());
            helper.setGone(R.id.tv_disaster_banner_title, true);
            tvContent.setText(entrance.getContentText());
            tvContent.setVisibility(View.VISIBLE);
            tvTyphoonContent.setVisibility(View.GONE);
        }
    }

    private void convertOperationBanner(
            @NonNull BaseViewHolder helper,
            @NonNull DTODisasterBanner banner
    ) {
        ImageView ivImage = helper.getView(R.id.iv_disaster_banner_image);
        // Operation banners show only an image, which Glide loads straight into the view; no text
        // is set.
        Glide.with(ivImage).load(banner.getImg()).into(ivImage);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeBannerItem item) {
        // Storing the item on the row lets code holding only the view find the banner it shows.
        helper.itemView.setTag(item);

        if (item.isHikingOrCommute()) {
            // Binding onto the existing item view relies on it having been inflated from
            // item_home_feature_banner, the layout chosen for TYPE_FEATURE.
            ItemHomeFeatureBannerBinding binding = ItemHomeFeatureBannerBinding.bind(helper.itemView);
            // Registers iv_close as a child-click target; the tag set next lets the handler read
            // which item's close was tapped.
            helper.addOnClickListener(R.id.iv_close);
            binding.ivClose.setTag(item);

            binding.ivClose.setVisibility(View.VISIBLE);
            binding.ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.tvTyphoonBannerContent.setVisibility(View.GONE);

            String icon;
            String title;
            String content;
            // Recommendation wins when it is set; if it is null, getCommute() must be non-null or
            // this throws.
            if (item.getRecommendation() != null) {
                icon = item.getRecommendation().getIcon();
                title = item.getRecommendation().getTitle();
                content = item.getRecommendation().getContent();
            } else {
                icon = item.getCommute().getIcon();
                title = item.getCommute().getTitle();
                content = item.getCommute().getContent();
            }
            ImageService.loadUrl(binding.ivIcon, icon);
            binding.tvTitle.setText(title);
            binding.tvContent.setText(content);
        } else {
            // Relies on the disaster and operation layouts sharing the close-button id, since one
            // registration and one tag cover both.
            helper.addOnClickListener(R.id.iv_disaster_banner_close);
            helper.getView(R.id.iv_disaster_banner_close)
                    .setTag(item);
            // Any other non-feature type binds nothing beyond the close button.
            if (item.getType() == HomeBannerItem.Type.OPERATION) {
                convertOperationBanner(helper, item.getOperation());
            } else if (item.getType() == HomeBannerItem.Type.DISASTER) {
                convertDisasterEntrance(helper, item.getDisaster());
            }
        }
    }

    @Override
    public HomeBannerItem getItem(int position) {
        // With one item or none, positions are already real indexes, so the base lookup is used
        // unchanged.
        List<HomeBannerItem> data = getData();
        if (data.size() > 1) {
            return data.get(getRealPosition(position));
        }
        return super.getItem(position);
    }

    /**
     * Maps a looped position to a data index: with 3 items, position 29999 gives 29999 % 3 = 2.
     * Empty data or a negative position yields 0.
     */
    int getRealPosition(int position) {
        int size = getData().size();
        if (size > 0 && position >= 0) {
            return position % size;
        }
        return 0;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Uses the base lookup because the position arriving here is already a real index from
        // getItemViewType.
        HomeBannerItem item = super.getItem(position);
        // A null item falls back to the normal type.
        if (item == null) {
            return TYPE_NORMAL;
        }
        switch (item.getType()) {
            case OPERATION:
                return TYPE_OPERATION;
            case HIKING:
            case COMMUTE_GUIDE:
            case COMMUTE_CONCLUSION:
                return TYPE_FEATURE;
            default:
                return TYPE_NORMAL;
        }
    }

    // 多于一条时放大数量以循环展示
    @Override
    public int getItemCount() {
        // For 4 items this reports 40000; a single item or none keeps the base count, so there is
        // no looping.
        return getData().size() > 1 ? (getData().size() * LOOP_MULTIPLIER) : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the looped case needs remapping; otherwise the position is already a data index.
        return getDefItemViewType(getData().size() > 1 ? getRealPosition(position) : position);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId = R.layout.item_disaster_recycler_banner;
        // Any unlisted view type keeps the disaster layout.
        switch (viewType) {
            case TYPE_OPERATION:
                resId = R.layout.item_disaster_operation_banner;
                break;
            case TYPE_FEATURE:
                resId = R.layout.item_home_feature_banner;
                break;
        }
        return createBaseViewHolder(parent, resId);
    }

}
