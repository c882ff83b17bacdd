/*
 * Feeds the daily index RecyclerView and turns taps into expand or collapse toggles. setModules
 * shows modules as given, or in two-column mode pairs them into RowModel rows and can add an ad
 * row after the first row. Each model's getItemType gives the view type. onCreateViewHolder and
 * getLayoutId turn that type into a holder and a layout chosen by platform, large-font mode and AB
 * group. Holders report taps through onIndexClicked into onItemClicked. That method maps the
 * tapped index to an adapter row, reports analytics when an entry opens, flips the entry's expand
 * flag, rebinds the row and forwards the row to the listener.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.widget.recycler.BaseAdapter;
import com.melvinex.core.widget.recycler.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.HomeItemAdViewConfig;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fifteendays.FifteenDaysGuideManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.BaseIndexModel;

import java.util.ArrayList;
import java.util.List;

public class DailyIndexAdapter extends BaseAdapter<BaseIndexModel, BaseViewHolder<BaseIndexModel>> {
    private final DailyIndexView.IDailyIndexViewListener listener;
    /**
     * Read once in the constructor, so the layout mode stays fixed for this adapter's lifetime
     * even if the AB setting changes later.
     */
    private final boolean twoColumnMode;
    public static final int VIEW_TYPE_WIND_GRAPH = 201;
    public static final int VIEW_TYPE_COMMON_GRAPH = 202;
    public static final int VIEW_TYPE_EXTENSION = 203;
    public static final int VIEW_TYPE_AD = 204;
    public static final int VIEW_TYPE_TWO_COLUMN = 205;

    public DailyIndexAdapter(DailyIndexView.IDailyIndexViewListener listener) {
        this.listener = listener;
        twoColumnMode = AbTestManager.isAitqYbGroupA();
    }

    /**
     * Maps a module index to an adapter position. In single-column mode they are the same. In
     * two-column mode it scans for the RowModel whose first index is the even number at or below
     * indexPosition.
     */
    private int findRowPosition(int indexPosition) {
        if (!twoColumnMode) {
            return indexPosition;
        }
        for (int i = 0; i < getItemCount(); i++) {
            BaseIndexModel item = getItem(i);
            if (!(item instanceof DailyTwoColumnHolder.RowModel)) {
                continue;
            }
            DailyTwoColumnHolder.RowModel rowModel = (DailyTwoColumnHolder.RowModel)item;
            // Integer division rounds down to an even index, so for example index 5 gives 4 and
            // matches the row built from modules 4 and 5.
            if (rowModel.getFirstIndexPosition() == (indexPosition / 2 * 2)) {
                return i;
            }
        }
        // Returned when no row matches, for example an index past the last module; onItemClicked
        // then stops before touching any item.
        return -1;
    }

    /**
     * Returns the adapter position of the first item whose view type is VIEW_TYPE_AD, or -1 when
     * there is none or the data is empty.
     */
    public int findAdPosition() {
        List<BaseIndexModel> data = getData();
        if (CollectionUtil.isNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (getItemViewType(i) == VIEW_TYPE_AD) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * index counts modules, not adapter rows; a negative value is ignored.
     */
    public void onItemClicked(int index, boolean manual) {
        if (index < 0) {
            return;
        }
        int row = findRowPosition(index);
        if (row < 0) {
            return;
        }
        BaseIndexModel item = getItem(row);
        DailyTwoColumnHolder.RowModel rowItem = item instanceof DailyTwoColumnHolder.RowModel ?
                (DailyTwoColumnHolder.RowModel) item : null;
        if (rowItem != null) {
            // index % 2 selects the column: even is left (0), odd is right (1); for example index
            // 3 is the right module of row 2.
            item = rowItem.getModule(index % 2);
        }
        if (DTOBaseModel.isValidate(item) && item instanceof DTODailyDetailModule) {
            DTODailyDetailModule detailModule = (DTODailyDetailModule) item;
            // The event is only sent while the entry is still collapsed, so it records opening and
            // not closing.
            if (!detailModule.isExpand()) {
                Analytics.report(new AnalyticsEvent()
                        .setEventType("click")
                        .setModuleName("dailyIndex")
                        .setPageName("dailyWeatherPage")
                        .setContent(detailModule.getType())
                        .setStatus(detailModule.isAbnormal() ? "1" : "0")
                        .setSource(manual ? "manual" : "auto"));
            }
            // Two-column rows ask DailyTwoColumnHolder.hasContent; single-column entries are
            // expandable only with a graph list or life extensions. An entry with neither never
            // toggles, but the listener below is still called.
            if (rowItem != null ?
                    DailyTwoColumnHolder.hasContent(detailModule) :
                    CollectionUtil.isNotEmpty(detailModule.getGraphList()) || CollectionUtil.isNotEmpty(detailModule.getLifeExtension())) {
                if (rowItem != null && !detailModule.isExpand()) {
                    // 折叠同一行中的另一个item
                    DTODailyDetailModule rowOther = rowItem.getModule(1 - index % 2);
                    if (rowOther != null) {
                        rowOther.setExpand(false);
                    }
                }
                detailModule.setExpand(!detailModule.isExpand());
                notifyItemChanged(row);
            }
        }
        // The listener receives the adapter row, not the module index; it is also called when
        // nothing toggled.
        if (listener != null) {
            listener.onItemClick(row);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder<BaseIndexModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_COMMON_GRAPH:
            case VIEW_TYPE_WIND_GRAPH:
                holder = new DailyCommonGraphHolder(inflate, this::onIndexClicked);
                break;
            case VIEW_TYPE_AD:
                holder = new AdViewHolder(inflate);
                break;
            case VIEW_TYPE_TWO_COLUMN:
                holder = new DailyTwoColumnHolder(inflate, this::onIndexClicked);
                break;
            // VIEW_TYPE_EXTENSION and any unlisted type fall through to the extension holder.
            default:
                holder = new DailyExtensionIndexHolder(inflate, this::onIndexClicked);
                break;
        }
        return holder;
    }

    public void onIndexClicked(int index) {
        onItemClicked(index, true);
    }

    /**
     * modules must be non-null in two-column mode. Each RowModel records its left module's index
     * i, which is always even; findRowPosition relies on this.
     */
    public void setModules(List<DTODailyDetailModule> modules) {
        if (!twoColumnMode) {
            setData(modules);
            return;
        }
        List<BaseIndexModel> twpColumnModules = new ArrayList<>();
        for (int i = 0; i < modules.size(); i += 2) {
            DTODailyDetailModule left = modules.get(i);
            // With an odd count the last row has a null right module; for five modules the rows
            // start at 0, 2 and 4, and the last holds only module 4.
            DTODailyDetailModule right = (i + 1) < modules.size() ? modules.get(i + 1) : null;
            twpColumnModules.add(new DailyTwoColumnHolder.RowModel(i, left, right));
            // The ad row can only be added after the first row, and only when the ad slot is open
            // at the time setModules runs.
            if (i == 0 && ExpressAdController.isAdOpen("expressAdDailyBelow24Hours")) {
                twpColumnModules.add(new DTODailyDetailModule() {
                    @Override
                    public int getItemType() {
                        return VIEW_TYPE_AD;
                    }
                });
            }
        }
        setData(twpColumnModules);
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null && position < dataList.size()) {
            return dataList.get(position).getItemType();
        }
        return VIEW_TYPE_WIND_GRAPH;
    }

    /**
     * The three graph and extension types follow the same order. Bf comes first. Then Wptq or
     * large-font mode selects the wptq layout. Then AitqGroupA selects its own layout, and the
     * plain layout is used last.
     */
    private int getLayoutId(int itemType) {
        int layoutId;
        switch (itemType) {
            case VIEW_TYPE_COMMON_GRAPH:
                if (TQPlatform.isBf()) {
                    layoutId = R.layout.item_daily_index_common_graph_bf;
                } else {
                    layoutId = (TQPlatform.isWptq() || FontSizeManager.isLargeFontMode()) ?
                            R.layout.item_daily_index_common_graph_wptq :
                            (AbTestManager.isAitqGroupA() ? R.layout.item_daily_index_common_graph_aitq_a : R.layout.item_daily_index_common_graph);
                }
                break;
            case VIEW_TYPE_WIND_GRAPH:
                if (TQPlatform.isBf()) {
                    layoutId = R.layout.item_daily_index_wind_graph_bf;
                } else {
                    layoutId = (TQPlatform.isWptq() || FontSizeManager.isLargeFontMode()) ?
                            R.layout.item_daily_index_wind_graph_wptq :
                            (AbTestManager.isAitqGroupA() ? R.layout.item_daily_index_wind_graph_aitq_a :  R.layout.item_daily_index_wind_graph);
                }
                break;
            case VIEW_TYPE_AD:
                layoutId = R.layout.item_express_ad;
                break;
            case VIEW_TYPE_TWO_COLUMN:
                layoutId = R.layout.item_daily_index_two_column;
                break;
            default:
                if (TQPlatform.isBf()) {
                    layoutId = R.layout.item_daily_index_extension_bf;
                } else {
                    layoutId = (TQPlatform.isWptq() || FontSizeManager.isLargeFontMode()) ?
                            R.layout.item_daily_index_extension_wptq :
                            (AbTestManager.isAitqGroupA() ? R.layout.item_daily_index_extension_aitq_a : R.layout.item_daily_index_extension);
                }
                break;
        }
        return layoutId;
    }

    /**
     * Shared header binding for the graph and extension holders. bindItem fills icon, title,
     * value, short description and arrow, then hands the rest to the subclass's
     * bindExpandedContent.
     */
    public static abstract class BaseDailyIndexViewHolder extends BaseViewHolder<BaseIndexModel> {
        protected ImageView iconView;
        protected TextView titleView;
        protected TextView subTitleView;
        protected TextView shortDescView;
        protected ImageView arrowView;
        protected LinearLayout topContainer;
        private DailyIndexClickListener clickListener;

        public BaseDailyIndexViewHolder(@NonNull View itemView, DailyIndexClickListener clickListener) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_daily_index_icon);
            titleView = itemView.findViewById(R.id.tv_daily_index_title);
            subTitleView = itemView.findViewById(R.id.tv_daily_index_sub_title);
            shortDescView = itemView.findViewById(R.id.tv_daily_index_short_desc);
            arrowView = itemView.findViewById(R.id.iv_daily_index_arrow);
            topContainer = itemView.findViewById(R.id.ll_daily_index_top_container);
            this.clickListener = clickListener;
        }
        /**
         * A null type and every unlisted type both get the wind icon.
         */
        public static int getIndexIcon(String type) {
            if (type == null) {
                return R.drawable.ic_daily_index_wind;
            }
            switch (type) {
                case "ultraviolet":
                    return R.drawable.ic_daily_index_ultraviolet;
                case "cloudRate":
                    return R.drawable.ic_daily_index_cloud;
                case "visibility":
                    return R.drawable.ic_daily_index_visibility;
                case "humidity":
                    return R.drawable.ic_daily_index_humidity;
                case "feelTemperature":
                    return R.drawable.ic_daily_index_feel_temp;
                case "pressure":
                    return R.drawable.ic_daily_index_pressure;
                case "probability":
                    return R.drawable.ic_daily_index_rain;
                default:
                    return R.drawable.ic_daily_index_wind;
            }
        }

        /**
         * The guide is only marked completed when a listener is set.
         */
        private void onTopContainerClick(int position, View view) {
            if (clickListener != null) {
                clickListener.onIndexItemClick(position);
                FifteenDaysGuideManager.markGuideCompleted();
            }
        }

        /**
         * Models that are not DTODailyDetailModule, such as two-column RowModel items, leave the
         * holder untouched.
         */
        @Override
        public void bindItem(BaseIndexModel item, int position) {
            if (!DTOBaseModel.isValidate(item) || !(item instanceof DTODailyDetailModule)) {
                return;
            }
            DTODailyDetailModule detailModule = (DTODailyDetailModule) item;
            if (DTOBaseModel.isValidate(detailModule)) {
                iconView.setImageResource(getIndexIcon(detailModule.getType()));
                titleView.setText(detailModule.getTypeName());
                subTitleView.setText(detailModule.getValueStr());
                shortDescView.setText(detailModule.getShortDesc());
                shortDescView.setTextColor(ColorHelper.parseColor(detailModule.isAbnormal() ? "#FF5D0F" : "#333333"));
                if (detailModule.isExpand()) {
                    arrowView.setRotation(180);
                } else {
                    arrowView.setRotation(0);
                }
                // The position is captured at bind time; it reaches onIndexClicked as a module
                // index, which matches in single-column mode where row and index coincide.
                topContainer.setOnClickListener(v -> onTopContainerClick(position, v));
                bindExpandedContent(detailModule, detailModule.getGraph(), detailModule.getExtension());
            }
        }

        protected abstract void bindExpandedContent(DTODailyDetailModule item, DTODailyDetailModule.DTODailyDetailGraphModuel graph, DTODailyDetailModule.DTODailyDetailModuleExtension extension);

        public interface DailyIndexClickListener {
            void onIndexItemClick(int index);
        }
    }

    /**
     * Holder for the ad row; its model carries no data, only the view type.
     */
    public static class AdViewHolder extends  BaseViewHolder<BaseIndexModel> {
        protected BaseExpressAdContainerView adContainer;
        private ExpressAdController adManager;
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.cv_express_ad);
        }

        @Override
        public void bindItem(BaseIndexModel item, int position) {
            // The controller is made on first bind and reused by later binds of this holder, while
            // loadAd runs on every bind.
            if (adManager == null) {
                adManager = new ExpressAdController(new HomeItemAdViewConfig(), new ExpressAdConfig());
            }
            if (adContainer != null) {
                adManager.loadAd(adContainer, adContainer.getContext());
            }
        }
    }
}
