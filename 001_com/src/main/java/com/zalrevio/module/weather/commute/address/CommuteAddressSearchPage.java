/*
 * Wraps the address search layout. Taps, text edits and row clicks go to a Listener, and the list
 * and its state are pulled from the presenter through bindPresenter. Text set from code is hidden
 * from the TextWatcher and reported once explicitly. While the page is shown, focusSearchBox posts
 * a task that brings up the soft keyboard, and onPaused and hide cancel it.
 */
package com.zalrevio.module.weather.commute.address;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.utils.KeyboardUtils;
import com.zalrevio.databinding.LayoutCommuteAddressSearchBinding;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;

/** 管理搜索页中的键盘、空态和搜索框交互。 */
final class CommuteAddressSearchPage {

    interface Listener {
        void onUseCurrentLocation();

        void onSearchClicked();

        void onSearchKeywordChanged(String keyword);

        void onSearchPlaceChosen(DTOCommutePlace place);
    }

    /**
     * Delay of the second keyboard attempt in focusSearchBox.
     */
    private static final long SEARCH_DEBOUNCE_MS = 300L;

    private final LayoutCommuteAddressSearchBinding binding;
    private final CommuteAddressSearchPage.Listener listener;
    private final CommutePlaceAdapter adapter;
    /**
     * Set only around setText in setKeyword.
     */
    private boolean ignoreTextChange;
    private boolean isShowing;
    /**
     * Shows the soft keyboard when the page is open and the field has focus.
     */
    private final Runnable hideKeyboardTask = () -> hideKeyboardIfFocused();

    CommuteAddressSearchPage(LayoutCommuteAddressSearchBinding binding,
            CommuteAddressSearchPage.Listener listener) {
        this.binding = binding;
        this.listener = listener;
        // Row clicks go straight to the listener.
        adapter = new CommutePlaceAdapter(listener::onSearchPlaceChosen);

        binding.placeList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        binding.placeList.setAdapter(adapter);
        binding.useLocationButton.setOnClickListener(this::onUseLocationClicked);
        binding.clearButton.setOnClickListener(this::onClearClicked);
        // Tapping or clicking the field triggers onSearchClicked.
        attachFocusAction(binding.searchInput, listener::onSearchClicked);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each user edit is forwarded as the raw field text.
                    if (!ignoreTextChange) {
                        listener.onSearchKeywordChanged(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs for text set from code too, so the clear button also follows
                    // setKeyword.
                    binding.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        binding.searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Runs action on a single tap while the field is unfocused, and on every click. The touch
     * listener returns false, so the EditText still handles the touch and takes focus.
     */
    static void attachFocusAction(EditText editText, Runnable action) {
        GestureDetector detector = new GestureDetector(editText.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        if (editText.isFocusableInTouchMode() && !editText.hasFocus()) {
                            action.run();
                        }
                        return false;
                    }
                });
        editText.setOnTouchListener((view, event) -> {
                detector.onTouchEvent(event);
                return false;
            });
        editText.setOnClickListener(view -> action.run());
    }

    private void dismissKeyboard() {
        KeyboardUtils.hideSoftInput(binding.searchInput);
    }

    private void onUseLocationClicked(View view) {
        listener.onUseCurrentLocation();
    }

    private void onClearClicked(View view) {
        setKeyword("");
    }

    /**
     * Consumes every IME action and only hides the keyboard; searching is driven by text changes.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        dismissKeyboard();
        return true;
    }

    /** 程序回填文本不会向用户发出重复搜索请求。 */
    private void setKeyword(String keyword) {
        // The flag hides this setText from onTextChanged, so the listener is notified exactly
        // once, below.
        ignoreTextChange = true;
        binding.searchInput.setText(keyword);
        ignoreTextChange = false;
        listener.onSearchKeywordChanged(keyword);
    }

    private void hideKeyboardIfFocused() {
        // Needs an Activity context; with any other context nothing happens.
        if (isShowing && binding.searchInput.isFocused()
                && binding.getRoot().getContext() instanceof Activity) {
            KeyboardUtils.showSoftInput((Activity) binding.getRoot().getContext(), binding.searchInput);
        }
    }

    boolean isOpen() {
        return isShowing;
    }

    void focusSearchBox() {
        if (!isShowing) {
            return;
        }
        EditText editText = binding.searchInput;
        editText.requestFocus();
        // Drops pending runs, then tries on the next pass of the message queue and again after
        // SEARCH_DEBOUNCE_MS.
        editText.removeCallbacks(hideKeyboardTask);
        editText.post(hideKeyboardTask);
        editText.postDelayed(hideKeyboardTask, SEARCH_DEBOUNCE_MS);
    }

    void onPaused() {
        // Removing pending tasks stops the keyboard from coming back after a pause.
        binding.searchInput.removeCallbacks(hideKeyboardTask);
        dismissKeyboard();
    }

    void hide() {
        isShowing = false;
        binding.searchInput.removeCallbacks(hideKeyboardTask);
        dismissKeyboard();
        binding.getRoot().setVisibility(View.GONE);
    }

    void bindPresenter(CommuteAddressPresenter presenter) {
        // Nothing is bound while the page is hidden.
        if (!isShowing || presenter == null) {
            return;
        }
        CommutePlaceAdapter.applyState(binding.placeList, binding.statusView, binding.progressBar,
                binding.statusText, presenter.listState());
        adapter.bindPresenter(presenter);
    }

    void setListHeight(int height) {
        View listBar = binding.listSpacer;
        // Skips the layout pass when the height is unchanged.
        if (listBar.getLayoutParams().height == height) {
            return;
        }
        listBar.getLayoutParams().height = height;
        listBar.requestLayout();
    }

    void show(boolean userObjectIsHome) {
        isShowing = true;
        binding.getRoot().setVisibility(View.VISIBLE);
        // The hint depends on whether a home or a work address is being edited.
        binding.searchInput.setHint(userObjectIsHome ? "请输入家庭位置" : "请输入公司位置");
        focusSearchBox();
    }
}
