/*
 * Holds the saved commute configuration: home and work spots, the working-day schedule, one
 * commute entry per direction, a register id and two integer switches. isAvailable checks only the
 * two spots. isConfiguredForEntry also requires both direction entries, each with a commute type
 * that TravelMode recognizes. The nested DateInfo validates the schedule on its own, and neither
 * check consults it.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

public final class DTOCommuteSettings extends DTOBaseModel {

    private String registerId;
    private DTOCommuteSpot homePosition;
    private DTOCommuteSpot jobPosition;
    private DateInfo dateInfo;
    private DTOCommute goToWork;
    private DTOCommute getOffWork;
    /**
     * Boxed, so either switch stays null until it is set.
     */
    private Integer indexSwitch;
    private Integer pushSwitch;

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public DTOCommute getGetOffWork() {
        return getOffWork;
    }

    public DTOCommute getGoToWork() {
        return goToWork;
    }

    public DTOCommuteSpot getHomePosition() {
        return homePosition;
    }

    public Integer getIndexSwitch() {
        return indexSwitch;
    }

    public DTOCommuteSpot getJobPosition() {
        return jobPosition;
    }

    public Integer getPushSwitch() {
        return pushSwitch;
    }

    /**
     * Returns the empty string instead of null when no id has been set.
     */
    public String getRegisterId() {
        return registerId == null ? "" : registerId;
    }

    @Override
    public boolean isAvailable() {
        return isValidate(homePosition) && isValidate(jobPosition);
    }

    /**
     * Each commute type must be a TravelMode protocol value from 1 to 4; a goToWork type of 5, for
     * example, makes this false even when both spots are valid.
     */
    public boolean isConfiguredForEntry() {
        return isAvailable()
                && goToWork != null && TravelMode.isProtocolType(goToWork.getCommuteType())
                && getOffWork != null && TravelMode.isProtocolType(getOffWork.getCommuteType());
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setGetOffWork(DTOCommute getOffWork) {
        this.getOffWork = getOffWork;
    }

    public void setGoToWork(DTOCommute goToWork) {
        this.goToWork = goToWork;
    }

    public void setHomePosition(DTOCommuteSpot homePosition) {
        this.homePosition = homePosition;
    }

    public void setIndexSwitch(Integer indexSwitch) {
        this.indexSwitch = indexSwitch;
    }

    public void setJobPosition(DTOCommuteSpot jobPosition) {
        this.jobPosition = jobPosition;
    }

    public void setPushSwitch(Integer pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    /**
     * Schedule part of the settings: dateType is a CommuteDayOption protocol value, and weeks must
     * be non-empty when that option is CUSTOM.
     */
    public static final class DateInfo extends DTOBaseModel {

        private int dateType;
        private ArrayList<Integer> weeks = new ArrayList<>();

        public int getDateType() {
            return dateType;
        }

        /**
         * Returns the internal list itself, so changes made by the caller alter this object.
         */
        public List<Integer> getWeeks() {
            return weeks;
        }

        @Override
        public boolean isAvailable() {
            // A dateType that CommuteDayOption does not recognize gives null and so false; CUSTOM
            // also needs a non-null, non-empty weeks list.
            CommuteDayOption option = CommuteDayOption.fromProtocol(dateType);
            return option != null
                    && (option != CommuteDayOption.CUSTOM
                    || (weeks != null && !weeks.isEmpty()));
        }

        public void setDateType(int dateType) {
            this.dateType = dateType;
        }

        /**
         * Stores a copy, so later changes to the caller's list do not leak in; null becomes an
         * empty list.
         */
        public void setWeeks(List<Integer> weeks) {
            this.weeks = weeks == null ? new ArrayList<>() : new ArrayList<>(weeks);
        }
    }
}
