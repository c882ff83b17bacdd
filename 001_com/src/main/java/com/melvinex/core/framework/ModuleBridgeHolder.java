package com.melvinex.core.framework;

import com.melvinex.core.ModuleBridge;

/**
 * Access to the app module's bridge for modules that do not know the app's holder.
 */
public class ModuleBridgeHolder {

    private static final ModuleBridgeHolder INSTANCE = new ModuleBridgeHolder();

    private ModuleBridgeHolder() {
    }

    public static ModuleBridgeHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The app's bridge, or null before the app has started.
     */
    public ModuleBridge getBridge() {
        AppContextHolder holder = AppContextHolder.getInstance();
        return holder == null ? null : holder.getModuleBridge();
    }
}
