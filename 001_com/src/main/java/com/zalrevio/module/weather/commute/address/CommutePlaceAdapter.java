/*
 * Shows the presenter's place list in a RecyclerView and reports row clicks through
 * OnPlaceClickListener. applyState picks the list, loading or empty view from a listState value.
 * bindPresenter copies the presenter's list and keeps the presenter so each row can ask
 * isSelected.
 */
package com.zalrevio.module.weather.commute.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.databinding.ItemCommutePlaceBinding;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;

import java.util.ArrayList;
import java.util.List;

/**
 * 通勤地点列表适配器。
 *
 * <p>地址选择的业务状态集中在 presenter。</p>
 */
final class CommutePlaceAdapter extends RecyclerView.Adapter<CommutePlaceAdapter.PlaceViewHolder> {

    interface OnPlaceClickListener {
        void onPlaceClick(DTOCommutePlace place);
    }

    private final OnPlaceClickListener clickListener;
    /**
     * Replaced as a whole by bindPresenter; empty until then.
     */
    private List<DTOCommutePlace> places = new ArrayList<>();
    private CommuteAddressPresenter presenter;

    CommutePlaceAdapter(OnPlaceClickListener listener) {
        this.clickListener = listener;
    }

    /** 空/加载态和内容态互斥。 */
    static void applyState(RecyclerView recyclerView, View emptyView, View progressBar,
            TextView emptyText, int state) {
        // Loading and empty both hide the list and show the status view, with the spinner shown or
        // hidden. Content only toggles the two containers and leaves the spinner and text as they
        // were.
        if (state == CommuteAddressPresenter.STATE_LOADING) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setText("\u52a0\u8f7d\u4e2d\u2026");
        } else if (state == CommuteAddressPresenter.STATE_EMPTY) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyText.setText("\u65e0\u7ed3\u679c");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    void bindPresenter(CommuteAddressPresenter presenter) {
        this.presenter = presenter;
        // buildPlaceList returns a new list, so later presenter changes reach the rows only
        // through another bindPresenter.
        places = presenter.buildPlaceList();
        notifyDataSetChanged();
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceViewHolder(ItemCommutePlaceBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        DTOCommutePlace place = places.get(position);
        // Center-point rows get a fixed label instead of their name.
        String name = place.isCenterPoint() ? "当前位置" : place.getName();
        holder.binding.tvName.setText(name);
        // The city stands in when the address is empty.
        holder.binding.tvAddress.setText(place.getAddress().isEmpty()
                ? place.getCity()
                : place.getAddress());

        boolean selected = presenter != null && presenter.isSelected(place);
        // INVISIBLE keeps the check mark's space, so rows keep the same layout whether selected or
        // not.
        holder.binding.tvCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.binding.getRoot().setContentDescription(name + "，" + place.getAddress()
                + (selected ? "，已选中" : ""));
        // The lambda captures this row's place, so a rebound holder reports its new place.
        holder.binding.getRoot().setOnClickListener(v -> clickListener.onPlaceClick(place));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    static final class PlaceViewHolder extends RecyclerView.ViewHolder {
        final ItemCommutePlaceBinding binding;

        PlaceViewHolder(ItemCommutePlaceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
