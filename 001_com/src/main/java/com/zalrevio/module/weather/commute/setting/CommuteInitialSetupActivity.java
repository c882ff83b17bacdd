/*
 * Lets the user pick home and company places, a travel mode and departure and return times, all
 * held in a serializable CommuteSetupDraft. The draft comes from the saved instance state first,
 * then from the launch intent, and is otherwise new. Place pickers return through
 * onActivityResult, and the time dialog calls back through onCommuteTimeSelected. Each change
 * updates the draft and calls render, which redraws every control from the draft and the loading
 * flag. Confirm passes the draft to CommuteSetupViewModel. Its loading and result LiveData lock
 * the controls and then either finish setup or show the error message.
 */
package com.zalrevio.module.weather.commute.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityCommuteSettingBinding;
import com.zalrevio.module.weather.commute.address.CommuteAddressActivity;
import com.zalrevio.module.weather.commute.detail.CommuteDetailActivity;
import com.zalrevio.module.weather.commute.model.CommuteSetupDraft;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.setting.dialog.CommuteTimePickerDialog;
import com.zalrevio.module.weather.commute.viewmodel.CommuteSetupViewModel;

/** First-run setup screen for choosing home and company places, travel mode and commute times. */
public class CommuteInitialSetupActivity extends BaseActivity<ActivityCommuteSettingBinding>
        implements CommuteTimePickerDialog.Listener {

    private static final String KEY_INITIAL_DRAFT = "commute_initial_draft";
    private static final String KEY_SETUP_DRAFT = "commute_setup_draft";
    /**
     * When this extra is true, a successful save returns RESULT_OK to the caller. Without it, a
     * successful save opens the commute detail screen.
     */
    private static final String KEY_RETURN_TO_DETAIL = "commute_return_to_detail";
    /**
     * These request codes tell the home and company place picker results apart in
     * onActivityResult.
     */
    private static final int REQUEST_HOME = 4101;
    private static final int REQUEST_COMPANY = 4102;

    private CommuteSetupViewModel viewModel;
    private CommuteSetupDraft draft = new CommuteSetupDraft();
    /**
     * Mirrors the view model's loading state. Every click and result handler checks it, so the
     * draft cannot change while a save is running.
     */
    private boolean loading;
    /**
     * Set when a draft was recovered from saved state. onHandleArguments then keeps that draft
     * instead of replacing it with the intent's initial draft, so edits survive recreation.
     */
    private boolean draftRestored;
    private boolean returnToDetail;

    /**
     * Builds an intent that edits the given draft and, after saving, returns RESULT_OK instead of
     * opening the detail screen.
     */
    public static Intent createReturnIntent(Context context, CommuteSetupDraft draft) {
        return new Intent(context, CommuteInitialSetupActivity.class)
                .putExtra(KEY_INITIAL_DRAFT, draft)
                .putExtra(KEY_RETURN_TO_DETAIL, true);
    }

    /**
     * Builds an intent whose draft is made from the given settings. No return flag is set, so a
     * successful save opens the detail screen.
     */
    public static Intent createIntentFromSettings(Context context, DTOCommuteSettings settings) {
        Intent intent = new Intent(context, CommuteInitialSetupActivity.class);
        intent.putExtra(KEY_INITIAL_DRAFT, CommuteSettingHelper.draftFromSettings(settings));
        return intent;
    }

    @Override
    protected ActivityCommuteSettingBinding inflateBinding() {
        return ActivityCommuteSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved draft is restored before super.onCreate, so the draftRestored flag is in place
        // before the base setup reads the arguments.
        if (savedInstanceState != null) {
            Object saved = savedInstanceState.getSerializable(KEY_SETUP_DRAFT);
            if (saved instanceof CommuteSetupDraft) {
                draft = (CommuteSetupDraft) saved;
                draftRestored = true;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_commute_setting;
    }

    @Override
    protected void onHandleArguments(Bundle bundle) {
        // The return flag is read from the intent even after recreation. Only the draft is skipped
        // when one was restored.
        returnToDetail = bundle.getBoolean(KEY_RETURN_TO_DETAIL, false);
        if (!draftRestored) {
            Object initialDraft = bundle.getSerializable(KEY_INITIAL_DRAFT);
            if (initialDraft instanceof CommuteSetupDraft) {
                draft = (CommuteSetupDraft) initialDraft;
            }
        }
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleLayout)
                .setDarkFont(true)
                .apply();
        // obtain may return null. Every later use of the view model checks for null, and without
        // one, confirm does nothing.
        viewModel = CommuteSetupViewModel.obtain(this);
        if (viewModel != null) {
            viewModel.getLoadingLiveData().observe(this, this::setLoading);
            viewModel.getResultLiveData().observe(this, this::handleResult);
        }
        binding.backImage.setOnClickListener(this::onCancelClick);
        binding.homeText.setOnClickListener(this::onHomeLocationClick);
        binding.workText.setOnClickListener(this::onCompanyLocationClick);
        binding.clearHomeImage.setOnClickListener(this::onHomeClearClick);
        binding.clearWorkImage.setOnClickListener(this::onCompanyClearClick);
        bindModeButtons(binding.modesOutbound.getRoot());
        binding.departureTimeLayout.setOnClickListener(this::onGoTimeClick);
        binding.returnTimeLayout.setOnClickListener(this::onBackTimeClick);
        binding.confirmText.setOnClickListener(this::onConfirmClick);
        render();
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_SETUP_DRAFT, draft);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is tracked on every resume, including returns from the pickers, but not
        // while the activity is finishing.
        if (!isFinishing()) {
            Analytics.track(buildEvent("show", "commuteSetting"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewModel != null) {
            viewModel.consumeSavedEvent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored while saving, for other request codes, when cancelled, or when data
        // is missing. Invalid places are ignored as well, so the draft only takes a validated
        // place.
        if (loading || (requestCode != REQUEST_HOME && requestCode != REQUEST_COMPANY)
                || resultCode != RESULT_OK || data == null) {
            return;
        }
        Object value = data.getSerializableExtra("commute_place");
        if (value instanceof DTOCommutePlace && DTOBaseModel.isValidate((DTOCommutePlace) value)) {
            // The request code chooses the slot: 4101 sets the home place and 4102 sets the
            // company place.
            draft.setPlace(requestCode == REQUEST_HOME, (DTOCommutePlace) value);
            render();
        }
    }

    @Override
    public void onCommuteTimeSelected(boolean returnTime, int timeMinutes) {
        if (!loading) {
            draft.setTimeMinutes(returnTime, timeMinutes);
            render();
        }
    }

    private void setLoading(Boolean loading) {
        // A null loading value counts as not loading.
        this.loading = Boolean.TRUE.equals(loading);
        render();
    }

    private void handleResult(CommuteSetupViewModel.SetupResult result) {
        if (result == null) {
            return;
        }
        // A null success means there is nothing new to act on, so no toast or finish happens.
        Boolean success = result.consumeSuccess();
        if (success == null) {
            return;
        }
        if (success) {
            finishSetup();
        } else {
            showToast(result.getMessage());
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onHomeLocationClick(View v) {
        openAddressPicker(true);
    }

    private void onCompanyLocationClick(View v) {
        openAddressPicker(false);
    }

    private void onHomeClearClick(View v) {
        clearPlace(true);
    }

    private void onCompanyClearClick(View v) {
        clearPlace(false);
    }

    private void onGoTimeClick(View v) {
        openTimePicker(false);
    }

    private void onBackTimeClick(View v) {
        openTimePicker(true);
    }

    private void onConfirmClick(View v) {
        if (viewModel == null || loading) {
            return;
        }
        Analytics.track(buildEvent("click", "confirm"));
        viewModel.submitSetup(draft);
    }

    private void onModeClick(View v) {
        if (loading) {
            return;
        }
        TravelMode mode = modeFromViewId(v.getId());
        // The mode click is tracked even when the same mode is tapped again, but the draft and
        // view only change when the mode differs.
        Analytics.track(buildEvent("click", "commuteMethod")
                .setValue(mode.label()));
        if (mode != draft.getMode()) {
            draft.setMode(mode);
            render();
        }
    }

    private void openAddressPicker(boolean home) {
        if (loading) {
            return;
        }
        if (home) {
            Analytics.track(buildEvent("click", "setHomeLocation"));
        } else {
            Analytics.track(buildEvent("click", "setCompanyLocation"));
        }
        Intent intent = new Intent(this, CommuteAddressActivity.class);
        intent.putExtra("commute_place", draft.getPlace(home));
        intent.putExtra("commute_address_home", home);
        startActivityForResult(intent, home ? REQUEST_HOME : REQUEST_COMPANY);
    }

    private void openTimePicker(boolean returnTime) {
        // The dialog is not opened after the state is saved, because committing a fragment then
        // raises IllegalStateException. It is also not opened if one with the same tag is already
        // shown.
        if (loading || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag("commute_time_picker") != null) {
            return;
        }
        if (returnTime) {
            Analytics.track(buildEvent("click", "backTime"));
        } else {
            Analytics.track(buildEvent("click", "goTime"));
        }
        // showNow commits at once, so a fast second tap finds the tag and opens no second dialog.
        CommuteTimePickerDialog.newInstance(returnTime, draft.getTimeMinutes(returnTime))
                .showNow(getSupportFragmentManager(), "commute_time_picker");
    }

    private void bindModeButtons(LinearLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child of the mode container gets the same listener, and modeFromViewId maps
            // the child's id to a mode.
            container.getChildAt(i).setOnClickListener(this::onModeClick);
        }
    }

    private void bindPlace(TextView label, ImageView clearButton, boolean home) {
        DTOCommutePlace place = draft.getPlace(home);
        // A null place or an empty name counts as unfilled.
        String name = place == null ? "" : place.getName();
        boolean filled = !name.isEmpty();
        label.setText(name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, filled ? 17f : 15f);
        label.setTypeface(null, filled ? Typeface.BOLD : Typeface.NORMAL);
        // INVISIBLE rather than GONE keeps the clear button's space, so the row layout does not
        // shift.
        clearButton.setVisibility(filled ? View.VISIBLE : View.INVISIBLE);
    }

    private void clearPlace(boolean home) {
        if (loading) {
            return;
        }
        draft.setPlace(home, null);
        render();
    }

    private void render() {
        LinearLayout modes = binding.modesOutbound.getRoot();
        int selectedId = modeViewId(draft.getMode());
        for (int i = 0; i < modes.getChildCount(); i++) {
            View child = modes.getChildAt(i);
            boolean selected = child.getId() == selectedId;
            child.setSelected(selected);
            ((TextView) ((LinearLayout) child).getChildAt(1)).setTypeface(null,
                    selected ? Typeface.BOLD : Typeface.NORMAL);
            child.setEnabled(!loading);
        }
        bindPlace(binding.homeText, binding.clearHomeImage, true);
        bindPlace(binding.workText, binding.clearWorkImage, false);
        binding.departureTimeText.setText(CommuteSettingHelper.formatMinutes(draft.getTimeMinutes(false)));
        binding.returnTimeText.setText(CommuteSettingHelper.formatMinutes(draft.getTimeMinutes(true)));
        binding.homeText.setEnabled(!loading);
        binding.workText.setEnabled(!loading);
        binding.clearHomeImage.setEnabled(!loading);
        binding.clearWorkImage.setEnabled(!loading);
        binding.departureTimeLayout.setEnabled(!loading);
        binding.returnTimeLayout.setEnabled(!loading);
        // Confirm is enabled only when the draft validates and no save is running.
        binding.confirmText.setEnabled(DTOBaseModel.isValidate(draft) && !loading);
        binding.confirmText.setText(loading
                ? "保存中…"
                : "确定");
    }

    private void finishSetup() {
        if (returnToDetail) {
            setResult(RESULT_OK);
        } else {
            startActivity(CommuteDetailActivity.newDefaultIntent(this));
        }
        finish();
    }

    /**
     * Every event from this screen uses the same page and "firstOpen" source, including when it is
     * opened from settings.
     */
    private static AnalyticsEvent buildEvent(String eventType, String eventName) {
        return new AnalyticsEvent()
                .setEventType(eventType)
                .setEventName(eventName)
                .setPage("commuteSettingPage")
                .setSource("firstOpen");
    }

    private static int modeViewId(TravelMode mode) {
        switch (mode) {
            case CYCLE:
                return R.id.mode_cycle;
            case ELECTRIC:
                return R.id.mode_electric;
            case WALK:
                return R.id.mode_walk;
            case TRANSIT:
            // Unknown modes fall back to the transit button, matching modeFromViewId, which maps
            // any other id to TRANSIT.
            default:
                return R.id.mode_transit;
        }
    }

    private static TravelMode modeFromViewId(int viewId) {
        if (viewId == R.id.mode_cycle) {
            return TravelMode.CYCLE;
        }
        if (viewId == R.id.mode_electric) {
            return TravelMode.ELECTRIC;
        }
        if (viewId == R.id.mode_walk) {
            return TravelMode.WALK;
        }
        return TravelMode.TRANSIT;
    }
}
