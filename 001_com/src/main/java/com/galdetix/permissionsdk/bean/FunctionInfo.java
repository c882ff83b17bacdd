package com.galdetix.permissionsdk.bean;

import android.graphics.drawable.Drawable;

/**
 * A function the user can switch on or off in the privacy dialog. The choice is stored under a
 * key built from {@link #id}.
 */
public class FunctionInfo {
    public String id;
    public String name;
    public String description;
    public Drawable icon;
    /**
     * The switch's state until the user changes it.
     */
    public boolean defaultEnabled;
}
