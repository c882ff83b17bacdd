/*
 * Stores a named location in the settings form, with its coordinates kept as a two-element list,
 * longitude first and latitude second. from converts a DTOCommutePlace into that layout, and the
 * coordinate getters read it back. They return NaN when the list is too short or holds null, and
 * NaN then fails isAvailable.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

public final class DTOCommuteSpot extends DTOBaseModel {

    private String name = "";
    private ArrayList<Double> point = new ArrayList<>();

    public static DTOCommuteSpot from(DTOCommutePlace place) {
        DTOCommuteSpot spot = new DTOCommuteSpot();
        spot.setName(place.getName());
        ArrayList<Double> coordinate = new ArrayList<>(2);
        coordinate.add(place.getLongitude());
        coordinate.add(place.getLatitude());
        spot.setPoint(coordinate);
        return spot;
    }

    /**
     * Index 1 holds the latitude, so a point list of [116.4, 39.9] yields 39.9.
     */
    public double getLatitude() {
        return point != null && point.size() >= 2 && point.get(1) != null
                ? point.get(1) : Double.NaN;
    }

    public double getLongitude() {
        return point != null && point.size() >= 2 && point.get(0) != null
                ? point.get(0) : Double.NaN;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public List<Double> getPoint() {
        return point;
    }

    @Override
    public boolean isAvailable() {
        return DTOCommutePlace.validCoordinate(getLatitude(), getLongitude());
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setPoint(List<Double> point) {
        this.point = point == null ? new ArrayList<>() : new ArrayList<>(point);
    }
}
