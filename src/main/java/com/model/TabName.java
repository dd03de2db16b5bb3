/*
 * Stores the display title of each of nine event tabs as a plain string, one field per tab, with a
 * getter and setter for each. Nothing has a default, so a title never set reads null. Every field
 * is a String, so default Java serialization carries each title. No serialVersionUID is declared,
 * so adding or renaming a field changes the computed id, and copies serialized before the change
 * no longer read.
 */
package com.model;

import java.io.Serializable;

/**
 * The event's tab titles, kept inside EventModel.
 */
public class TabName implements Serializable {

    private String agendaTab;
    private String visitorTab;
    private String exhibitorTab;
    private String speakerTab;
    /**
     * floorPanTab is kept as spelled; its accessors are getFloorPanTab and setFloorPanTab.
     */
    private String floorPanTab;
    private String mapTab;
    private String organiserTab;
    private String sponsorsTab;
    private String badgeTab;

    public String getAgendaTab() {
        return agendaTab;
    }

    public void setAgendaTab(String agendaTab) {
        this.agendaTab = agendaTab;
    }

    public String getVisitorTab() {
        return visitorTab;
    }

    public void setVisitorTab(String visitorTab) {
        this.visitorTab = visitorTab;
    }

    public String getExhibitorTab() {
        return exhibitorTab;
    }

    public void setExhibitorTab(String exhibitorTab) {
        this.exhibitorTab = exhibitorTab;
    }

    public String getSpeakerTab() {
        return speakerTab;
    }

    public void setSpeakerTab(String speakerTab) {
        this.speakerTab = speakerTab;
    }

    public String getFloorPanTab() {
        return floorPanTab;
    }

    public void setFloorPanTab(String floorPanTab) {
        this.floorPanTab = floorPanTab;
    }

    public String getMapTab() {
        return mapTab;
    }

    public void setMapTab(String mapTab) {
        this.mapTab = mapTab;
    }

    public String getOrganiserTab() {
        return organiserTab;
    }

    public void setOrganiserTab(String organiserTab) {
        this.organiserTab = organiserTab;
    }

    public String getSponsorsTab() {
        return sponsorsTab;
    }

    public void setSponsorsTab(String sponsorsTab) {
        this.sponsorsTab = sponsorsTab;
    }

    public String getBadgeTab() {
        return badgeTab;
    }

    public void setBadgeTab(String badgeTab) {
        this.badgeTab = badgeTab;
    }
}
