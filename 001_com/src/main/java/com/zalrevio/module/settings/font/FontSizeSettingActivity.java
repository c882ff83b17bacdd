/*
 * Lets the user pick a font size on a two-stop slider or on the two labels beside it, previewing
 * each choice in an image. The pending choice lives in selectedFontSize and is written to
 * FontSizeManager only in finish(). That call saves the choice and notifies the app's font size
 * listeners. Leaving through the back image commits the choice the same way.
 */
package com.zalrevio.module.settings.font;

import android.view.View;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityFontSizeSettingBinding;

public class FontSizeSettingActivity extends BaseActivity<ActivityFontSizeSettingBinding> {

    /**
     * Pending choice, seeded from FontSizeManager when the view is created and committed in
     * finish().
     */
    private FontSizeManager.FontSize selectedFontSize;

    private void bindListeners() {
        binding.backImage.setOnClickListener(this::onBackClicked);
        binding.fontSizeSeekBar.setOnFontSizeChangeListener(this::onSeekFontSizeChanged);
        binding.standardText.setOnClickListener(this::onStandardClicked);
        binding.bigText.setOnClickListener(this::onBigClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Called by the slider only when its selection actually flips, including flips caused by the
     * animated setFontSize in selectFontSize. Label taps that change the size therefore also
     * record a "slide" event.
     */
    private void onSeekFontSizeChanged(FontSizeManager.FontSize fontSize, boolean isDragging) {
        selectedFontSize = fontSize;
        updatePreviewImage(fontSize);
        trackFontSizeSelected(fontSize);
    }

    private void onStandardClicked(View view) {
        selectFontSize(FontSizeManager.FontSize.STANDARD);
    }

    private void onBigClicked(View view) {
        selectFontSize(FontSizeManager.FontSize.BIG);
    }

    private void selectFontSize(FontSizeManager.FontSize newFontSize) {
        if (newFontSize == null) {
            return;
        }

        selectedFontSize = newFontSize;
        // Animating the slider sends its change callback, which updates the preview and selection
        // again. The direct update below still covers the case where the slider reports no change.
        binding.fontSizeSeekBar.setFontSize(newFontSize, true);
        updatePreviewImage(newFontSize);
    }

    private void trackFontSizeSelected(FontSizeManager.FontSize fontSize) {
        if (fontSize != null) {
            Analytics.onEvent(new AnalyticsEvent()
                    .setAction("slide")
                    .setElement("fontSize")
                    .setPage("fontSizePage")
                    .setExtra(fontSize.getDesc()));
        }
    }

    private void trackPageShow() {
        Analytics.onEvent(new AnalyticsEvent()
                .setAction("show")
                .setElement("fontSize")
                .setPage("fontSizePage"));
    }

    private void updatePreviewImage(FontSizeManager.FontSize fontSize) {
        binding.previewImage.setImageResource(fontSize == FontSizeManager.FontSize.BIG
                ? R.drawable.ic_font_size_preview_big_qxb
                : R.drawable.ic_font_size_preview_standard_qxb);
    }

    @Override
    protected ActivityFontSizeSettingBinding inflateBinding() {
        return ActivityFontSizeSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void finish() {
        // FontSizeManager ignores a null or unchanged size, so closing without changing anything
        // saves nothing and notifies no one.
        FontSizeManager.setFontSize(selectedFontSize);
        super.finish();
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_font_size_setting;
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleView(binding.titleLayout).setDarkFont(true).apply();
        selectedFontSize = FontSizeManager.getFontSize();
        // Sets the slider without animation, which skips its change callback, so opening the page
        // records no "slide" event. The listeners are bound only afterwards.
        binding.fontSizeSeekBar.setFontSize(selectedFontSize, false);
        updatePreviewImage(selectedFontSize);
        bindListeners();
        trackPageShow();
    }
}
