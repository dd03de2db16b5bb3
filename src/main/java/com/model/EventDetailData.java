/*
 * Holds one event's identity, dates, venue and attendance counts, every field as a string with a
 * plain setter and, for most, a getter. Nothing is parsed, validated or derived, so related fields
 * such as the start and end dates and their month and year parts agree only if the caller sets
 * them that way. Unlike Agenda it does not implement Serializable, so Java serialization of it
 * throws NotSerializableException.
 */
package com.model;

/**
 * Event details as shown on the event home screen.
 */
public class EventDetailData {

    /**
     * eventID, eventEditionID and venueId are three independent identifiers; none is computed from
     * another here.
     */
    private String eventID;
    private String eventName;
    private String eventImage;
    private String eventEditionID;
    private String shortName;
    private String eventUrl;
    /**
     * Kept as a string rather than a boolean, so callers compare text, and a never-set value is
     * null.
     */
    private String badgeEnable;
    private String city;
    private String country;
    /**
     * eventMonth and eventYear are single values kept alongside the separate start and end month
     * and year fields; nothing here chooses between them.
     */
    private String eventMonth;
    private String eventYear;
    /**
     * eventDate, eventStartDate, eventEndDate, eventDatefull and eventEndDateFull are separate
     * strings; changing one leaves the others as they were.
     */
    private String eventDate;
    private String eventStartDate;
    private String eventEndDate;
    private String eventDatefull;
    private String eventEndDateFull;
    /**
     * The month and year parts are stored apart from the full dates and are not extracted from
     * them, so after a date changes each part has to be set again to match.
     */
    private String eventStartMonth;
    private String eventEndMonth;
    private String eventStartYear;
    private String eventEndYear;
    /**
     * Venue coordinates are text; turning them into numbers needs Double.parseDouble, which throws
     * NullPointerException on null and NumberFormatException on blank or non-numeric text.
     */
    private String vanueLat;
    private String vanueLong;
    private String vanueName;
    private String vanueAdress;
    private String venueId;
    /**
     * The three counts are stored as text, so no arithmetic or range check applies to them.
     */
    private String visitorCount;
    private String speakerCount;
    private String exhibitorCount;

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

    public String getEventImage() {
        return eventImage;
    }

    public void setEventImage(String eventImage) {
        this.eventImage = eventImage;
    }

    public String getEventEditionID() {
        return eventEditionID;
    }

    public void setEventEditionID(String eventEditionID) {
        this.eventEditionID = eventEditionID;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getBadgeEnable() {
        return badgeEnable;
    }

    public void setBadgeEnable(String badgeEnable) {
        this.badgeEnable = badgeEnable;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEventMonth() {
        return eventMonth;
    }

    public void setEventMonth(String eventMonth) {
        this.eventMonth = eventMonth;
    }

    public String getEventYear() {
        return eventYear;
    }

    public void setEventYear(String eventYear) {
        this.eventYear = eventYear;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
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

    public String getEventDatefull() {
        return eventDatefull;
    }

    public void setEventDatefull(String eventDatefull) {
        this.eventDatefull = eventDatefull;
    }

    public String getEventEndDateFull() {
        return eventEndDateFull;
    }

    public void setEventEndDateFull(String eventEndDateFull) {
        this.eventEndDateFull = eventEndDateFull;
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

    public String getVanueLat() {
        return vanueLat;
    }

    public void setVanueLat(String vanueLat) {
        this.vanueLat = vanueLat;
    }

    public String getVanueLong() {
        return vanueLong;
    }

    public void setVanueLong(String vanueLong) {
        this.vanueLong = vanueLong;
    }

    public String getVanueName() {
        return vanueName;
    }

    public void setVanueName(String vanueName) {
        this.vanueName = vanueName;
    }

    public void setVanueAdress(String vanueAdress) {
        this.vanueAdress = vanueAdress;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public void setSpeakerCount(String speakerCount) {
        this.speakerCount = speakerCount;
    }

    public void setExhibitorCount(String exhibitorCount) {
        this.exhibitorCount = exhibitorCount;
    }
}
