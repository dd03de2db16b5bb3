/*
 * Holds two string labels for a time slot, a half-hour and a full-hour value, which are set and
 * read independently.
 */
package com.model;

public class TimeSlotModel {

    private String halfHour;
    private String fullHour;

    public String getFullHour() {
        return fullHour;
    }

    public void setFullHour(String fullHour) {
        this.fullHour = fullHour;
    }

    public String getHalfHour() {
        return halfHour;
    }

    public void setHalfHour(String halfHour) {
        this.halfHour = halfHour;
    }
}
