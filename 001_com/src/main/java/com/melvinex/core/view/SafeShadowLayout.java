package com.melvinex.core.view;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
public class SafeShadowLayout extends FrameLayout {
    public SafeShadowLayout(Context c, AttributeSet a) { super(c, a); }
}
