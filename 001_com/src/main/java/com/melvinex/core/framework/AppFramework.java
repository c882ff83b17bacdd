package com.melvinex.core.framework;

import com.melvinex.core.ModuleBridge;

/**
 * Access to the app module's bridge for modules that do not know the app's holder.
 */
public class AppFramework {

    private static final AppFramework INSTANCE = new AppFramework();

    private AppFramework() {
    }

    public static AppFramework getInstance() {
        return INSTANCE;
    }

    /**
     * The app's bridge, or null before the app has started.
     */
    public ModuleBridge getModuleBridge() {
        return ModuleBridgeHolder.getInstance().getBridge();
    }
}
