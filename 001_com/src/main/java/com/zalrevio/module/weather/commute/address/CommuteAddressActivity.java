/*
 * Lets the user pick a commute place for home or work and returns it to the caller as a result
 * extra. When location can be used, it shows a map with a draggable bottom sheet of nearby places
 * and a search box; otherwise it opens a separate search page, and onResume switches to the map
 * once location becomes usable. Keyword, selection and list state live in CommuteAddressPresenter,
 * which calls render() and onSelected() back. The map controller reports readiness and gestures,
 * and requestSerial lets later user actions invalidate pending location results. A hidden
 * full-height popup detects the soft keyboard, which expands or collapses the sheet, and the sheet
 * height is copied into the map's bottom margin.
 */
package com.zalrevio.module.weather.commute.address;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.KeyboardUtils;
import com.melvinex.core.utils.LocationServiceUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.api.user.AqiDetailData;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityCommuteAddressBinding;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.permission.LocationPreConditionHelper;
import com.zalrevio.module.weather.commute.address.map.AbstractCommuteMapController;
import com.zalrevio.module.weather.commute.address.provider.AmapCommutePlaceProvider;
import com.zalrevio.module.weather.commute.address.provider.TencentCommutePlaceProvider;
import com.zalrevio.module.weather.commute.cache.CommuteRouteManager;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.flow.LocateCallback;
import com.talrelin.locate.model.LocateRequest;
import com.talrelin.locate.model.LocateResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;

/**
 * Plays three roles: the presenter's view (render, onSelected), the map controller's listener
 * (onReady, onGestureStart, onGestureIdle) and the search page's listener (current location,
 * keyword, chosen place).
 */
public class CommuteAddressActivity extends BaseActivity<ActivityCommuteAddressBinding>
        implements CommuteAddressPresenter.View, AbstractCommuteMapController.Listener, CommuteAddressSearchPage.Listener {

    /**
     * Used as the incoming argument key, the saved-state key and the result extra key, so all
     * three carry a DTOCommutePlace under the same name.
     */
    public static final String EXTRA_COMMUTE_PLACE = "commute_place";
    /**
     * Both the argument and the saved-state lookups fall back to true, so a caller that passes
     * nothing gets the home variant.
     */
    public static final String EXTRA_ADDRESS_HOME = "commute_address_home";
    /**
     * The sheet sizes are in dp and go through dpToPx; at density 2.0 the collapsed size becomes
     * 664 px, the expanded cap 1620 px and the bottom reserve 320 px.
     */
    private static final int MIN_SHEET_HEIGHT_DP = 332;
    private static final int MAX_SHEET_HEIGHT_DP = 810;
    /**
     * Delay before showing the keyboard after the search box gains focus; it is longer than the
     * 200 ms sheet animation started in setExpanded.
     */
    private static final long DELAY_EXPAND_MS = 300L;
    private static final int BOTTOM_RESERVE_DP = 160;

    private CommuteAddressPresenter presenter;
    private AbstractCommuteMapController mapController;
    /**
     * Taps on a list row go to onPlaceSelected, which moves the map and either reloads around the
     * place or selects it.
     */
    private final CommutePlaceAdapter placeAdapter = new CommutePlaceAdapter(this::onPlaceSelected);
    /**
     * Set only for places that report hasCoordinate, so onReady can move the map to it and load
     * places around it without rechecking.
     */
    private DTOCommutePlace initialPlace;
    private CommuteAddressSearchPage searchPage;
    private LocationManager.LocationControl locationControl;
    /**
     * Makes initMap create the map controller and touch handling only once, even though onResume
     * and the permission paths can call it again.
     */
    private boolean mapInitialized;
    /**
     * Set on the first onReady; requestLocation returns early until then, because a location
     * result needs the map controller to move.
     */
    private boolean defaultCityLoaded;
    /**
     * True only while clearSearchText empties the box, so the text watcher does not treat that as
     * a new keyword or bump requestSerial.
     */
    private boolean suppressTextChange;
    private boolean isHomeAddress = true;
    private boolean destroyed;
    /**
     * Picks the place provider for the presenter and is also passed to the map controller factory,
     * so both sides use the same variant.
     */
    private boolean useCachedPlaces;
    // Incremented on every new user action so that stale location results are ignored
    private int requestSerial;
    /**
     * Root, expanded and collapsed heights are in pixels; rootHeight stays 0 until the first
     * measured layout, and the sheet bounds are not computed before then.
     */
    private int rootHeight;
    private int expandedHeight;
    private int collapsedHeight;
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * Sheet height at ACTION_DOWN; each move adds the finger's travel to this value rather than to
     * the last applied height.
     */
    private int dragStartHeight;
    private int currentHeight;
    private float touchStartY;
    private boolean expanded;
    private boolean dragging;
    /**
     * Records a keyboard show or hide that arrived while dragging or before the root was measured;
     * the next touch end or bounds update applies it.
     */
    private boolean layoutPending;
    private boolean keyboardVisible;
    /**
     * Captured before super.onCreate so the bundle is already available to onViewInitialized,
     * which restores the place and mode from it.
     */
    private Bundle savedState;
    private ValueAnimator heightAnimator;
    private VelocityTracker velocityTracker;
    private PopupWindow anchorPopup;
    private View anchorView;
    /**
     * Reused on every global layout pass to receive the visible window frame without allocating a
     * new Rect.
     */
    private final Rect visibleFrame = new Rect();
    /**
     * Kept in fields so the exact same listener and runnable instances can later be removed from
     * the tree observer and the search box.
     */
    private final android.view.ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = this::onGlobalLayout;
    private final Runnable showKeyboardRunnable = this::showKeyboardIfFocused;

    @Override
    protected ActivityCommuteAddressBinding inflateBinding() {
        return ActivityCommuteAddressBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(Bundle arguments) {
        // A serialized place without a coordinate is ignored, leaving initialPlace null and
        // letting onReady fall back to the default city or location.
        Serializable value = arguments.getSerializable(EXTRA_COMMUTE_PLACE);
        if (value instanceof DTOCommutePlace) {
            DTOCommutePlace place = (DTOCommutePlace) value;
            if (place.hasCoordinate()) {
                initialPlace = place;
            }
        }
        isHomeAddress = arguments.getBoolean(EXTRA_ADDRESS_HOME, true);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_commute_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleView(binding.flTitle).setLightStatusBar(true).apply();
        binding.ivBack.setOnClickListener(this::onBackClicked);
        // Without privacy consent the screen redirects and finishes before the presenter is
        // created; that is why render, onResume, onSaveInstanceState and onDestroy check presenter
        // for null.
        if (!PrivacyStateManager.isPrivacyAccepted()) {
            TouristsGuideActivity.launch("通勤设置");
            finish();
            return;
        }
        // Read from CommuteRouteManager's provider flag; it decides both the provider below and
        // the map controller variant in initMap.
        useCachedPlaces = CommuteRouteManager.getInstance().isAmapProvider();
        // Saved state wins over the launch arguments, so a recreated activity reopens on the place
        // that was selected before, if it has a coordinate.
        if (savedState != null) {
            Serializable value = savedState.getSerializable(EXTRA_COMMUTE_PLACE);
            if (value instanceof DTOCommutePlace) {
                DTOCommutePlace place = (DTOCommutePlace) value;
                if (place.hasCoordinate()) {
                    initialPlace = place;
                }
            }
            // Passing the current value as the default keeps the argument's mode when the bundle
            // lacks the key.
            isHomeAddress = savedState.getBoolean(EXTRA_ADDRESS_HOME, isHomeAddress);
        }

        // The presenter receives the place provider, the main-thread scheduler, the input hint
        // delay and length from app config, and this activity as its view.
        presenter = new CommuteAddressPresenter(
                useCachedPlaces
                        ? new AmapCommutePlaceProvider(this)
                        : new TencentCommutePlaceProvider(this),
                AndroidSchedulers.mainThread(),
                AppConfigManager.getInstance().getInputHintDelay(),
                AppConfigManager.getInstance().getInputHintLength(),
                this);

        binding.rvPlaces.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPlaces.setAdapter(placeAdapter);
        binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
        CommuteAddressSearchPage.attachFocusAction(binding.etSearch, this::onSearchClicked);
        binding.tvLocate.setOnClickListener(this::onLocateButtonClicked);
        binding.ivSearchClose.setOnClickListener(this::onClearButtonClicked);
        binding.tvClearSearch.setOnClickListener(this::onCollapseClicked);
        // Each user edit bumps requestSerial before forwarding the keyword, so a location result
        // that is still pending is dropped when it arrives.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressTextChange) {
                    requestSerial++;
                    presenter.updateKeyword(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs even for suppressed programmatic clears, so the placeholder and buttons
                // follow the box content either way.
                refreshSearchUi();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        binding.etSearch.setOnEditorActionListener(this::onSearchEditorAction);

        // The root takes focus at start so the search box is not focused and the sheet stays
        // collapsed with the placeholder shown.
        binding.getRoot().setFocusableInTouchMode(true);
        binding.getRoot().requestFocus();

        // The city is set here as well as in onReady, so searches made before the map is ready, or
        // on the search page, already have a city.
        DBMenuArea defaultCity = AqiDetailData.getInstance().getDefaultCity();
        if (defaultCity != null) {
            presenter.city = defaultCity.getAreaName();
        }

        searchPage = new CommuteAddressSearchPage(binding.searchPage, this);
        // Keeps the search page's list height equal to the title bar height whenever that bar is
        // laid out again.
        binding.flTitle.addOnLayoutChangeListener(this::onSearchPanelLayoutChanged);

        // canLocateNow needs both system location and the permission; without them the user starts
        // on the search page instead of the map.
        if (canLocateNow()) {
            initMap();
        } else {
            showSearchPage();
        }
        render();
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks a page show only when setup completed; a null presenter means the privacy
        // redirect already finished the activity.
        if (presenter != null && !isFinishing()) {
            Analytics.track(buildCommuteEvent("show", "commuteLocate"));
        }
        // With the search page open, a return to the screen re-checks location: if it is now
        // usable, the map replaces the page; otherwise the search box is refocused.
        if (searchPage != null && searchPage.isOpen()) {
            if (canLocateNow()) {
                initMap();
            } else {
                searchPage.focusSearchBox();
            }
            return;
        }

        if (mapController != null) {
            mapController.resume();
        }
        // Re-shows the keyboard-detection popup, which does nothing if it is already showing, not
        // yet set up, or the window has no token.
        showAnchorPopup();
    }

    @Override
    protected void onPause() {
        if (mapController != null) {
            mapController.pause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current selection, which may be null; on restore it is reused only if it has a
        // coordinate.
        if (presenter != null) {
            outState.putSerializable(EXTRA_COMMUTE_PLACE, presenter.selectedPlace);
        }
        outState.putBoolean(EXTRA_ADDRESS_HOME, isHomeAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Set first so that location, map and keyboard callbacks arriving during or after teardown
        // return early.
        destroyed = true;
        if (searchPage != null) {
            searchPage.onPaused();
        }
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
        }
        if (presenter != null) {
            presenter.close();
        }
        if (mapController != null) {
            mapController.destroy();
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (binding != null) {
            // Drops a pending delayed keyboard request so showKeyboardIfFocused does not run after
            // destruction.
            binding.etSearch.removeCallbacks(showKeyboardRunnable);
        }
        removeAnchorPopup();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the search page is open, back leaves the screen; on the map screen an active
        // search is cleared first and a second back leaves.
        if (searchPage != null && searchPage.isOpen()) {
            super.onBackPressed();
            return;
        }
        // Either a focused box or a non-empty keyword counts as an active search; clearing it also
        // reloads nearby places.
        if (presenter != null && (binding.etSearch.hasFocus() || !presenter.keyword.isEmpty())) {
            clearSearchAndHide();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onUseCurrentLocation() {
        // Runs onLocateClicked only after LocationPreConditionHelper's checks pass.
        LocationPreConditionHelper.checkAndRun(this, this::onLocateClicked);
    }

    @Override
    public void onSearchClicked() {
        Analytics.track(buildCommuteEvent("click", "search"));
    }

    @Override
    public void onSearchKeywordChanged(String keyword) {
        // Clears the current selection before the new keyword, so confirm is not enabled for a
        // place from an earlier search.
        if (presenter != null && !destroyed) {
            requestSerial++;
            presenter.clearSelection();
            presenter.updateKeyword(keyword);
        }
    }

    @Override
    public void onSearchPlaceChosen(DTOCommutePlace place) {
        if (presenter != null && place != null) {
            requestSerial++;
            presenter.selectPlace(place);
        }
    }

    @Override
    public void render() {
        if (destroyed || presenter == null) {
            return;
        }
        // On the search page confirm needs a valid selection; on the map screen it uses the
        // presenter's wider canSubmitSelection rule.
        binding.tvConfirm.setEnabled(searchPage != null && searchPage.isOpen()
                ? presenter.hasValidSelection()
                : presenter.canSubmitSelection());
        // The search page renders the presenter itself, so the map list and its status views are
        // skipped while it is open.
        if (searchPage != null && searchPage.isOpen()) {
            searchPage.bindPresenter(presenter);
            return;
        }
        CommutePlaceAdapter.applyState(binding.rvPlaces,
                binding.llListStatus,
                binding.pbListStatus,
                binding.tvListStatus,
                presenter.listState());
        placeAdapter.bindPresenter(presenter);
    }

    @Override
    public void onSelected(DTOCommutePlace place) {
        // Hides the keyboard before finishing so it does not remain over the calling screen; the
        // chosen place is returned with RESULT_OK.
        hideKeyboard();
        Intent result = new Intent().putExtra(EXTRA_COMMUTE_PLACE, place);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onReady() {
        // The body runs once per activity, on the first readiness signal after the map controller
        // is created.
        if (defaultCityLoaded || destroyed || presenter == null) {
            return;
        }
        defaultCityLoaded = true;
        DBMenuArea defaultCity = AqiDetailData.getInstance().getDefaultCity();
        if (defaultCity != null) {
            presenter.city = defaultCity.getAreaName();
            // The map centres on the default city only when there is no initial place and the city
            // coordinate is valid; an initial place then overrides it.
            if (initialPlace == null && DTOCommutePlace.validCoordinate(
                    defaultCity.getAreaLatitude(),
                    defaultCity.getAreaLongitude())) {
                mapController.moveTo(defaultCity.getAreaLatitude(), defaultCity.getAreaLongitude());
            }
        }
        if (initialPlace != null) {
            mapController.moveTo(initialPlace.getLatitude(), initialPlace.getLongitude());
            // Passing the initial place as the third argument only when it has a name lets a named
            // place be kept as the selection; an unnamed one just loads nearby places.
            presenter.loadPlaces(
                    initialPlace.getLatitude(),
                    initialPlace.getLongitude(),
                    StringUtils.isNotEmpty(initialPlace.getName()) ? initialPlace : null);
        } else if (PermissionManager.checkCalendarPermission()) {
            requestLocation(false);
        }
    }

    @Override
    public void onGestureStart() {
        // Starting to drag the map invalidates any pending location result, empties the search box
        // and saves the list state before new places load.
        requestSerial++;
        clearSearchText();
        hideKeyboard();
        presenter.saveListState();
    }

    @Override
    public void onGestureIdle(double latitude, double longitude) {
        // Loads places for the map centre after the gesture settles, with the presenter's delayed
        // variant.
        presenter.loadPlacesDelayed(latitude, longitude);
    }

    private void showSearchPage() {
        // The title is shown only in search page mode; initMap hides it again.
        binding.tvTitle.setText(isHomeAddress ? "家庭位置" : "公司位置");
        binding.tvTitle.setVisibility(View.VISIBLE);
        searchPage.show(isHomeAddress);
        // The list height is set from the title bar's current height; onSearchPanelLayoutChanged
        // updates it after later layouts.
        searchPage.setListHeight(binding.flTitle.getHeight());
    }

    /**
     * Every call hides the search page and title, but the map controller, touch handling and popup
     * are created only on the first call.
     */
    private void initMap() {
        if (destroyed) {
            return;
        }
        if (searchPage != null) {
            searchPage.hide();
        }
        binding.tvTitle.setVisibility(View.GONE);
        if (mapInitialized) {
            return;
        }
        mapInitialized = true;
        initTouchHandling();
        mapController = AbstractCommuteMapController.create(
                this, binding.flMap, useCachedPlaces, this);
        showAnchorPopup();
        mapController.resume();
    }

    /**
     * Sets up the sheet gestures, the focus and keyboard handling and the root size tracking; it
     * runs once, from the first initMap.
     */
    private void initTouchHandling() {
        ViewConfiguration configuration = ViewConfiguration.get(this);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Starts from the height in the layout, so the first clamp in applySheetHeight moves from
        // the XML size to the computed bounds.
        currentHeight = binding.llPanel.getLayoutParams().height;
        binding.flPanelHandle.setOnTouchListener(this::onSheetTouch);
        binding.etSearch.setOnFocusChangeListener(this::onSearchFocusChanged);
        setupAnchorPopup();
        binding.llSearchPlaceholder.setOnTouchListener(this::onSearchTouch);
        binding.getRoot().addOnLayoutChangeListener(this::onRootLayoutChanged);
        // If the root is already measured, the bounds are computed now instead of waiting for the
        // next layout change.
        if (binding.getRoot().getHeight() > 0) {
            rootHeight = binding.getRoot().getHeight();
            updateSheetBounds();
        }
        refreshSearchUi();
    }

    /**
     * Drags the sheet with the handle: down starts tracking, move resizes after the touch slop, up
     * or cancel settles to expanded or collapsed.
     */
    private boolean onSheetTouch(View view, MotionEvent event) {
        int collapsedHeight = this.collapsedHeight;
        int expandedHeight = this.expandedHeight;
        // With no room between the two heights, every event is consumed and ignored, so the sheet
        // cannot move.
        if (expandedHeight <= collapsedHeight) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (heightAnimator != null) {
                    heightAnimator.cancel();
                }
                // Raw screen Y is used because the handle moves with the sheet; a coordinate
                // relative to the view would shift during the drag.
                touchStartY = event.getRawY();
                dragStartHeight = currentHeight;
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Keeps parent views from taking the gesture away from the handle while the sheet
                // is dragged.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // Upward travel is positive: with a start height of 664 px and the finger 100 px
                // higher, the sheet is set to 764 px, then clamped.
                float distance = touchStartY - event.getRawY();
                if (!dragging && Math.abs(distance) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    applySheetHeight(dragStartHeight + Math.round(distance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                boolean wasDragging = dragging;
                dragging = false;
                // A keyboard change that arrived during the drag takes priority and sets the state
                // to match the keyboard.
                if (layoutPending) {
                    layoutPending = false;
                    setExpanded(keyboardVisible);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !wasDragging) {
                    setExpanded(!expanded);
                } else {
                    settleSheet(velocity);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Consumes all touches on the placeholder and, on release, focuses the box and opens the
     * keyboard.
     */
    private boolean onSearchTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onSearchClicked();
            binding.etSearch.requestFocus();
            showKeyboard();
        }
        return true;
    }

    /**
     * Removes an earlier pending keyboard request so focus changes in quick succession queue at
     * most one.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        binding.etSearch.removeCallbacks(showKeyboardRunnable);
        if (hasFocus) {
            setExpanded(true);
            // Focus expands the sheet at once; the keyboard is requested 300 ms later, after the
            // 200 ms height animation would have ended.
            binding.etSearch.postDelayed(showKeyboardRunnable, DELAY_EXPAND_MS);
        }
        refreshSearchUi();
    }

    private void showKeyboardIfFocused() {
        // The keyboard opens only if the box still has focus and the window has focus when the
        // delay ends.
        if (!destroyed && binding != null && binding.etSearch.isFocused() && hasWindowFocus()) {
            showKeyboard();
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(this, binding.etSearch);
    }

    private void onRootLayoutChanged(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        // Only real height changes recompute the bounds; zero heights from unmeasured passes are
        // ignored.
        if (height > 0 && height != rootHeight) {
            rootHeight = height;
            updateSheetBounds();
        }
    }

    /**
     * Example at density 2.0 with a 1600 px root: collapsed = min(664, 1600) = 664; screen limit =
     * 1600 - 320 = 1280; expanded = min(1620, 1280) = 1280.
     */
    private void updateSheetBounds() {
        if (destroyed || rootHeight <= 0) {
            return;
        }
        collapsedHeight = Math.min(dpToPx(MIN_SHEET_HEIGHT_DP), rootHeight);
        int maxByScreen = Math.max(0, rootHeight - dpToPx(BOTTOM_RESERVE_DP));
        expandedHeight = Math.min(dpToPx(MAX_SHEET_HEIGHT_DP), maxByScreen);
        // On short screens the screen limit can fall below the collapsed size; expanded is raised
        // to match, and the sheet then cannot be dragged.
        if (expandedHeight < collapsedHeight) {
            expandedHeight = collapsedHeight;
        }
        // During a drag, only the current height is clamped again to the new bounds, so the finger
        // keeps control.
        if (dragging) {
            applySheetHeight(currentHeight);
            return;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (layoutPending) {
            layoutPending = false;
            setExpanded(keyboardVisible);
            return;
        }
        // With no pending keyboard change, the sheet snaps straight to the new bound for its
        // state, without animation.
        applySheetHeight(expanded ? expandedHeight : collapsedHeight);
    }

    /**
     * No-op before the root is measured, since both target heights are still unset.
     */
    private void setExpanded(boolean expanded) {
        if (destroyed || binding == null || rootHeight <= 0) {
            return;
        }
        // Taken before expanded is overwritten: collapsing while the keyboard is shown also hides
        // the keyboard.
        boolean hideKeyboard = !expanded && keyboardVisible;
        this.expanded = expanded;
        binding.flPanelHandle.setContentDescription(expanded ? "收起地点列表" : "展开地点列表");
        int targetHeight = expanded ? expandedHeight : collapsedHeight;
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // When already at the target, no animator is created; the height is still applied in case
        // the bounds changed.
        if (currentHeight == targetHeight) {
            applySheetHeight(targetHeight);
        } else {
            // Animates from the current to the target height over 200 ms; each frame goes through
            // applySheetHeight, so clamping also holds during the animation.
            heightAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
            heightAnimator.setDuration(200);
            heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            heightAnimator.addUpdateListener(this::onHeightAnimationUpdate);
            heightAnimator.start();
        }
        if (hideKeyboard) {
            hideKeyboard();
        }
    }

    /**
     * Negative Y velocity means an upward fling, which expands the sheet. Below the fling
     * threshold the midpoint decides: with 664 and 1280 it is 972, so 1000 expands and 900
     * collapses.
     */
    private void settleSheet(float velocity) {
        boolean expand;
        if (velocity < -minFlingVelocity) {
            expand = true;
        } else if (velocity > minFlingVelocity) {
            expand = false;
        } else {
            expand = currentHeight >= (collapsedHeight + expandedHeight) / 2;
        }
        setExpanded(expand);
    }

    private void applySheetHeight(int requestedHeight) {
        if (destroyed || binding == null) {
            return;
        }
        // Unclamped before the root is measured; after that the value stays within the bounds,
        // e.g. 1400 becomes 1280 and 500 becomes 664.
        int height = rootHeight <= 0 ? requestedHeight
                : Math.max(collapsedHeight, Math.min(expandedHeight, requestedHeight));
        currentHeight = height;
        ViewGroup.LayoutParams sheetParams = binding.llPanel.getLayoutParams();
        if (sheetParams.height != height) {
            sheetParams.height = height;
            binding.llPanel.setLayoutParams(sheetParams);
        }
        ViewGroup.MarginLayoutParams mapParams =
                (ViewGroup.MarginLayoutParams) binding.flMapArea.getLayoutParams();
        // The map area's bottom margin equals the sheet height, so the map ends where the sheet
        // begins.
        if (mapParams.bottomMargin != height) {
            mapParams.bottomMargin = height;
            binding.flMapArea.setLayoutParams(mapParams);
        }
    }

    private void onHeightAnimationUpdate(ValueAnimator animation) {
        applySheetHeight((Integer) animation.getAnimatedValue());
    }

    /**
     * Rounds to the nearest pixel; 332 dp at density 2.75 gives 913 px.
     */
    private int dpToPx(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // A zero-width, full-height popup whose visible frame reveals whether the soft keyboard is shown
    private void setupAnchorPopup() {
        anchorView = new View(this);
        // Zero width and no touch or focus keep the popup from blocking input, while adjust-resize
        // lets its frame shrink when the keyboard opens.
        anchorPopup = new PopupWindow(this);
        anchorPopup.setContentView(anchorView);
        anchorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        anchorPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        anchorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorPopup.setWidth(0);
        anchorPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        anchorPopup.setTouchable(false);
        anchorPopup.setFocusable(false);
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Posted so the first show happens after the root is attached and the decor view has a
        // window token.
        binding.getRoot().post(this::showAnchorPopup);
    }

    private void showAnchorPopup() {
        if (destroyed || isFinishing() || anchorPopup == null || anchorPopup.isShowing()) {
            return;
        }
        View root = getWindow().getDecorView();
        // A decor view without a window token cannot host the popup yet; onResume or the posted
        // call tries again.
        if (root.getWindowToken() == null) {
            return;
        }
        // A window token that has become invalid just leaves the popup hidden.
        try {
            anchorPopup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    private void removeAnchorPopup() {
        if (anchorView != null) {
            // The listener is removed only from a live observer, as a dead observer cannot be
            // changed.
            ViewTreeObserver observer = anchorView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
        if (anchorPopup != null) {
            anchorPopup.dismiss();
            anchorPopup = null;
        }
        anchorView = null;
    }

    /**
     * Compares the visible frame with the real screen size. Example at density 2.0: a 2400 px
     * screen with the frame bottom at 1500 leaves 900 px > 200 px, so the keyboard counts as
     * shown.
     */
    private void onGlobalLayout() {
        if (destroyed || anchorView == null) {
            return;
        }
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);
        // Skips passes before the popup is laid out or while the frame is still empty.
        if (anchorView.getHeight() <= 0 || visibleFrame.bottom <= 0) {
            return;
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        onKeyboardVisibilityChanged(size.y - visibleFrame.bottom > dpToPx(100));
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        // Reacts only to changes, so repeated layout passes with the same keyboard state do
        // nothing.
        if (destroyed || binding == null || visible == keyboardVisible) {
            return;
        }
        keyboardVisible = visible;
        // When the keyboard closes, focus leaves the box so the search bar returns to its
        // placeholder look.
        if (!visible && binding.etSearch.hasFocus()) {
            binding.etSearch.clearFocus();
            binding.getRoot().requestFocus();
        }
        refreshSearchUi();
        // During a drag or before measurement the change is deferred through layoutPending instead
        // of animating against the finger.
        if (dragging || rootHeight <= 0) {
            layoutPending = true;
            return;
        }
        setExpanded(visible);
    }

    /**
     * The bar looks expanded whenever it has text, focus or a shown keyboard; otherwise the
     * centred placeholder covers it.
     */
    private void refreshSearchUi() {
        boolean hasText = binding.etSearch.getText().length() > 0;
        boolean expanded = hasText || binding.etSearch.hasFocus() || keyboardVisible;
        binding.llSearchPlaceholder.setVisibility(expanded ? View.GONE : View.VISIBLE);
        binding.ivSearchClose.setVisibility(hasText ? View.VISIBLE : View.GONE);
        binding.tvClearSearch.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.ivSearchIcon.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.etSearch.setCursorVisible(expanded);
        binding.etSearch.setGravity(expanded
                ? android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL
                : android.view.Gravity.CENTER);
        // A zero colour makes the hint transparent in the collapsed look, where the placeholder
        // already shows.
        binding.etSearch.setHintTextColor(expanded ? 0xFF999999 : 0);
        int leftPadding = expanded ? dpToPx(8) : dpToPx(12);
        // Padding is set only when it differs, which avoids a new layout pass on each refresh.
        if (binding.etSearch.getPaddingLeft() != leftPadding) {
            binding.etSearch.setPadding(leftPadding,
                    binding.etSearch.getPaddingTop(),
                    binding.etSearch.getPaddingRight(),
                    binding.etSearch.getPaddingBottom());
        }
    }

    private void onSearchPanelLayoutChanged(View view, int left, int top, int right, int bottom,
                                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (searchPage != null && searchPage.isOpen()) {
            // Uses the title bar's new height for the search page list only while that page is
            // open.
            searchPage.setListHeight(bottom - top);
        }
    }

    private void onClearButtonClicked(View view) {
        clearSearchAndReload();
    }

    private void onCollapseClicked(View view) {
        collapseSheet();
    }

    /**
     * Consumes every editor action and only closes the keyboard; the search itself follows the
     * text changes.
     */
    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        hideKeyboard();
        return true;
    }

    /**
     * Unlike clearSearchAndReload, this also drops focus and the keyboard; both restore the nearby
     * list.
     */
    private void clearSearchAndHide() {
        clearSearchText();
        hideKeyboard();
        presenter.reloadNearby();
    }

    private void collapseSheet() {
        hideKeyboard();
        setExpanded(false);
    }

    private void clearSearchAndReload() {
        clearSearchText();
        presenter.reloadNearby();
    }

    private void clearSearchText() {
        // The flag is set only around setText, so the watcher skips this one change.
        suppressTextChange = true;
        binding.etSearch.setText("");
        suppressTextChange = false;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The locate button asks for a manual request, which onReady does not use.
     */
    private void onLocateButtonClicked(View view) {
        requestLocation(true);
    }

    private void onLocateClicked() {
        if (destroyed) {
            return;
        }
        // With the permission already held, the map opens directly; otherwise a manual request is
        // made only to trigger the permission prompt.
        if (PermissionManager.checkCalendarPermission()) {
            initMap();
            return;
        }
        requestLocationAfterPermission();
    }

    private void requestLocation(boolean runtimePermission) {
        // Runs only after onReady, so the map controller exists when the result arrives.
        if (!defaultCityLoaded || destroyed) {
            return;
        }
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
        }
        // This request's id; any later user action bumps requestSerial and makes the result below
        // stale.
        int locateRequestId = ++requestSerial;
        // The button is dimmed and disabled until a result or a permission refusal arrives.
        binding.tvLocate.setEnabled(false);
        binding.tvLocate.setAlpha(0.4f);
        LocateRequest request = runtimePermission
                ? LocationManager.manualLocateRequest() : LocationManager.autoLocateRequest();
        request.setShowLoading(false);
        // Loading UI is off because the dimmed button already shows progress.
        locationControl = LocationManager.startLocate(this, request, false, new LocateCallback() {
            @Override
            public void onPermissionRequestComplete(boolean granted, boolean neverAsk) {
                if (destroyed) {
                    return;
                }
                // A refusal re-enables the button and tells the user to move the map or search
                // instead.
                if (!granted) {
                    binding.tvLocate.setEnabled(true);
                    binding.tvLocate.setAlpha(1f);
                    showToast("未获得定位权限，可以移动地图或搜索地点");
                }
            }

            @Override
            public void onLocationRequestComplete(LocateResult result) {
                if (destroyed) {
                    return;
                }
                // The button is re-enabled before the stale check, so it works again even when the
                // result is discarded.
                binding.tvLocate.setEnabled(true);
                binding.tvLocate.setAlpha(1f);
                if (locateRequestId != requestSerial) {
                    return;
                }
                LocationInfo locationInfo = result != null && result.getLocationInfo() != null
                        ? result.getLocationInfo().getLocationInfo() : null;
                // A null result, a failure, missing location info or an invalid coordinate all
                // give the same failure toast and leave the map as it is.
                if (result == null || !result.isSuccess() || locationInfo == null
                        || !DTOCommutePlace.validCoordinate(
                                locationInfo.getLatitude(),
                                locationInfo.getLongitude())) {
                    showToast("定位失败，可以移动地图或搜索地点");
                    return;
                }
                // A valid fix clears the search, moves the map and loads nearby places with no
                // preselected place.
                clearSearchText();
                hideKeyboard();
                mapController.moveTo(locationInfo.getLatitude(), locationInfo.getLongitude());
                presenter.loadPlaces(locationInfo.getLatitude(), locationInfo.getLongitude(), null);
            }
        });
    }

    private boolean canLocateNow() {
        // Before Android P only the permission is checked; from P on, the system location service
        // must also be enabled.
        boolean systemLocationReady = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || LocationServiceUtils.isLocationServiceEnabled();
        return systemLocationReady && PermissionManager.checkCalendarPermission();
    }

    /**
     * Moving focus to the root after clearFocus keeps the box from gaining focus again, which
     * would reopen the sheet.
     */
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(binding.etSearch);
        binding.etSearch.clearFocus();
        binding.getRoot().requestFocus();
    }

    private void onConfirmClicked(View view) {
        Analytics.track(buildCommuteEvent("click", "confirm"));
        // The flag tells the presenter whether the search page or the map list is showing the
        // selection.
        presenter.confirmSelection(searchPage != null && searchPage.isOpen());
    }

    /**
     * Builds a tracking event tagged with the commute page name for the given action and type.
     */
    private static AnalyticsEvent buildCommuteEvent(String action, String type) {
        return new AnalyticsEvent()
                .setAction(action)
                .setType(type)
                .setPageName("commuteLocatePage");
    }

    /**
     * Used only to trigger the permission prompt: once granted, the request is cancelled and the
     * map opens.
     */
    private void requestLocationAfterPermission() {
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
        }
        LocateRequest request = LocationManager.manualLocateRequest();
        request.setShowLoading(false);
        locationControl = LocationManager.startLocate(this, request, false, new LocateCallback() {
            @Override
            public void onPermissionRequestComplete(boolean granted, boolean neverAsk) {
                if (destroyed) {
                    return;
                }
                if (granted) {
                    if (locationControl != null) {
                        locationControl.cancelLocationRequest();
                    }
                    initMap();
                } else {
                    // A refusal leaves the user on the search page with a toast.
                    showToast("未获得定位权限，可以搜索地点");
                }
            }
        });
    }

    private void onPlaceSelected(DTOCommutePlace place) {
        requestSerial++;
        // Read before the box is cleared. With an active search, tapping a result reloads places
        // around it and keeps it selected; otherwise the tapped nearby row is only selected.
        boolean clearSearch = !presenter.keyword.isEmpty();
        clearSearchText();
        hideKeyboard();
        // The map controller is null on the search-page path, so the map is moved only when it
        // exists.
        if (mapController != null) {
            mapController.moveTo(place.getLatitude(), place.getLongitude());
        }
        if (clearSearch) {
            presenter.loadPlaces(
                    place.getLatitude(),
                    place.getLongitude(),
                    place);
        } else {
            presenter.selectPlace(place);
        }
    }
}
