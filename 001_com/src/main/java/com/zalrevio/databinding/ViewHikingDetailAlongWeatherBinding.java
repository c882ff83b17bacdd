/*
 * Binds the view_hiking_detail_along_weather layout to typed references. These cover two mode
 * buttons, the map's card, container and touch container, and the route list and spot weather
 * panel views. inflate creates the tree and passes its root to bind. bind looks up the nine
 * required children in a fixed order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id. The fields are final and
 * public, set once in the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.view.DisallowInterceptTouchContainerView;
import com.zalrevio.module.weather.hiking.detail.view.HikingRouteListView;
import com.zalrevio.module.weather.hiking.detail.view.HikingSpotWeatherPanelView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewHikingDetailAlongWeatherBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * routeModeButton and spotModeButton hold btn_mode_route and btn_mode_spot, both plain
     * TextViews.
     */
    @NonNull
    public final TextView routeModeButton;

    @NonNull
    public final TextView spotModeButton;

    /**
     * mapCard holds cv_map. switchLayout below holds cv_switch, which is a SafeShadowLayout rather
     * than a CardView despite the shared prefix.
     */
    @NonNull
    public final CardView mapCard;

    @NonNull
    public final SafeShadowLayout switchLayout;

    @NonNull
    public final FrameLayout mapContainer;

    /**
     * Typed as DisallowInterceptTouchContainerView, so the layout must use that class under
     * map_touch_container or bind throws ClassCastException.
     */
    @NonNull
    public final DisallowInterceptTouchContainerView mapTouchContainer;

    @NonNull
    public final LinearLayout modeSwitchContainer;

    /**
     * routeListView and spotWeatherPanel are typed as their own view classes. bind fails with
     * ClassCastException if the layout uses another class under route_list_view or
     * spot_weather_panel.
     */
    @NonNull
    public final HikingRouteListView routeListView;

    @NonNull
    public final HikingSpotWeatherPanelView spotWeatherPanel;

    /**
     * Parameter names follow the layout ids, and the fields rename some of them. Only bind calls
     * this, after every argument has been null-checked.
     */
    private ViewHikingDetailAlongWeatherBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnModeRoute, @NonNull TextView btnModeSpot, @NonNull CardView cvMap,
            @NonNull SafeShadowLayout cvSwitch, @NonNull FrameLayout mapContainer,
            @NonNull DisallowInterceptTouchContainerView mapTouchContainer,
            @NonNull LinearLayout modeSwitchContainer, @NonNull HikingRouteListView routeListView,
            @NonNull HikingSpotWeatherPanelView spotWeatherPanel) {
        this.root = rootView;
        this.routeModeButton = btnModeRoute;
        this.spotModeButton = btnModeSpot;
        this.mapCard = cvMap;
        this.switchLayout = cvSwitch;
        this.mapContainer = mapContainer;
        this.mapTouchContainer = mapTouchContainer;
        this.modeSwitchContainer = modeSwitchContainer;
        this.routeListView = routeListView;
        this.spotWeatherPanel = spotWeatherPanel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewHikingDetailAlongWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root's layout parameters are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingDetailAlongWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout's root instead of the parent. Attaching is
        // done by hand so bind always receives that root.
        View root = inflater.inflate(R.layout.view_hiking_detail_along_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingDetailAlongWeatherBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when a check fails the exception names that id. For
        // example, a missing map_container leaves id at map_container after the first four lookups
        // succeed.
        int id;
        id = R.id.btn_mode_route;
        TextView btnModeRoute = rootView.findViewById(id);
        if (btnModeRoute != null) {
            id = R.id.btn_mode_spot;
            TextView btnModeSpot = rootView.findViewById(id);
            if (btnModeSpot != null) {
                id = R.id.cv_map;
                CardView cvMap = rootView.findViewById(id);
                if (cvMap != null) {
                    id = R.id.cv_switch;
                    SafeShadowLayout cvSwitch = rootView.findViewById(id);
                    if (cvSwitch != null) {
                        id = R.id.map_container;
                        FrameLayout mapContainer = rootView.findViewById(id);
                        if (mapContainer != null) {
                            id = R.id.map_touch_container;
                            DisallowInterceptTouchContainerView mapTouchContainer = rootView.findViewById(id);
                            if (mapTouchContainer != null) {
                                id = R.id.mode_switch_container;
                                LinearLayout modeSwitchContainer = rootView.findViewById(id);
                                if (modeSwitchContainer != null) {
                                    id = R.id.route_list_view;
                                    HikingRouteListView routeListView = rootView.findViewById(id);
                                    if (routeListView != null) {
                                        id = R.id.spot_weather_panel;
                                        HikingSpotWeatherPanelView spotWeatherPanel = rootView.findViewById(id);
                                        if (spotWeatherPanel != null) {
                                            // Reached only when all nine children are found. It
                                            // throws ClassCastException if the layout's root is
                                            // not a LinearLayout.
                                            return new ViewHikingDetailAlongWeatherBinding((LinearLayout) rootView,
                                                    btnModeRoute, btnModeSpot, cvMap, cvSwitch, mapContainer,
                                                    mapTouchContainer, modeSwitchContainer, routeListView,
                                                    spotWeatherPanel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null result ends up here. getResourceName maps the last searched id to its name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }
}
