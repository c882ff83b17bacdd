// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some ads with; only a
// nightly build is served, and a small stand-in is lighter. Only what the tree's SDK files use.
package com.lynx.tasm.behavior.ui.utils;

/** The background of a Lynx element, drawn by its drawable. */
public class LynxBackground {
    private BackgroundDrawable drawable;

    public BackgroundDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BackgroundDrawable backgroundDrawable) {
        drawable = backgroundDrawable;
    }
}
