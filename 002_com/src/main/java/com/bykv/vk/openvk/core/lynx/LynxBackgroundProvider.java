package com.bykv.vk.openvk.core.lynx;

import com.lynx.tasm.behavior.ui.utils.LynxBackground;

/**
 * Gives a view drawn inside Lynx the background (borders, corner radii) of its Lynx element.
 */
public interface LynxBackgroundProvider {
    LynxBackground getLynxBackground();
}
