/*
 * Holds one geographic coordinate (longitude, latitude and an optional altitude) as a JCE struct
 * that writeTo and readFrom encode under tags 0, 1 and 2. Longitude and latitude are required when
 * reading. Altitude may be absent and then keeps its current value.
 */
package com.tencent.mapsdk.jce.tx_mapsdk;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

public final class Point extends JceStruct implements Cloneable {
    public double longitude = 0.0;
    public double latitude = 0.0;
    public double altitude = 0.0;

    public Point() {
    }

    /**
     * Takes longitude before latitude, so new Point(116.4, 39.9) sets longitude 116.4 and latitude
     * 39.9; altitude keeps its default of 0.0.
     */
    public Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Point(double longitude, double latitude, double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    /**
     * Returns a shallow copy from super.clone(); all three fields are primitives, so the copy is
     * independent of the original. If cloning is refused, null is returned.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final String className() {
        return "tx_mapsdk.Point";
    }

    public final String fullClassName() {
        return "com.tencent.mapsdk.jce.tx_mapsdk.Point";
    }

    public final void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.longitude, "longitude");
        displayer.display(this.latitude, "latitude");
        displayer.display(this.altitude, "altitude");
    }

    public final void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.longitude, true);
        displayer.displaySimple(this.latitude, true);
        // Only the last field, altitude, passes false, so nothing follows it.
        displayer.displaySimple(this.altitude, false);
    }

    /**
     * Null gives false; otherwise the argument is treated as a Point and the three coordinates are
     * compared in order through JceUtil.equals.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Point point = (Point) o;
        return JceUtil.equals(this.longitude, point.longitude) && JceUtil.equals(this.latitude, point.latitude)
                && JceUtil.equals(this.altitude, point.altitude);
    }

    public final double getAltitude() {
        return this.altitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    /**
     * Prints a stack trace and returns 0 for every Point.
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
     * Tags 0 and 1 are read as required, so the stream treats input without longitude or latitude
     * as an error. Tag 2 is optional and falls back to the current altitude, which is 0.0 for a
     * freshly built Point.
     */
    public final void readFrom(JceInputStream inputStream) {
        this.longitude = inputStream.read(this.longitude, 0, true);
        this.latitude = inputStream.read(this.latitude, 1, true);
        this.altitude = inputStream.read(this.altitude, 2, false);
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Writes all three fields unconditionally, so the output always carries the two tags that
     * readFrom requires.
     */
    public final void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.longitude, 0);
        outputStream.write(this.latitude, 1);
        outputStream.write(this.altitude, 2);
    }
}
