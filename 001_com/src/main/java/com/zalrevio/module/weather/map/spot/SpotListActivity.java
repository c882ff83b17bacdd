/*
 * A list screen for one kind of spot, where each subclass supplies the title, the request, how an
 * answer becomes rows, the row image and what a tap opens. performDataRequest shows a loading
 * status and subscribes to request() on the io scheduler, with results delivered on the main
 * thread. An answer goes through toSpots into showSpots, which replaces the shared spots list,
 * shows an empty status or sorts by distance, and then refreshes the adapter that reads the same
 * list. A failure only replaces the status text, and onDestroy cancels the pending observer.
 */
package com.zalrevio.module.weather.map.spot;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ResponseObserver;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivitySpotListBinding;
import com.zalrevio.databinding.ItemSpotListBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Every red leaf, ski or flower spot of one kind, nearest to the map's location first when the map
 * has one; a tap opens the spot's detail.
 *
 * @param <T> the answer of the kind's "all spots" endpoint
 */
public abstract class SpotListActivity<T> extends BaseActivity<ActivitySpotListBinding> {

    /**
     * One row of the list.
     */
    protected static final class Spot {
        final String id;
        final String name;
        final double lat;
        final double lng;
        /**
         * -1 means no distance is known: it stays -1 unless sortByDistance finds a valid map
         * location, and distanceText turns any negative value into an empty label.
         */
        float distanceMeters = -1;

        public Spot(String id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * The one list the adapter reads; showSpots changes it in place on the main thread and then
     * notifies the adapter, so the row count and the list always match.
     */
    private final List<Spot> spots = new ArrayList<>();
    /**
     * Kept only so that onDestroy can cancel the request if the screen closes before the answer
     * arrives.
     */
    private ResponseObserver<T> observer;

    protected abstract String getPageTitle();

    protected abstract Observable<T> request();

    /**
     * The valid spots of an answer, in the server's order.
     */
    protected abstract List<Spot> toSpots(T answer);

    protected abstract int getPlaceholderImage();

    protected abstract void openDetail(Spot spot);

    @Override
    protected ActivitySpotListBinding inflateBinding() {
        return ActivitySpotListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_spot_list;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar).setDarkFont(true).apply();
        binding.titleText.setText(getPageTitle());
        binding.backView.setOnClickListener(view -> finish());
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        binding.listView.setAdapter(new SpotAdapter());
    }

    @Override
    protected void performDataRequest() {
        showStatus("加载中…");
        observer = new ResponseObserver<T>() {
            @Override
            protected void onFailure(long code, String message) {
                showStatus("网络异常，请稍后再试");
            }

            @Override
            public void onNext(T answer) {
                // A null answer skips toSpots and reaches showSpots as a null list, which ends in
                // the empty-data status.
                showSpots(answer == null ? null : toSpots(answer));
            }
        };
        // The request runs off the main thread, but results come back on the main thread because
        // showSpots changes views and the adapter's list.
        request().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        if (observer != null) {
            observer.cancel();
        }
        super.onDestroy();
    }

    private void showStatus(String text) {
        binding.statusText.setText(text);
        binding.statusText.setVisibility(android.view.View.VISIBLE);
    }

    private void showSpots(List<Spot> result) {
        // Clearing first makes a later answer replace the rows instead of adding to them.
        spots.clear();
        if (result != null) {
            spots.addAll(result);
        }
        if (spots.isEmpty()) {
            showStatus("暂无景区数据");
        } else {
            binding.statusText.setVisibility(android.view.View.GONE);
            // Sorting happens before the notify below, so the first bind already sees the
            // nearest-first order.
            sortByDistance();
        }
        RecyclerView.Adapter<?> adapter = binding.listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With a map location, each spot gets its distance and the nearest comes first.
     */
    private void sortByDistance() {
        DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
        // Without a valid location the spots keep the server's order, and every distance stays -1,
        // so no row shows a distance.
        if (!DTOBaseModel.isValidate(location)) {
            return;
        }
        // A one-element array reused for every spot: distanceBetween writes the distance in metres
        // into result[0].
        float[] result = new float[1];
        for (Spot spot : spots) {
            Location.distanceBetween(location.getLat(), location.getLon(), spot.lat, spot.lng, result);
            spot.distanceMeters = result[0];
        }
        // Ascending by metres. Collections.sort is stable, so spots at equal distances keep the
        // server's order.
        Collections.sort(spots, (a, b) -> Float.compare(a.distanceMeters, b.distanceMeters));
    }

    /**
     * Examples: 850.4 gives "850m", 2345 gives "2.3km" and 12600 gives "13km". A negative value
     * gives "", and Locale.US keeps the decimal point a dot.
     */
    private static String distanceText(float meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        float km = meters / 1000;
        return km < 10 ? String.format(Locale.US, "%.1fkm", km) : Math.round(km) + "km";
    }

    private final class SpotAdapter extends RecyclerView.Adapter<SpotHolder> {

        @NonNull
        @Override
        public SpotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpotHolder(ItemSpotListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SpotHolder holder, int position) {
            Spot spot = spots.get(position);
            holder.item.nameText.setText(spot.name);
            holder.item.distanceText.setText(distanceText(spot.distanceMeters));
            // Every row gets the same subclass image; nothing here depends on the spot.
            holder.item.iconView.setImageResource(getPlaceholderImage());
            // The listener captures the spot bound at this moment, so a tap opens the row's
            // current spot.
            holder.itemView.setOnClickListener(view -> openDetail(spot));
        }

        @Override
        public int getItemCount() {
            return spots.size();
        }
    }

    private static final class SpotHolder extends RecyclerView.ViewHolder {
        final ItemSpotListBinding item;

        SpotHolder(ItemSpotListBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
