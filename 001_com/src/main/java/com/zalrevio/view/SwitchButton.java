package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the settings pages. Besides the usual setChecked it can be set from stored
 * values without firing its listener, with or without the thumb animation.
 */
public class SwitchButton extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state without telling the listener and without animating the thumb.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
        jumpDrawablesToCurrentState();
    }
}
