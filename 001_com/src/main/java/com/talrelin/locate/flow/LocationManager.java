/*
 * Runs each locate in its own Session: the location permission is checked or, for runs that may
 * ask, requested, then a recent last known fix is used or the GPS and network providers are
 * listened to until a fix or the timeout. The fix is geocoded and matched to an area on one
 * background worker, and the result comes back on the main thread, where the fix is saved and sent
 * to the listeners before the callback hears the result. The finished and fixed flags make every
 * later step a no-op once the run has ended or its first fix is taken, and cancelling ends the run
 * without any callback.
 */
package com.talrelin.locate.flow;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.galdetix.renbenia.Permissions;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.callback.RequestCallback;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.LocationArea;
import com.talrelin.locate.helper.LocationHelper;
import com.talrelin.locate.helper.LocationMatcher;
import com.talrelin.locate.model.DTOLocateInfo;
import com.talrelin.locate.model.LocateConfig;
import com.talrelin.locate.model.LocateRequest;
import com.talrelin.locate.model.LocateResponse;
import com.talrelin.locate.model.LocateResult;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The locate flow: location permission (asked only by manual runs), a fix from the system's
 * location service, its address from the system geocoder, and the area of the area database the
 * address matches. Each fix is kept as the last known location and told to the listeners.
 */
public class LocationManager {

    public static final String TAG = "LocationManager";

    /**
     * A last known fix younger than this is used without waiting for a new one.
     */
    static final long MAX_LAST_FIX_AGE = 2 * 60 * 1000L;

    /**
     * The providers asked for updates, in this order, each only when enabled; last known fixes are
     * read from every enabled provider instead.
     */
    private static final String[] PROVIDERS = {
            android.location.LocationManager.GPS_PROVIDER,
            android.location.LocationManager.NETWORK_PROVIDER
    };

    /**
     * Copy-on-write, so a listener can be added while keepFix iterates over the list.
     */
    private static final List<OnLocationChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One shared thread for geocoding and area matching, so resolves of several sessions run one
     * after another.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Told of every fix the flow keeps.
     */
    public interface OnLocationChangedListener {
        /**
         * Called on the main thread, and only for coordinates LocationHelper accepts as valid.
         */
        void onLocationChanged(double latitude, double longitude);
    }

    /**
     * Handle of a running locate; after cancelLocationRequest its callback hears nothing more.
     */
    public interface LocationControl {
        /**
         * Marks the session finished and releases the updates, the timeout and the dialog;
         * onLocationRequestComplete is then never called.
         */
        void cancelLocationRequest();
    }

    public static void addLocationListener(OnLocationChangedListener listener) {
        // contains uses equals, so a listener added twice is kept once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A run started by the user: it may show the permission prompt.
     */
    public static LocateRequest manualLocateRequest() {
        // true lets the run show the permission prompt; unlike the auto request, the loading
        // setting is left as the request has it.
        return new LocateRequest(true).setTimeout(configuredTimeout());
    }

    /**
     * A run started by the app: it locates only when the permission is already granted.
     */
    public static LocateRequest autoLocateRequest() {
        // Neither a prompt nor a loading dialog, for runs the user did not start.
        return new LocateRequest(false).setShowLoading(false).setTimeout(configuredTimeout());
    }

    private static long configuredTimeout() {
        LocateConfig config = LocationHelper.getLocateConfig();
        // The configured device timeout when it is positive, else DEFAULT_TIMEOUT; e.g. a config
        // of 0, or no config at all, gives the default.
        return config != null && config.getOnlyDeviceTimeout() > 0
                ? config.getOnlyDeviceTimeout() : LocateRequest.DEFAULT_TIMEOUT;
    }

    /**
     * fromNewUserGuide is only logged.
     */
    public static LocationControl startLocate(Activity activity, LocateRequest request, boolean fromNewUserGuide,
                                              LocateCallback callback) {
        Trace.i(TAG, "startLocate " + request + ", fromNewUserGuide=" + fromNewUserGuide);
        // A null request is treated as a manual one, so it may prompt; the activity must not be
        // null, since the Session reads its application context.
        Session session = new Session(activity, request == null ? manualLocateRequest() : request, callback);
        session.start();
        return session;
    }

    static boolean hasLocationPermission(Context context) {
        // Only coarse location is checked, which matches the denied branch in Session.start that
        // accepts a coarse grant alone.
        return RenbeNia.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * One locate run and the LocationListener registered with the system service; updates, the
     * timeout and the result delivery all run on the main looper.
     */
    private static final class Session implements LocationControl, LocationListener {
        private final Activity activity;
        private final Context appContext;
        private final LocateRequest request;
        private final LocateCallback callback;
        /**
         * Main-thread handler for the timeout and for posting the worker's result back.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Kept as one instance so removeCallbacks removes exactly what postDelayed posted.
         */
        private final Runnable timeout = this::onTimeout;
        /**
         * Set only in locate; stopUpdates checks it for null because a run may end before it is
         * set.
         */
        private android.location.LocationManager service;
        /**
         * Null when no dialog is shown or showing it failed.
         */
        private ProgressDialog loading;
        /**
         * Set once the run has ended by finish or by cancellation; every entry point returns early
         * after that.
         */
        private boolean finished;
        /**
         * Set by the first accepted fix, so later provider updates and the timeout do nothing.
         */
        private boolean fixed;

        Session(Activity activity, LocateRequest request, LocateCallback callback) {
            this.activity = activity;
            // Used for the system service, the service check and the geocoder.
            this.appContext = activity.getApplicationContext();
            this.request = request;
            this.callback = callback;
        }

        void start() {
            // Permission already held: locating starts at once, with no prompt callbacks.
            if (hasLocationPermission(activity)) {
                locate();
                return;
            }
            // Runs that may not ask end here with CODE_NO_PERMISSION.
            if (!request.isRequestPermission()) {
                finish(LocateResult.failure(LocateResult.CODE_NO_PERMISSION, "no location permission", null));
                return;
            }
            if (callback != null) {
                callback.onPermissionRequestStart();
            }
            // The answer comes later through this callback, and onPermissionResult continues the
            // run.
            RenbeNia.runtime(activity, Permissions.PermissionGroups.LOCATION).request(new RequestCallback() {
                @Override
                public void onPermissionsGranted(List<String> permissions) {
                    onPermissionResult(true);
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                    // An approximate location is enough to find the city.
                    onPermissionResult(grantedPermissions != null
                            && grantedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION));
                }
            });
        }

        private void onPermissionResult(boolean granted) {
            // A run cancelled while the prompt was open ends without any further callback.
            if (finished) {
                return;
            }
            // Only looked up on denial; a granted result always reports neverAsk as false.
            boolean neverAsk = !granted
                    && RenbeNia.runtime(activity, Permissions.PermissionGroups.LOCATION).hasAlwaysDeniedPermission();
            if (callback != null) {
                callback.onPermissionRequestComplete(granted, neverAsk);
            }
            if (granted) {
                locate();
            } else {
                finish(LocateResult.failure(LocateResult.CODE_NO_PERMISSION, "location permission denied", null));
            }
        }

        @SuppressWarnings("MissingPermission")
        private void locate() {
            // Guards both callers, start and onPermissionResult, against a run that has already
            // ended.
            if (finished) {
                return;
            }
            if (callback != null) {
                // onStartLocate comes before the service check, so it is heard even when the run
                // then fails at once because the service is off.
                callback.onStartLocate();
            }
            service = (android.location.LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            if (service == null || !LocationHelper.isLocationServiceEnabled(appContext)) {
                finish(LocateResult.failure(LocateResult.CODE_NO_FIX, "location service off", null));
                return;
            }
            // Shown before the last known check, so even a run served by a recent fix shows the
            // dialog briefly until finish dismisses it.
            showLoading();
            Location recent = lastKnown();
            // A fix at most two minutes old is used directly: e.g. one taken 90 s ago is used,
            // while one taken 3 minutes ago leads to a fresh request.
            if (recent != null && System.currentTimeMillis() - recent.getTime() <= MAX_LAST_FIX_AGE) {
                onLocationChanged(recent);
                return;
            }
            boolean requested = false;
            SecurityException denied = null;
            // Each enabled provider gets updates with no minimum time or distance, delivered on
            // the main looper; a SecurityException on one provider does not stop the other from
            // being tried.
            for (String provider : PROVIDERS) {
                try {
                    if (service.isProviderEnabled(provider)) {
                        service.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                        requested = true;
                    }
                } catch (SecurityException e) {
                    denied = e;
                }
            }
            // Fails for permission only when no provider was registered and one threw; when no
            // provider is enabled and none threw, the run waits for the timeout, which then tries
            // a last known fix again.
            if (!requested && denied != null) {
                finish(LocateResult.failure(LocateResult.CODE_NO_PERMISSION, denied.getMessage(), null));
                return;
            }
            // Started after registration; stopUpdates removes it once a fix arrives.
            handler.postDelayed(timeout, request.getTimeout());
        }

        @SuppressWarnings("MissingPermission")
        private Location lastKnown() {
            // Picks the newest fix by time over all enabled providers; null when there is none or
            // reading is denied.
            Location best = null;
            try {
                for (String provider : service.getProviders(true)) {
                    Location location = service.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return best;
        }

        /**
         * No new fix in time: an older last known one still serves, else the run fails.
         */
        private void onTimeout() {
            if (fixed || finished) {
                return;
            }
            // Updates stop before the fallback, and the last known fix used here may be older than
            // MAX_LAST_FIX_AGE.
            stopUpdates();
            Location stale = lastKnown();
            if (stale != null) {
                onLocationChanged(stale);
            } else {
                finish(LocateResult.failure(LocateResult.CODE_NO_FIX, "no fix in " + request.getTimeout() + " ms", null));
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // The first fix wins; an update still delivered after removeUpdates is ignored.
            if (fixed || finished || location == null) {
                return;
            }
            // Set before the worker starts, so the timeout and further updates are ignored while
            // resolve runs; finish only follows when the worker posts back.
            fixed = true;
            stopUpdates();
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            final DTOLocateInfo info = new DTOLocateInfo();
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setAccuracy(location.getAccuracy());
            // The locate type is the provider's name, e.g. "gps" or "network".
            info.setLocateType(location.getProvider());
            // The geocoder and the area database may block, so both run off the main thread.
            worker.execute(() -> {
                LocateResult result = resolve(info, latitude, longitude);
                // keepFix runs for every fix, even one whose address or area was not found; if the
                // run was cancelled during resolving, the fix is still kept but finish does
                // nothing.
                handler.post(() -> {
                    keepFix(info);
                    finish(result);
                });
            });
        }

        private LocateResult resolve(DTOLocateInfo info, double latitude, double longitude) {
            Address address = null;
            try {
                if (Geocoder.isPresent()) {
                    // Locale.CHINA asks for Chinese names so they can be compared with the names
                    // in the area table; only the first address is used.
                    List<Address> addresses = new Geocoder(appContext, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                }
            } catch (Exception e) {
                // Any geocoder error is only logged and then leads to CODE_NO_ADDRESS below.
                Trace.e(TAG, "geocoder failed: " + e.getMessage());
            }
            if (address == null) {
                return LocateResult.failure(LocateResult.CODE_NO_ADDRESS, "no address for the fix", info);
            }
            info.setCountry(address.getCountryName());
            info.setProvince(address.getAdminArea());
            // Municipalities have no separate city level: the province stands for it.
            info.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
            info.setDistrict(address.getSubLocality());
            // Street and road both take the thoroughfare, and the aoi and poi names both take the
            // feature name.
            info.setStreet(address.getThoroughfare());
            info.setRoad(address.getThoroughfare());
            info.setAoiName(address.getFeatureName());
            info.setPoiName(address.getFeatureName());
            // The first address line, or null when the address has no lines, where the index is
            // -1.
            info.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            // The matcher returns the matched area as first, or null with a reason as second,
            // which becomes the failure message.
            Pair<LocationArea, String> match = LocationMatcher.matchLocation(info.getProvince(), info.getCity(),
                    info.getDistrict(), info.getTown(), info.getRoad(), latitude, longitude, info.getAoiName(),
                    info.getAddress(), false);
            // An address outside the area table ends with CODE_NO_AREA but still carries the
            // filled info.
            if (match.first == null) {
                return LocateResult.failure(LocateResult.CODE_NO_AREA, match.second, info);
            }
            return LocateResult.success(match.first, info);
        }

        /**
         * Saves the fix as the last known location and tells the listeners.
         */
        private void keepFix(DTOLocateInfo info) {
            // The description falls back from the address line to the feature name, and to an
            // empty string when both are null.
            String description = info.getAddress() != null ? info.getAddress() : info.getAoiName();
            LocationHelper.applyLocationResponse(new LocateResponse(info.getLatitude(), info.getLongitude(),
                    description == null ? "" : description));
            // The response above is saved in any case, but listeners hear only coordinates
            // LocationHelper accepts.
            if (LocationHelper.isValidCoordinate(info.getLatitude(), info.getLongitude())) {
                for (OnLocationChangedListener listener : listeners) {
                    listener.onLocationChanged(info.getLatitude(), info.getLongitude());
                }
            }
        }

        private void showLoading() {
            // No dialog for requests without loading, or once the activity is finishing.
            if (!request.isShowLoading() || activity.isFinishing()) {
                return;
            }
            try {
                // Indeterminate and not cancelable, so only release closes it.
                loading = ProgressDialog.show(activity, null, "正在定位…", true, false);
            } catch (Exception e) {
                loading = null;
            }
        }

        private void stopUpdates() {
            // Both steps may run more than once without effect, which lets onLocationChanged,
            // onTimeout and release all call this.
            handler.removeCallbacks(timeout);
            if (service != null) {
                service.removeUpdates(this);
            }
        }

        private void finish(LocateResult result) {
            if (finished) {
                return;
            }
            // Set before the callback, so a callback that cancels, or a late event, cannot finish
            // the run twice.
            finished = true;
            release();
            Trace.i(TAG, "locate finished: " + result);
            if (callback != null) {
                callback.onLocationRequestComplete(result);
            }
        }

        private void release() {
            stopUpdates();
            if (loading != null) {
                try {
                    // Any error from dismissing is ignored, and the reference is dropped either
                    // way.
                    loading.dismiss();
                } catch (Exception ignore) {
                }
                loading = null;
            }
        }

        @Override
        public void cancelLocationRequest() {
            // Unlike finish, no result reaches the callback; a fix already being resolved is still
            // kept by keepFix.
            finished = true;
            release();
        }

        /**
         * Provider status changes are ignored; the timeout covers a provider that never delivers.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
