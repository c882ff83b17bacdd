/*
 * Shows a centred, fixed-width tutorial dialog whose title and body come from the label pair that
 * WeatherMapManager reports for the current map type. setupViews sizes and styles the window
 * first, then fills in the text and the gradient colour, and then wires the close button. Tapping
 * outside does not cancel the dialog. The gradient runs from yellow to white for the meteorology
 * type and from blue to white otherwise.
 */
package com.zalrevio.aiassist.view;

import android.app.Dialog;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogWeatherMapTutorialBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;

public class WeatherMapTutorialDialog extends BaseDialogFragment<DialogWeatherMapTutorialBinding> {

    private void onCloseClick(View view) {
        dismiss();
    }

    private void bindTipContent() {
        // If the label pair is null or either part is empty, the method returns early and the
        // layout keeps its inflated defaults for the gradient, title and body.
        if (WeatherMapManager.getInstance().getMapTypeLabel() == null || !StringUtil.isAllNotEmpty(WeatherMapManager.getInstance().getMapTypeLabel().first,
                WeatherMapManager.getInstance().getMapTypeLabel().second)) {
            return;
        }
        boolean meteorology = WeatherMapManager.getInstance().isMeteorologyType();
        binding.gradientView.setGradientColor(ColorUtil.getColor(AppContextHolder.getContext(), meteorology ? R.color.weather_map_tutorial_yellow : R.color.weather_map_tutorial_blue), Color.WHITE);
        // The first label part is wrapped in full-width brackets, so a label of "Radar" shows as
        // 【Radar】; the second part becomes the body text.
        binding.titleView.setText("【" + WeatherMapManager.getInstance().getMapTypeLabel().first + "】");
        binding.contentView.setText(WeatherMapManager.getInstance().getMapTypeLabel().second);
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside taps are ignored here, so the close button is the visible way to leave.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background and the zeroed decor padding let the 290dp width go
                // to the layout itself, not to the window frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0.65f);
                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = DensityUtil.dpToPx(290.0f);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                // The base class's shown callback runs only after the window attributes have been
                // applied.
                onShownCallback.run();
            }
        }
    }

    /**
     * The title bar is turned off here, before the dialog gets its content (the window refuses
     * features after that).
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected void setupViews() {
        // The window is styled before the content is bound.
        setupWindow();
        bindTipContent();
        binding.closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    @Override
    protected DialogWeatherMapTutorialBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogWeatherMapTutorialBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
