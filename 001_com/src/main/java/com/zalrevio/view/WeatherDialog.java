/*
 * Builds a rounded white confirm dialog entirely in code: a title, a message and a row of two
 * equal-width buttons. The window has no title bar and a transparent background, so only the
 * rounded panel shows. The constructor creates every view and wires both buttons. The setters
 * afterwards only change texts, the message gravity or the confirm button's colours. A confirm
 * press dismisses first and then calls the registered listener with this dialog; with no listener
 * it only dismisses.
 */
package com.zalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: a title, a message and two buttons. Cancel only closes it; confirm
 * closes it and calls the confirm listener.
 */
public class WeatherDialog extends Dialog {

    /**
     * Colour pairs for the confirm button, applied by setConfirmButtonText; each constant carries
     * a text colour and a background fill as packed ARGB ints.
     */
    public enum WeatherButtonStyle {
        /**
         * White text on the app blue.
         */
        WEATHER_BUTTON_STYLE_BLUE_2(Color.WHITE, Color.parseColor("#FF3097FD"));

        final int textColor;
        final int backgroundColor;

        WeatherButtonStyle(int textColor, int backgroundColor) {
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * Called only from the confirm button's click, after the dialog has already been dismissed;
     * cancel and other dismissals never reach it.
     */
    public interface OnConfirmListener {
        void onConfirm(WeatherDialog dialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    /**
     * Null until set; the confirm click checks for null, so a dialog without a listener still
     * closes.
     */
    private OnConfirmListener onConfirmListener;

    public WeatherDialog(Context context) {
        super(context);
        // Must run before setContentView at the end of the constructor, since Android rejects
        // window feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled to px: at density 2 the padding is 40px, the panel corner 24px and
        // each button 80px tall.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(Color.parseColor("#FF222222"));
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView.setTextColor(Color.parseColor("#FF666666"));
        // Half the padding above and a full padding below separate the message from the title and
        // from the button row.
        contentView.setPadding(0, padding / 2, 0, padding);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = createButton(context, density, Color.parseColor("#FF666666"), Color.parseColor("#FFF0F1F5"));
        cancelButton.setText("取消");
        confirmButton = createButton(context, density, Color.WHITE, Color.parseColor("#FF3097FD"));
        confirmButton.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row evenly. Only cancel gets a right
        // margin, so the gap between the buttons is half the padding.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, (int) (40 * density), 1);
        cancelParams.rightMargin = padding / 2;
        buttons.addView(cancelButton, cancelParams);
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, (int) (40 * density), 1));
        root.addView(buttons);

        cancelButton.setOnClickListener(v -> dismiss());
        // dismiss runs before the listener, so the listener is called on a dialog that is already
        // closed.
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(this);
            }
        });
        setContentView(root);
        // The window's own background is cleared so the rounded corners of the root's
        // GradientDrawable show instead of a rectangular frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Each button is a TextView with its own new GradientDrawable, which setConfirmButtonText
     * later recolours through a cast. The 20dp corner radius is half the 40dp button height,
     * giving rounded ends.
     */
    private static TextView createButton(Context context, float density, int textColor, int backgroundColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setTextColor(textColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(20 * density);
        button.setBackground(drawable);
        return button;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentText(CharSequence content) {
        contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setCancelButtonText(CharSequence text) {
        cancelButton.setText(text);
    }

    /**
     * A null style changes only the text and keeps the current colours. The cast holds because
     * createButton gave this button its own GradientDrawable, so recolouring it touches no other
     * view.
     */
    public void setConfirmButtonText(CharSequence text, WeatherButtonStyle style) {
        confirmButton.setText(text);
        if (style != null) {
            confirmButton.setTextColor(style.textColor);
            ((GradientDrawable) confirmButton.getBackground()).setColor(style.backgroundColor);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }
}
