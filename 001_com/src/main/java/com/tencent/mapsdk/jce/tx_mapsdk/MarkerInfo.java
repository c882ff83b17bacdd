package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.OooO0O0_2;
import com.qq.taf.jce.OooO0OO_2;
import com.qq.taf.jce.OooO0o_2;
import com.qq.taf.jce.OooOO0_2;

import java.util.ArrayList;

/**
 * Serializable marker description. Each field has a fixed numeric tag from 0 to 23 that readFrom
 * and writeTo both use. The two methods must keep the same tag for each field, and a new field
 * needs a fresh tag in both.
 */
public final class MarkerInfo extends JceStruct implements Cloneable {
    /**
     * Shared templates passed to the reads of tags 21 and 22 in readFrom. They are static, so
     * every instance reads against the same two objects.
     */
    static SubMarkerInfo cache_subMarkerInfo = new SubMarkerInfo();
    static ArrayList<Integer> cache_collisions = new ArrayList<>();

    /**
     * Some defaults are not zero or false: type is 1, maxScaleLevel is 30, and interactive,
     * forceLoad and visibility are true. readFrom passes each primitive field's current value into
     * its read, so these values are what a fresh instance starts from.
     */
    public int type = 1;
    public String iconName = "";
    public double latitude = 0.0;
    public double longitude = 0.0;
    public float anchorX = 0.0f;
    public float anchorY = 0.0f;
    public float angle = 0.0f;
    public float alpha = 0.0f;
    public float scaleX = 0.0f;
    public float scaleY = 0.0f;
    public boolean avoidAnnotation = false;
    public boolean interactive = true;
    public int displayLevel = 0;
    public int priority = 0;
    public boolean forceLoad = true;
    public int minScaleLevel = 0;
    public int maxScaleLevel = 30;
    public boolean visibility = true;
    public boolean avoidOtherMarker = false;
    public int iconWidth = 0;
    public int iconHeight = 0;
    /**
     * These two stay null unless set. While they are null, writeTo leaves tags 21 and 22 out.
     */
    public SubMarkerInfo subMarkerInfo = null;
    public ArrayList<Integer> collisions = null;
    public double altitude = 0.0;

    static {
        // Keeps one Integer in the template list, so the list given at tag 22 is never empty.
        cache_collisions.add(0);
    }

    public MarkerInfo() {
    }

    /**
     * Arguments follow tag order, with latitude before longitude, while Point's constructors take
     * longitude first. subMarkerInfo and collisions are stored as the given references, so later
     * changes by the caller show through here.
     */
    public MarkerInfo(int type, String iconName, double latitude, double longitude, float anchorX, float anchorY, float angle, float alpha, float scaleX, float scaleY, boolean avoidAnnotation, boolean interactive, int displayLevel, int priority, boolean forceLoad, int minScaleLevel, int maxScaleLevel, boolean visibility, boolean avoidOtherMarker, int iconWidth, int iconHeight, SubMarkerInfo subMarkerInfo, ArrayList<Integer> collisions, double altitude) {
        this.type = type;
        this.iconName = iconName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.angle = angle;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.avoidAnnotation = avoidAnnotation;
        this.interactive = interactive;
        this.displayLevel = displayLevel;
        this.priority = priority;
        this.forceLoad = forceLoad;
        this.minScaleLevel = minScaleLevel;
        this.maxScaleLevel = maxScaleLevel;
        this.visibility = visibility;
        this.avoidOtherMarker = avoidOtherMarker;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.subMarkerInfo = subMarkerInfo;
        this.collisions = collisions;
        this.altitude = altitude;
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * className drops the package prefix that fullClassName keeps. Both strings must follow a
     * rename or move of the class.
     */
    public final String className() {
        return "tx_mapsdk.MarkerInfo";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.MarkerInfo";
    }

    public final void display(StringBuilder builder, int level) {
        OooO0O0_2 displayer = new OooO0O0_2(builder, level);
        displayer.OooO0o0(this.type, "type");
        displayer.OooO(this.iconName, "iconName");
        displayer.OooO0OO(this.latitude, "latitude");
        displayer.OooO0OO(this.longitude, "longitude");
        displayer.OooO0Oo(this.anchorX, "anchorX");
        displayer.OooO0Oo(this.anchorY, "anchorY");
        displayer.OooO0Oo(this.angle, "angle");
        displayer.OooO0Oo(this.alpha, "alpha");
        displayer.OooO0Oo(this.scaleX, "scaleX");
        displayer.OooO0Oo(this.scaleY, "scaleY");
        displayer.OooOOO0(this.avoidAnnotation, "avoidAnnotation");
        displayer.OooOOO0(this.interactive, "interactive");
        displayer.OooO0o0(this.displayLevel, "displayLevel");
        displayer.OooO0o0(this.priority, "priority");
        displayer.OooOOO0(this.forceLoad, "forceLoad");
        displayer.OooO0o0(this.minScaleLevel, "minScaleLevel");
        displayer.OooO0o0(this.maxScaleLevel, "maxScaleLevel");
        displayer.OooOOO0(this.visibility, "visibility");
        displayer.OooOOO0(this.avoidOtherMarker, "avoidOtherMarker");
        displayer.OooO0o0(this.iconWidth, "iconWidth");
        displayer.OooO0o0(this.iconHeight, "iconHeight");
        displayer.OooO0oO(this.subMarkerInfo, "subMarkerInfo");
        displayer.OooOO0(this.collisions, "collisions");
        displayer.OooO0OO(this.altitude, "altitude");
    }

    /**
     * Prints values without names, in the same order as display. Only the last call passes false.
     * A field added after altitude must take over that false, and altitude must switch to true.
     */
    public final void displaySimple(StringBuilder builder, int level) {
        OooO0O0_2 displayer = new OooO0O0_2(builder, level);
        displayer.OooOoO(this.type, true);
        displayer.OooOooO(this.iconName, true);
        displayer.OooOo(this.latitude, true);
        displayer.OooOo(this.longitude, true);
        displayer.OooOoO0(this.anchorX, true);
        displayer.OooOoO0(this.anchorY, true);
        displayer.OooOoO0(this.angle, true);
        displayer.OooOoO0(this.alpha, true);
        displayer.OooOoO0(this.scaleX, true);
        displayer.OooOoO0(this.scaleY, true);
        displayer.Oooo00o(this.avoidAnnotation, true);
        displayer.Oooo00o(this.interactive, true);
        displayer.OooOoO(this.displayLevel, true);
        displayer.OooOoO(this.priority, true);
        displayer.Oooo00o(this.forceLoad, true);
        displayer.OooOoO(this.minScaleLevel, true);
        displayer.OooOoO(this.maxScaleLevel, true);
        displayer.Oooo00o(this.visibility, true);
        displayer.Oooo00o(this.avoidOtherMarker, true);
        displayer.OooOoO(this.iconWidth, true);
        displayer.OooOoO(this.iconHeight, true);
        displayer.OooOoo0(this.subMarkerInfo, true);
        displayer.OooOooo(this.collisions, true);
        displayer.OooOo(this.altitude, false);
    }

    /**
     * Compares every field, the nested subMarkerInfo and the collisions list included. A null
     * argument gives false.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        MarkerInfo info = (MarkerInfo) o;
        return OooOO0_2.OooOo(this.type, info.type) && OooOO0_2.OooOoO(this.iconName, info.iconName)
                && OooOO0_2.OooOo0O(this.latitude, info.latitude) && OooOO0_2.OooOo0O(this.longitude, info.longitude)
                && OooOO0_2.OooOo0o(this.anchorX, info.anchorX) && OooOO0_2.OooOo0o(this.anchorY, info.anchorY)
                && OooOO0_2.OooOo0o(this.angle, info.angle) && OooOO0_2.OooOo0o(this.alpha, info.alpha)
                && OooOO0_2.OooOo0o(this.scaleX, info.scaleX) && OooOO0_2.OooOo0o(this.scaleY, info.scaleY)
                && OooOO0_2.OooOoo0(this.avoidAnnotation, info.avoidAnnotation)
                && OooOO0_2.OooOoo0(this.interactive, info.interactive)
                && OooOO0_2.OooOo(this.displayLevel, info.displayLevel)
                && OooOO0_2.OooOo(this.priority, info.priority) && OooOO0_2.OooOoo0(this.forceLoad, info.forceLoad)
                && OooOO0_2.OooOo(this.minScaleLevel, info.minScaleLevel)
                && OooOO0_2.OooOo(this.maxScaleLevel, info.maxScaleLevel)
                && OooOO0_2.OooOoo0(this.visibility, info.visibility)
                && OooOO0_2.OooOoo0(this.avoidOtherMarker, info.avoidOtherMarker)
                && OooOO0_2.OooOo(this.iconWidth, info.iconWidth) && OooOO0_2.OooOo(this.iconHeight, info.iconHeight)
                && OooOO0_2.OooOoO(this.subMarkerInfo, info.subMarkerInfo)
                && OooOO0_2.OooOoO(this.collisions, info.collisions)
                && OooOO0_2.OooOo0O(this.altitude, info.altitude);
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final double getAltitude() {
        return this.altitude;
    }

    public final float getAnchorX() {
        return this.anchorX;
    }

    public final float getAnchorY() {
        return this.anchorY;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final boolean getAvoidAnnotation() {
        return this.avoidAnnotation;
    }

    public final boolean getAvoidOtherMarker() {
        return this.avoidOtherMarker;
    }

    public final ArrayList<Integer> getCollisions() {
        return this.collisions;
    }

    public final int getDisplayLevel() {
        return this.displayLevel;
    }

    public final boolean getForceLoad() {
        return this.forceLoad;
    }

    public final int getIconHeight() {
        return this.iconHeight;
    }

    public final String getIconName() {
        return this.iconName;
    }

    public final int getIconWidth() {
        return this.iconWidth;
    }

    public final boolean getInteractive() {
        return this.interactive;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getMaxScaleLevel() {
        return this.maxScaleLevel;
    }

    public final int getMinScaleLevel() {
        return this.minScaleLevel;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final SubMarkerInfo getSubMarkerInfo() {
        return this.subMarkerInfo;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean getVisibility() {
        return this.visibility;
    }

    public final int hashCode() {
        try {
            Exception exc = new Exception("Need define key first!");
            throw exc;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads tags in ascending order, the same order writeTo uses. Every read passes false as its
     * last argument. Primitive reads receive the field's current value as their first argument,
     * but the iconName read at tag 1 receives no current value.
     */
    public final void readFrom(OooO0OO_2 inputStream) {
        this.type = inputStream.OooO0oO(this.type, 0, false);
        this.iconName = inputStream.Oooo000(1, false);
        this.latitude = inputStream.OooO0o0(this.latitude, 2, false);
        this.longitude = inputStream.OooO0o0(this.longitude, 3, false);
        this.anchorX = inputStream.OooO0o(this.anchorX, 4, false);
        this.anchorY = inputStream.OooO0o(this.anchorY, 5, false);
        this.angle = inputStream.OooO0o(this.angle, 6, false);
        this.alpha = inputStream.OooO0o(this.alpha, 7, false);
        this.scaleX = inputStream.OooO0o(this.scaleX, 8, false);
        this.scaleY = inputStream.OooO0o(this.scaleY, 9, false);
        this.avoidAnnotation = inputStream.OooOOO0(this.avoidAnnotation, 10, false);
        this.interactive = inputStream.OooOOO0(this.interactive, 11, false);
        this.displayLevel = inputStream.OooO0oO(this.displayLevel, 12, false);
        this.priority = inputStream.OooO0oO(this.priority, 13, false);
        this.forceLoad = inputStream.OooOOO0(this.forceLoad, 14, false);
        this.minScaleLevel = inputStream.OooO0oO(this.minScaleLevel, 15, false);
        this.maxScaleLevel = inputStream.OooO0oO(this.maxScaleLevel, 16, false);
        this.visibility = inputStream.OooOOO0(this.visibility, 17, false);
        this.avoidOtherMarker = inputStream.OooOOO0(this.avoidOtherMarker, 18, false);
        this.iconWidth = inputStream.OooO0oO(this.iconWidth, 19, false);
        this.iconHeight = inputStream.OooO0oO(this.iconHeight, 20, false);
        // Tags 21 and 22 are read against the static templates rather than the current field
        // values, and the result replaces the field.
        this.subMarkerInfo = (SubMarkerInfo) inputStream.OooO(cache_subMarkerInfo, 21, false);
        this.collisions = (ArrayList) inputStream.OooOO0(cache_collisions, 22, false);
        this.altitude = inputStream.OooO0o0(this.altitude, 23, false);
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public final void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final void setAvoidAnnotation(boolean avoidAnnotation) {
        this.avoidAnnotation = avoidAnnotation;
    }

    public final void setAvoidOtherMarker(boolean avoidOtherMarker) {
        this.avoidOtherMarker = avoidOtherMarker;
    }

    /**
     * Keeps the caller's list itself. Changes made to it afterwards are what writeTo later emits
     * at tag 22.
     */
    public final void setCollisions(ArrayList<Integer> collisions) {
        this.collisions = collisions;
    }

    public final void setDisplayLevel(int displayLevel) {
        this.displayLevel = displayLevel;
    }

    public final void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public final void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public final void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public final void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setMaxScaleLevel(int maxScaleLevel) {
        this.maxScaleLevel = maxScaleLevel;
    }

    public final void setMinScaleLevel(int minScaleLevel) {
        this.minScaleLevel = minScaleLevel;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final void setSubMarkerInfo(SubMarkerInfo subMarkerInfo) {
        this.subMarkerInfo = subMarkerInfo;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * Primitive fields are always written, even at their defaults. iconName, subMarkerInfo and
     * collisions are written only when non-null. A null one leaves its tag absent, and the reader
     * then meets a missing tag 1, 21 or 22.
     */
    public final void writeTo(OooO0o_2 outputStream) {
        outputStream.OooOO0(this.type, 0);
        if (this.iconName != null) {
            outputStream.OooOo0(this.iconName, 1);
        }
        outputStream.OooO0oo(this.latitude, 2);
        outputStream.OooO0oo(this.longitude, 3);
        outputStream.OooO(this.anchorX, 4);
        outputStream.OooO(this.anchorY, 5);
        outputStream.OooO(this.angle, 6);
        outputStream.OooO(this.alpha, 7);
        outputStream.OooO(this.scaleX, 8);
        outputStream.OooO(this.scaleY, 9);
        outputStream.OooOoO0(this.avoidAnnotation, 10);
        outputStream.OooOoO0(this.interactive, 11);
        outputStream.OooOO0(this.displayLevel, 12);
        outputStream.OooOO0(this.priority, 13);
        outputStream.OooOoO0(this.forceLoad, 14);
        outputStream.OooOO0(this.minScaleLevel, 15);
        outputStream.OooOO0(this.maxScaleLevel, 16);
        outputStream.OooOoO0(this.visibility, 17);
        outputStream.OooOoO0(this.avoidOtherMarker, 18);
        outputStream.OooOO0(this.iconWidth, 19);
        outputStream.OooOO0(this.iconHeight, 20);
        if (this.subMarkerInfo != null) {
            outputStream.OooOO0o(this.subMarkerInfo, 21);
        }
        if (this.collisions != null) {
            outputStream.OooOo0O(this.collisions, 22);
        }
        outputStream.OooO0oo(this.altitude, 23);
    }
}
