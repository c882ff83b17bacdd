package com.galdetix.permissionsdk.bean;

/**
 * One entry of a permission request: the permission names asked together, how the flow treats a
 * denial, and the scene reported with its events.
 */
public class PermissionItem {
    /**
     * Permission names requested together.
     */
    public String[] permissions;

    /**
     * A single permission name, used when {@link #permissions} is not set.
     */
    public String permission;

    /**
     * Name shown to the user in the setting and warning dialogs; the permission name when empty.
     */
    public String name;

    /**
     * A necessary item is asked again (warning or settings dialog) until granted.
     */
    public boolean necessary;

    /**
     * Scene name added to the reported events.
     */
    public String scene;

    /**
     * Whether a denial in a scene request shows the warning dialog once before asking again.
     */
    public boolean showWarning;

    /**
     * Set while the warning of this item has been shown and the item is asked again.
     */
    public boolean warningShown;

    public PermissionItem() {
    }

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        if ((permissions == null || permissions.length == 0) && permission != null && !permission.isEmpty()) {
            return new String[]{permission};
        }
        return permissions;
    }
}
