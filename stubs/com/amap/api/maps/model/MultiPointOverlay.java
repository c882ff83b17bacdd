// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: a layer of many points sharing one icon, kept as plain state.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay extends Overlay {
    private final List<MultiPointItem> items = new ArrayList<>();
    private final BitmapDescriptor icon;
    private boolean enable = true;

    public MultiPointOverlay(MultiPointOverlayOptions options) {
        super("MultiPointOverlay");
        icon = options.icon;
    }

    public void setItems(List<MultiPointItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** A disabled layer is neither drawn nor clickable. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
