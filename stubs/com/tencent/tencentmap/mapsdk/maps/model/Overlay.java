// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: the part every map object shares (its map, id, z-order, visibility, attached object).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public abstract class Overlay {
    private static int nextId;

    private final String id;
    private List<? super Overlay> owner;
    private boolean removed;
    protected float zIndex;
    protected boolean visible = true;
    private Object object;

    protected Overlay(String prefix) {
        synchronized (Overlay.class) {
            id = prefix + (nextId++);
        }
    }

    /** Called by the map when the object is added to it. */
    public void attach(List<? super Overlay> owner) {
        this.owner = owner;
        owner.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
            owner = null;
        }
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void destroy() {
        remove();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getTag() {
        return object;
    }

    public void setTag(Object tag) {
        this.object = tag;
    }
}
