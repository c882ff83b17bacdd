/*
 * Lists the added cities from AreaModel and keeps that model in step with taps, deletions and
 * drags, posting a city-changed event after each change. The list is reloaded on every resume, so
 * cities added through the search screen show up on return. A drag swaps rows one step at a time
 * but reports the move to AreaModel only once, when the row is dropped, converting list positions
 * to the model's count. ChangeCityHelper lets another page pick a city: from a dialog of the added
 * cities, or from the search screen, whose answer arrives as a city-selected event it subscribes
 * to until the page is destroyed.
 */
package com.zalrevio.homepage.city;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.ActivityLauncher;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.EventBus;
import com.melvinex.repository.db.model.DBMenuArea;
import com.talrelin.locate.inputhint.PoiCategory;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityChangeCityBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * City management: the added cities in their order. Tapping a city makes it the selected one and
 * goes back to its page. In edit mode a city can be deleted, or dragged to another place (the
 * location city stays first), and "添加" opens the city search, coming back here after adding.
 */
@Route(path = "/ar/activity/changeCity")
public class ChangeCityActivity extends BaseActivity<ActivityChangeCityBinding> {

    /**
     * Copy of AreaModel's cities without null entries; the adapter and the drag swaps both work on
     * this list.
     */
    private final List<DBMenuArea> areas = new ArrayList<>();
    private CityAdapter adapter;
    /**
     * Read when rows are bound and by the drag callback, so changing it needs a rebind.
     */
    private boolean editing;
    /**
     * Where the dragged city started, or -1 while nothing is dragged.
     */
    private int dragFrom = -1;

    @Override
    protected ActivityChangeCityBinding inflateBinding() {
        return ActivityChangeCityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_change_city;
    }

    @Override
    protected void onViewInitialized() {
        adapter = new CityAdapter();
        binding.recyclerCities.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerCities.setAdapter(adapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(binding.recyclerCities);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvEdit.setOnClickListener(v -> setEditing(!editing));
        binding.tvAddCity.setOnClickListener(v -> openAddCity());
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than once at start, so a city added in the search screen appears
        // when this page comes back.
        reloadAreas();
    }

    private void reloadAreas() {
        areas.clear();
        List<DBMenuArea> current = AreaModel.getInstance().getAreas();
        if (current != null) {
            for (DBMenuArea area : current) {
                if (area != null) {
                    areas.add(area);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only when AreaModel has no non-null city.
        binding.tvEmpty.setVisibility(areas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        binding.tvEdit.setText(editing ? R.string.change_city_done : R.string.change_city_edit);
        // Rebinding all rows shows or hides every delete button and drag handle at once.
        adapter.notifyDataSetChanged();
    }

    private void openAddCity() {
        // At the city limit the button does nothing, without a message.
        if (AreaModel.getInstance().isMaxCountReached()) {
            return;
        }
        SelectCityActivity.openWithArgs(this, BundleBuilder.create()
                .putInt("arg_city_level", 0)
                .putBoolean("arg_china_city", true));
    }

    private void onCityClick(DBMenuArea area) {
        if (editing) {
            // Taps are ignored in edit mode, so deleting or dragging a row never leaves the page.
            return;
        }
        // Selected before the event is posted, so subscribers that read AreaModel then see the new
        // city.
        AreaModel.getInstance().selectArea(area.getAreaId(), area.getAoiId());
        EventBus.getInstance().post(new EventHub.CityChangedEvent());
        finish();
    }

    private void onDeleteClick(DBMenuArea area) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.change_city_delete_confirm, area.getDisplayedFullAreaName()))
                .setNegativeButton(R.string.change_city_cancel, null)
                .setPositiveButton(R.string.change_city_delete, (dialog, which) -> deleteArea(area))
                .show();
    }

    private void deleteArea(DBMenuArea area) {
        AreaModel.getInstance().deleteArea(this, area);
        // Reloaded from the model right after deleting, so the list matches what the model now
        // holds.
        reloadAreas();
        EventBus.getInstance().post(new EventHub.CityChangedEvent());
    }

    /**
     * AreaModel counts moves without a leading location city.
     */
    private int toModelPosition(int adapterPosition) {
        return AreaModel.getInstance().isFirstAreaLocation() ? adapterPosition - 1 : adapterPosition;
    }

    private boolean isFixed(int position) {
        // Only row 0, and only while the first city is the location city, is pinned.
        return position == 0 && AreaModel.getInstance().isFirstAreaLocation();
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getBindingAdapterPosition();
            // A position below zero means the holder is not bound to a row; a pinned row and rows
            // outside edit mode get zero flags and cannot be dragged.
            if (!editing || position < 0 || isFixed(position)) {
                return 0;
            }
            // The swipe flags are zero, so swiping never happens and onSwiped has nothing to do.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                @NonNull RecyclerView.ViewHolder to) {
            int fromPosition = from.getBindingAdapterPosition();
            int toPosition = to.getBindingAdapterPosition();
            // Refusing a move onto the pinned row keeps the location city first even when another
            // row is dragged up to it.
            if (isFixed(toPosition)) {
                return false;
            }
            if (dragFrom < 0) {
                // Set only on the first step of a drag, so it keeps where the row started while
                // later steps keep swapping it onward.
                dragFrom = fromPosition;
            }
            // Each step swaps neighbouring rows; the model is left alone until the drop.
            Collections.swap(areas, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            int dropped = viewHolder.getBindingAdapterPosition();
            // Example with the location city first: a row dragged from 3 to 1 swaps 3 with 2, then
            // 2 with 1; here dragFrom is 3 and dropped is 1, so AreaModel gets moveArea(2, 0). A
            // drop where the drag started changes nothing.
            if (dragFrom >= 0 && dropped >= 0 && dropped != dragFrom) {
                AreaModel.getInstance().moveArea(toModelPosition(dragFrom), toModelPosition(dropped));
                EventBus.getInstance().post(new EventHub.CityChangedEvent());
            }
            // Reset on every drop, so the next drag records its own start.
            dragFrom = -1;
        }
    }

    private class CityAdapter extends RecyclerView.Adapter<CityHolder> {

        @NonNull
        @Override
        public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_city, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CityHolder holder, int position) {
            DBMenuArea area = areas.get(position);
            holder.name.setText(area.getDisplayedFullAreaName());
            String tag = area.isLocation() ? getString(R.string.change_city_location)
                    : area.isDefault() ? getString(R.string.change_city_default) : "";
            holder.tag.setText(tag);
            holder.tag.setVisibility(tag.isEmpty() ? View.GONE : View.VISIBLE);
            holder.delete.setVisibility(editing ? View.VISIBLE : View.GONE);
            holder.drag.setVisibility(editing && !isFixed(position) ? View.VISIBLE : View.GONE);
            // The listeners hold the city itself, not its position, so a row moved by dragging but
            // not rebound still acts on the right city.
            holder.itemView.setOnClickListener(v -> onCityClick(area));
            holder.delete.setOnClickListener(v -> onDeleteClick(area));
        }

        @Override
        public int getItemCount() {
            return areas.size();
        }
    }

    private static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tag;
        final View delete;
        final View drag;

        CityHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_city_name);
            tag = itemView.findViewById(R.id.tv_city_tag);
            delete = itemView.findViewById(R.id.tv_city_delete);
            drag = itemView.findViewById(R.id.iv_city_drag);
        }
    }

    /**
     * Lets a page switch the city it shows: a list of the added cities to pick from, with a
     * search for any other place. The pick goes to the page's listener; a city found by search
     * comes back from the city page as a city-selected event while the page lives.
     */
    public static class ChangeCityHelper {

        public interface OnAreaChangedListener {
            void onAreaChanged(DBMenuArea area);
        }

        private final FragmentActivity activity;
        private OnAreaChangedListener listener;

        public ChangeCityHelper(FragmentActivity activity) {
            this.activity = activity;
            if (activity == null) {
                return;
            }
            // With a null activity nothing is subscribed, and show and showSearch return at once.
            EventBus.getInstance().subscribe(this, EventHub.CitySelectedEvent.class, event -> {
                if (event.getArea() != null) {
                    notifyArea(event.getArea());
                }
            });
            // The subscription lives until the activity is destroyed, when it is dropped.
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, lifecycleEvent) -> {
                if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                    EventBus.unsubscribe(this);
                }
            });
        }

        public void setOnAreaChangedListener(OnAreaChangedListener listener) {
            this.listener = listener;
        }

        /**
         * All four listener setters write the same field, so the one set last is the one told.
         */
        public void setOnAreaSelectedListener(OnAreaChangedListener listener) {
            this.listener = listener;
        }

        public void setOnAreaSelectListener(OnAreaChangedListener listener) {
            this.listener = listener;
        }

        public void setOnCityChangedListener(OnAreaChangedListener listener) {
            this.listener = listener;
        }

        /**
         * Shows the added cities to pick from, with "搜索其他城市" at the end.
         */
        public void show() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            List<DBMenuArea> added = new ArrayList<>();
            List<DBMenuArea> areas = AreaModel.getInstance().getAreas();
            if (areas != null) {
                for (DBMenuArea area : areas) {
                    if (area != null) {
                        added.add(area);
                    }
                }
            }
            // One slot more than the cities, for the search entry; with three cities the names run
            // to index 3, and tapping index 3 opens the search.
            String[] names = new String[added.size() + 1];
            for (int i = 0; i < added.size(); i++) {
                names[i] = added.get(i).getDisplayedFullAreaName();
            }
            names[added.size()] = activity.getString(R.string.change_city_search_other);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.change_city_pick_title)
                    .setItems(names, (dialog, which) -> {
                        if (which < added.size()) {
                            notifyArea(added.get(which));
                        } else {
                            showSearch();
                        }
                    })
                    .show();
        }

        public void showChangeCity() {
            show();
        }

        /**
         * As {@link #show()}; the search offered is the place search of the city page.
         */
        public void showChangeCity(PoiCategory.Compose compose) {
            show();
        }

        /**
         * Opens the city page's search; the place picked there comes back to the listener.
         */
        public void showSearch() {
            if (activity == null) {
                return;
            }
            // The pick made on that page is not returned here; it arrives as the city-selected
            // event subscribed to in the constructor.
            ActivityLauncher.start(activity, SelectCityActivity.class, false, BundleBuilder.create()
                    .putInt("arg_city_level", 0)
                    .putBoolean("arg_china_city", true)
                    .putBoolean("autoShowSearch", true)
                    .putBoolean("selectForResult", true)
                    .putBoolean("can_goback_nochinacity", true));
        }

        private void notifyArea(DBMenuArea area) {
            // Without a listener the picked city is dropped silently.
            if (listener != null) {
                listener.onAreaChanged(area);
            }
        }
    }
}
