/*
 * Holds one event's listing data as strings plus one int, with accessors that store and return
 * values unchanged; nothing is parsed or checked.
 */
package com.model;

/**
 * One event of the app, as listed on SelectEventScreen. eventStatusType is "C" (cancelled),
 * "P" (postponed) or blank.
 */
public class EventList {

    private String eventId;
    private String eventName;
    private String cityName;
    private String countryName;
    private String edition_id;
    /**
     * eventDate and event_date are two distinct fields with their own getters; a value set through
     * setEventDate is not visible through getEvent_date.
     */
    private String eventDate;
    private String event_date;
    private String event_month;
    /**
     * eventStatus is independent of eventStatusType; setting one does not change the other.
     */
    private String eventStatus;
    /**
     * A never-set value is null rather than blank. A comparison written as
     * "C".equals(getEventStatusType()) treats null, blank and any other text alike as neither
     * cancelled nor postponed, while calling equals on the field itself would throw
     * NullPointerException for null.
     */
    private String eventStatusType;
    /**
     * event_privacy is stored as text and is not interpreted here.
     */
    private String event_privacy;
    private String exhibitorStallBooking;
    private String logoUrl;
    private String odashSubscriptionEvent;
    /**
     * An int, unlike the string fields, so it reads 0 until set and can never be null.
     */
    private int appContactEvent;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getEdition_id() {
        return edition_id;
    }

    public void setEdition_id(String edition_id) {
        this.edition_id = edition_id;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_month() {
        return event_month;
    }

    public void setEvent_month(String event_month) {
        this.event_month = event_month;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventStatusType() {
        return eventStatusType;
    }

    public void setEventStatusType(String eventStatusType) {
        this.eventStatusType = eventStatusType;
    }

    public String getEvent_privacy() {
        return event_privacy;
    }

    public void setEvent_privacy(String event_privacy) {
        this.event_privacy = event_privacy;
    }

    public String getExhibitorStallBooking() {
        return exhibitorStallBooking;
    }

    public void setExhibitorStallBooking(String exhibitorStallBooking) {
        this.exhibitorStallBooking = exhibitorStallBooking;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getOdashSubscriptionEvent() {
        return odashSubscriptionEvent;
    }

    public void setOdashSubscriptionEvent(String odashSubscriptionEvent) {
        this.odashSubscriptionEvent = odashSubscriptionEvent;
    }

    public int getAppContactEvent() {
        return appContactEvent;
    }

    public void setAppContactEvent(int appContactEvent) {
        this.appContactEvent = appContactEvent;
    }
}
