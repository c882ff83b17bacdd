/*
 * Frame layout that hosts the daily index list in a vertical RecyclerView backed by
 * DailyIndexAdapter. onInitializeCompleted builds the layout manager and adapter; bindData,
 * performIndexClick and hideAdItem do nothing while they are still null. bindData may add an ad
 * module before handing the list to setModules. hideAdItem and restoreAdItem form a pair that
 * hides and then restores the ad row's item view, using savedVisibility as shared state.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DailyIndexViewLayoutBinding;
import com.zalrevio.module.weather.fifteendays.DailyWeatherFragment;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailMultipleItem;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

import java.util.ArrayList;

public class DailyIndexView extends BaseFrameLayout<DailyIndexViewLayoutBinding> {
    private RecyclerView.LayoutManager layoutManager;
    private DailyIndexAdapter adapter;
    private DailyWeatherFragment.IDayIndexListener dayIndexListener;
    /**
     * -1 means nothing saved; otherwise it holds the ad view's visibility from just before
     * hideAdItem hid it.
     */
    private int savedVisibility = -1;

    public DailyIndexView(Context context) {
        super(context);
    }

    public DailyIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.daily_index_view_layout;
    }

    @Override
    protected DailyIndexViewLayoutBinding inflateBinding() {
        return DailyIndexViewLayoutBinding.inflate(getLayoutInflater(), this, true);
    }


    @Override
    protected void onInitializeCompleted(View view) {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The adapter gets a listener that does nothing, so row callbacks from onItemClicked go
        // nowhere.
        adapter = new DailyIndexAdapter(index -> {
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    public void bindData(DTODailyDetail dailyInfo, DailyWeatherFragment.IDayIndexListener listener) {
        // Invalid data, an empty module list or an adapter not yet built leaves the current list
        // unchanged.
        if (DTOBaseModel.isValidate(dailyInfo) && CollectionUtil.isNotEmpty(dailyInfo.getModuleList()) && adapter != null) {
            this.dayIndexListener = listener;
            ArrayList<DTODailyDetailModule> moduleList = dailyInfo.getModuleList();
            // 第二位插入广告卡片，已存在则跳过
            if (DailyDetailMultipleItem.getFirstAdPosition() == 3) {
                DTODailyDetailModule adItem = moduleList.size() > 1 ? moduleList.get(1) : null;
                if (adItem == null || adItem.getItemType() != DailyIndexAdapter.VIEW_TYPE_AD) {
                    moduleList.add(1, new DTODailyDetailModule() {
                        @Override
                        public int getItemType() {
                            return DailyIndexAdapter.VIEW_TYPE_AD;
                        }
                    });
                }
            }
            adapter.setModules(moduleList);
        }
    }

    public void performIndexClick(int index, boolean manualClick) {
        if (adapter != null) {
            adapter.onItemClicked(index, manualClick);
        }
    }

    /**
     * Only the ad row's view that is currently laid out can be hidden. If it is scrolled off,
     * findViewByPosition returns null and nothing is saved.
     */
    public void hideAdItem() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int position = adapter.findAdPosition();
        if (position >= 0) {
            View  itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                // Saving the prior visibility lets restoreAdItem put back exactly what was there,
                // not assume VISIBLE.
                savedVisibility = itemView.getVisibility();
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The lint suppression is needed because savedVisibility is a plain int, not one of the
     * visibility constants.
     */
    @SuppressLint("WrongConstant")
    public void restoreAdItem() {
        // Without a prior successful hideAdItem there is nothing to restore.
        if (adapter == null || layoutManager == null || savedVisibility == -1) {
            return;
        }
        int position = adapter.findAdPosition();
        if (position >= 0) {
            View  itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                itemView.setVisibility(savedVisibility);
            }
        }
        // Cleared even when the view could not be found, so each hide allows at most one restore.
        savedVisibility = -1;
    }

    public interface IDailyIndexViewListener {
        void onItemClick(int index);
    }
}
