/*
 * Holds one event's data as a serializable bean. The data covers identity, several string forms of
 * its dates, venue and location, social links, counts, flags, and child lists of agenda items,
 * floor models and sub-venue names. Each getter returns its field as stored, and each setter
 * overwrites it with no checks. No field is derived from another, so callers must keep related
 * values such as fullStartDate, eventStartDate, eventStartMonth and eventStartYear consistent
 * themselves. Writing an instance with Java serialization also requires every non-transient object
 * it references to be serializable.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All list fields start as empty ArrayLists, so a new instance returns non-null lists until a
 * setter is given null.
 */
public class EventModel implements Serializable {

    private String fullEndDate;
   private AgendaTabFilter agendaTabFilter;
   private TabName tabName;
    /**
     * Starts as "priorToEvent" and stays that way until setEventStatus replaces it; nothing here
     * changes it based on the dates.
     */
    private String EventStatus = "priorToEvent";
    private String fullStartDate;
    private String eventEditionID;
    private String eventUrl;
    private String eventID;
    private String eventName;
    private String vanueName;
    private String eventMonth;
    private String eventDate;
    private String apply_filter;
    private String website;
    private String linkedIn;
    private String twitter;
    private String facebook;
    /**
     * Primitive flag, so an instance that never had setAttend called reports false.
     */
    private boolean attend;
    /**
     * Sub-venue names are kept as plain strings in insertion order; duplicates are kept as given.
     */
    private List<String> subvenue = new ArrayList<>();
    private String venueId;
    private String eventStartMonth;
    private String eventEndMonth;
    private String eventStartYear;
    private String eventEndYear;
    private String eventYear;
    private String boothNmbr;
    /**
     * Exhibitor, follow and speaker counts are stored as text, so callers must parse them; empty
     * or non-numeric text passes through unchanged.
     */
    private String exhibitorCount;
    private String followCount;
    private String speakerCount;
    private List<FloorModel> floorModels = new ArrayList<>();
    private String badgeEnabled;
    private String venueAddress;
    /**
     * The coordinates are strings with no range or format check; a caller that needs numbers must
     * parse lat and longi and handle failure.
     */
    private String lat;
    private String longi;
    private String eventStartDate;
    private String eventEndDate;
    private String distance;
    private String eventFee;
    /**
     * Being a primitive long, an unset value reads as 0, which looks the same as an event that is
     * zero days away.
     */
    private long daysToGo;
    private String shortName;
    /**
     * Explicitly false, which is also the default for a boolean field.
     */
    private boolean online =false;


    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Although declared among the methods, this initializer runs during construction like the
     * fields above, so the list exists before any getter is called.
     */
    private List<Agenda> agendaList = new ArrayList<Agenda>();

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * model directly.
     */
    public List<Agenda> getAgendaList() {
        return agendaList;
    }

    /**
     * Keeps the caller's list reference; passing null makes getAgendaList return null afterwards.
     */
    public void setAgendaList(List<Agenda> agendaList) {
        this.agendaList = agendaList;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public TabName getTabName() {
        return tabName;
    }

    public void setTabName(TabName tabName) {
        this.tabName = tabName;
    }
    /**
     * Returns the live list; edits by the caller are seen by any other holder of this model.
     */
    public List<FloorModel> getFloorModels() {
        return floorModels;
    }

    /**
     * Stores the reference as given; later changes to the caller's list show through this model,
     * and null replaces the empty default.
     */
    public void setFloorModels(List<FloorModel> floorModels) {
        this.floorModels = floorModels;
    }

    public String getEventStatus() {
        return EventStatus;
    }

    /**
     * The parameter differs from the capitalised field name only in case, so this plain assignment
     * writes the field without needing this.
     */
    public void setEventStatus(String eventStatus) {
        EventStatus = eventStatus;
    }

    public String getFullEndDate() {
        return fullEndDate;
    }

    public AgendaTabFilter getAgendaTabFilter() {
        return agendaTabFilter;
    }

    public void setAgendaTabFilter(AgendaTabFilter agendaTabFilter) {
        this.agendaTabFilter = agendaTabFilter;
    }


    public void setFullEndDate(String fullEndDate) {
        this.fullEndDate = fullEndDate;
    }
    /**
     * Returns the live list, not a copy, so changes made through it affect this model.
     */
    public List<String> getSubvenue() {
        return subvenue;
    }

    /**
     * Stores the reference as given; null replaces the empty default list.
     */
    public void setSubvenue(List<String> subvenue) {
        this.subvenue = subvenue;
    }
    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }
    public String getFullStartDate() {
        return fullStartDate;
    }

    public void setFullStartDate(String fullStartDate) {
        this.fullStartDate = fullStartDate;
    }

    public String getEventStartMonth() {
        return eventStartMonth;
    }

    public void setEventStartMonth(String eventStartMonth) {
        this.eventStartMonth = eventStartMonth;
    }

    public String getEventEndMonth() {
        return eventEndMonth;
    }

    public void setEventEndMonth(String eventEndMonth) {
        this.eventEndMonth = eventEndMonth;
    }

    public String getEventStartYear() {
        return eventStartYear;
    }

    public void setEventStartYear(String eventStartYear) {
        this.eventStartYear = eventStartYear;
    }

    public String getEventEndYear() {
        return eventEndYear;
    }

    public void setEventEndYear(String eventEndYear) {
        this.eventEndYear = eventEndYear;
    }

    public String getEventYear() {
        return eventYear;
    }

    public void setEventYear(String eventYear) {
        this.eventYear = eventYear;
    }

    public String getBoothNmbr() {
        return boothNmbr;
    }

    public void setBoothNmbr(String boothNmbr) {
        this.boothNmbr = boothNmbr;
    }

    public String getExhibitorCount() {
        return exhibitorCount;
    }

    public void setExhibitorCount(String exhibitorCount) {
        this.exhibitorCount = exhibitorCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getSpeakerCount() {
        return speakerCount;
    }

    public void setSpeakerCount(String speakerCount) {
        this.speakerCount = speakerCount;
    }

    public String getBadgeEnabled() {
        return badgeEnabled;
    }

    public void setBadgeEnabled(String badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEventFee() {
        return eventFee;
    }

    public void setEventFee(String eventFee) {
        this.eventFee = eventFee;
    }

    /**
     * Returns 0 when setDaysToGo was never called.
     */
    public long getDaysToGo() {
        return daysToGo;
    }

    /**
     * Any long is accepted, including negative values; nothing ties this to the date fields.
     */
    public void setDaysToGo(long daysToGo) {
        this.daysToGo = daysToGo;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }


    public boolean isAttend() {
        return attend;
    }

    public void setAttend(boolean attend) {
        this.attend = attend;
    }

    public String getEventEditionID() {
        return eventEditionID;
    }

    public void setEventEditionID(String eventEditionID) {
        this.eventEditionID = eventEditionID;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getEventMonth() {
        return eventMonth;
    }

    public void setEventMonth(String eventMonth) {
        this.eventMonth = eventMonth;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getVanueName() {
        return vanueName;
    }

    public void setVanueName(String vanueName) {
        this.vanueName = vanueName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * The filter is held as a String rather than a flag, and its meaning is left to the code that
     * reads it.
     */
    public String getApply_filter() {
        return apply_filter;
    }

    public void setApply_filter(String apply_filter) {
        this.apply_filter = apply_filter;
    }
}
