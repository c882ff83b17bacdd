/*
 * Holds the settings of one map marker as a JCE struct: the icon name and size, a geographic
 * position with altitude, anchor, rotation, opacity and scale, a zoom-level range, priority and
 * avoidance flags, an optional sub-marker and a list of collision integers. writeTo and readFrom
 * move the 24 fields through JCE streams under fixed tags 0 to 23, in the same order. display and
 * displaySimple render the fields as text, and plain getters and setters give direct field access.
 * readFrom relies on the two static cache fields as type templates, and the static block fills one
 * of them when the class loads, before any read can run.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MarkerInfo extends JceStruct implements Cloneable {
    /**
     * Template shared by every MarkerInfo; readFrom hands it to the stream only so the reader
     * knows which struct type sits under tag 21.
     */
    static SubMarkerInfo cache_subMarkerInfo = new SubMarkerInfo();
    /**
     * Template list for tag 22, static and shared by all instances like the struct template; it
     * tells the reader what kind of list to decode.
     */
    static ArrayList<Integer> cache_collisions = new ArrayList<>();

    /**
     * These defaults matter beyond construction: readFrom passes each current value to the stream
     * as the fallback for a missing tag, so input without tag 0 leaves type at 1 and input without
     * tag 16 leaves maxScaleLevel at 30.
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
     * Optional; it starts as null, and writeTo leaves out tag 21 while it stays null.
     */
    public SubMarkerInfo subMarkerInfo = null;
    /**
     * Optional list that starts as null, in which case writeTo leaves out tag 22; the full
     * constructor and setCollisions store the caller's list itself, so later changes to that list
     * show up here.
     */
    public ArrayList<Integer> collisions = null;
    public double altitude = 0.0;

    static {
        // Gives the template one element; the value 0 only fixes the element type as Integer for
        // the reader.
        cache_collisions.add(0);
    }

    public MarkerInfo() {
    }

    /**
     * Stores every argument as given, with no range or consistency checks; for example
     * minScaleLevel 20 with maxScaleLevel 10 is accepted. subMarkerInfo and collisions are kept by
     * reference, not copied.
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

    /**
     * Delegates to super.clone(); with Object's implementation this is a shallow copy, so
     * subMarkerInfo and collisions stay shared between the copy and the original. If cloning is
     * refused, null is returned instead of an exception.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final String className() {
        return "tx_mapsdk.MarkerInfo";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.MarkerInfo";
    }

    /**
     * Writes each field with its name into builder at the given indent level, in tag order; the
     * nested subMarkerInfo and the collisions list are rendered by JceDisplayer as well.
     */
    public final void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.type, "type");
        displayer.display(this.iconName, "iconName");
        displayer.display(this.latitude, "latitude");
        displayer.display(this.longitude, "longitude");
        displayer.display(this.anchorX, "anchorX");
        displayer.display(this.anchorY, "anchorY");
        displayer.display(this.angle, "angle");
        displayer.display(this.alpha, "alpha");
        displayer.display(this.scaleX, "scaleX");
        displayer.display(this.scaleY, "scaleY");
        displayer.display(this.avoidAnnotation, "avoidAnnotation");
        displayer.display(this.interactive, "interactive");
        displayer.display(this.displayLevel, "displayLevel");
        displayer.display(this.priority, "priority");
        displayer.display(this.forceLoad, "forceLoad");
        displayer.display(this.minScaleLevel, "minScaleLevel");
        displayer.display(this.maxScaleLevel, "maxScaleLevel");
        displayer.display(this.visibility, "visibility");
        displayer.display(this.avoidOtherMarker, "avoidOtherMarker");
        displayer.display(this.iconWidth, "iconWidth");
        displayer.display(this.iconHeight, "iconHeight");
        displayer.display(this.subMarkerInfo, "subMarkerInfo");
        displayer.display(this.collisions, "collisions");
        displayer.display(this.altitude, "altitude");
    }

    /**
     * Renders the bare values without names, in the same order as display.
     */
    public final void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.type, true);
        displayer.displaySimple(this.iconName, true);
        displayer.displaySimple(this.latitude, true);
        displayer.displaySimple(this.longitude, true);
        displayer.displaySimple(this.anchorX, true);
        displayer.displaySimple(this.anchorY, true);
        displayer.displaySimple(this.angle, true);
        displayer.displaySimple(this.alpha, true);
        displayer.displaySimple(this.scaleX, true);
        displayer.displaySimple(this.scaleY, true);
        displayer.displaySimple(this.avoidAnnotation, true);
        displayer.displaySimple(this.interactive, true);
        displayer.displaySimple(this.displayLevel, true);
        displayer.displaySimple(this.priority, true);
        displayer.displaySimple(this.forceLoad, true);
        displayer.displaySimple(this.minScaleLevel, true);
        displayer.displaySimple(this.maxScaleLevel, true);
        displayer.displaySimple(this.visibility, true);
        displayer.displaySimple(this.avoidOtherMarker, true);
        displayer.displaySimple(this.iconWidth, true);
        displayer.displaySimple(this.iconHeight, true);
        displayer.displaySimple(this.subMarkerInfo, true);
        displayer.displaySimple(this.collisions, true);
        // Only the last field passes false, so nothing follows it; a field appended after altitude
        // needs true on this line and false on the new one.
        displayer.displaySimple(this.altitude, false);
    }

    /**
     * Null gives false; otherwise the argument is treated as a MarkerInfo and all 24 fields are
     * compared pairwise through JceUtil.equals, stopping at the first mismatch.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        MarkerInfo info = (MarkerInfo) o;
        return JceUtil.equals(this.type, info.type) && JceUtil.equals(this.iconName, info.iconName)
                && JceUtil.equals(this.latitude, info.latitude) && JceUtil.equals(this.longitude, info.longitude)
                && JceUtil.equals(this.anchorX, info.anchorX) && JceUtil.equals(this.anchorY, info.anchorY)
                && JceUtil.equals(this.angle, info.angle) && JceUtil.equals(this.alpha, info.alpha)
                && JceUtil.equals(this.scaleX, info.scaleX) && JceUtil.equals(this.scaleY, info.scaleY)
                && JceUtil.equals(this.avoidAnnotation, info.avoidAnnotation)
                && JceUtil.equals(this.interactive, info.interactive)
                && JceUtil.equals(this.displayLevel, info.displayLevel)
                && JceUtil.equals(this.priority, info.priority) && JceUtil.equals(this.forceLoad, info.forceLoad)
                && JceUtil.equals(this.minScaleLevel, info.minScaleLevel)
                && JceUtil.equals(this.maxScaleLevel, info.maxScaleLevel)
                && JceUtil.equals(this.visibility, info.visibility)
                && JceUtil.equals(this.avoidOtherMarker, info.avoidOtherMarker)
                && JceUtil.equals(this.iconWidth, info.iconWidth) && JceUtil.equals(this.iconHeight, info.iconHeight)
                && JceUtil.equals(this.subMarkerInfo, info.subMarkerInfo)
                && JceUtil.equals(this.collisions, info.collisions)
                && JceUtil.equals(this.altitude, info.altitude);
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

    /**
     * Returns the stored list itself, so edits made by the caller change this marker and what
     * writeTo later emits.
     */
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

    /**
     * Throws and at once catches an exception, printing its stack trace, then returns 0; every
     * MarkerInfo hashes to 0, and each call writes a trace.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads tags 0 to 23 in the order writeTo writes them. None is marked required, so input
     * holding only some of the tags still decodes, and each scalar read passes the field's current
     * value as its fallback.
     */
    public final void readFrom(JceInputStream inputStream) {
        this.type = inputStream.read(this.type, 0, false);
        this.iconName = inputStream.readString(1, false);
        this.latitude = inputStream.read(this.latitude, 2, false);
        this.longitude = inputStream.read(this.longitude, 3, false);
        this.anchorX = inputStream.read(this.anchorX, 4, false);
        this.anchorY = inputStream.read(this.anchorY, 5, false);
        this.angle = inputStream.read(this.angle, 6, false);
        this.alpha = inputStream.read(this.alpha, 7, false);
        this.scaleX = inputStream.read(this.scaleX, 8, false);
        this.scaleY = inputStream.read(this.scaleY, 9, false);
        this.avoidAnnotation = inputStream.read(this.avoidAnnotation, 10, false);
        this.interactive = inputStream.read(this.interactive, 11, false);
        this.displayLevel = inputStream.read(this.displayLevel, 12, false);
        this.priority = inputStream.read(this.priority, 13, false);
        this.forceLoad = inputStream.read(this.forceLoad, 14, false);
        this.minScaleLevel = inputStream.read(this.minScaleLevel, 15, false);
        this.maxScaleLevel = inputStream.read(this.maxScaleLevel, 16, false);
        this.visibility = inputStream.read(this.visibility, 17, false);
        this.avoidOtherMarker = inputStream.read(this.avoidOtherMarker, 18, false);
        this.iconWidth = inputStream.read(this.iconWidth, 19, false);
        this.iconHeight = inputStream.read(this.iconHeight, 20, false);
        // The static template only tells the reader which struct type to expect; the value
        // returned is cast back to SubMarkerInfo.
        this.subMarkerInfo = (SubMarkerInfo) inputStream.read(cache_subMarkerInfo, 21, false);
        // The template's single Integer sets the element type; the result is cast to a raw
        // ArrayList and stored as collisions.
        this.collisions = (ArrayList) inputStream.read(cache_collisions, 22, false);
        this.altitude = inputStream.read(this.altitude, 23, false);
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
     * Keeps the given list by reference; null is allowed and makes writeTo omit tag 22.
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

    /**
     * No check against minScaleLevel is made here or in setMinScaleLevel, so the two can be set in
     * either order.
     */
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

    /**
     * Null is accepted and makes writeTo omit tag 21.
     */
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
     * Uses the same tags that readFrom reads. iconName, subMarkerInfo and collisions are skipped
     * while null; every other field is written even when it equals its default. Changing a tag
     * number here or in readFrom breaks the decoding of data written with the old numbering.
     */
    public final void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.type, 0);
        if (this.iconName != null) {
            outputStream.write(this.iconName, 1);
        }
        outputStream.write(this.latitude, 2);
        outputStream.write(this.longitude, 3);
        outputStream.write(this.anchorX, 4);
        outputStream.write(this.anchorY, 5);
        outputStream.write(this.angle, 6);
        outputStream.write(this.alpha, 7);
        outputStream.write(this.scaleX, 8);
        outputStream.write(this.scaleY, 9);
        outputStream.write(this.avoidAnnotation, 10);
        outputStream.write(this.interactive, 11);
        outputStream.write(this.displayLevel, 12);
        outputStream.write(this.priority, 13);
        outputStream.write(this.forceLoad, 14);
        outputStream.write(this.minScaleLevel, 15);
        outputStream.write(this.maxScaleLevel, 16);
        outputStream.write(this.visibility, 17);
        outputStream.write(this.avoidOtherMarker, 18);
        outputStream.write(this.iconWidth, 19);
        outputStream.write(this.iconHeight, 20);
        if (this.subMarkerInfo != null) {
            outputStream.write(this.subMarkerInfo, 21);
        }
        if (this.collisions != null) {
            outputStream.write(this.collisions, 22);
        }
        // Altitude holds the highest tag, 23; a new field needs a fresh tag that is added in both
        // writeTo and readFrom.
        outputStream.write(this.altitude, 23);
    }
}
