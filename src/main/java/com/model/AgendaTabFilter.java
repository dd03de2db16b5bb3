/*
 * Groups three lists of filter labels; the class only stores and returns them.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The agenda filter labels (days, venues, types), kept inside EventModel.
 */
public class AgendaTabFilter implements Serializable {

    /**
     * None of the three lists is initialised, so each getter returns null until its setter runs.
     * After that it returns the stored list itself, so changes made through it show up here.
     */
    private ArrayList<String> days;
    private ArrayList<String> venues;
    private ArrayList<String> types;

    public ArrayList<String> getDays() {
        return days;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public ArrayList<String> getVenues() {
        return venues;
    }

    public void setVenues(ArrayList<String> venues) {
        this.venues = venues;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }
}
