/*
 * Holds one event the user belongs to, together with the settings of its app, all as Strings
 * passed through getters and setters without any parsing or checking. Dates appear in two forms:
 * start_date and end_date as whole values, and the eventStart/End Date, Month and Year fields as
 * separate parts. Nothing here keeps the two forms in agreement. Being Serializable, the whole
 * record, including every field below, travels when the object is passed as an argument.
 */
package com.model;

import java.io.Serializable;

/**
 * One of the user's events, joined with its app (MyEventListAll, "my_event_data" argument).
 */
public class MyEventList implements Serializable {

    /**
     * Can be written in this class but not read back: it has a setter and no getter.
     */
    private String id;
    private String name;
    private String city;
    private String country;
    private String edition;
    /**
     * Whole start and end dates, stored as given in whatever format the source used.
     */
    private String start_date;
    private String end_date;
    /**
     * The date is split into day, month and year parts held as separate Strings, so any numeric
     * comparison needs parsing by the reader. A null part means that part was never set.
     */
    private String eventStartDate;
    private String eventEndDate;
    private String eventStartMonth;
    private String eventEndMonth;
    private String eventStartYear;
    private String eventEndYear;
    private String logo;
    /**
     * The app settings follow. Values such as published or androidApp are kept as raw Strings, so
     * any flag test is a string comparison done outside this class.
     */
    private String appType;
    private String playstoreUrl;
    private String appStoreUrl;
    private String appId;
    /**
     * Serialized with the rest of the object, so it is present in any passed or saved copy of this
     * record.
     */
    private String apiKey;
    private String androidApp;
    private String androidDomain;
    private String published;
    /**
     * Has a setter only, with no getter in this class.
     */
    private String ioSApp;
    /**
     * Neither colour has a setter, so both are non-null only when filled by reflection, as
     * reflection-based parsing or Java deserialization can do.
     */
    private String primaryColor;
    private String secondaryColor;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPlaystoreUrl() {
        return playstoreUrl;
    }

    public void setPlaystoreUrl(String playstoreUrl) {
        this.playstoreUrl = playstoreUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(String androidApp) {
        this.androidApp = androidApp;
    }

    public String getAndroidDomain() {
        return androidDomain;
    }

    public void setAndroidDomain(String androidDomain) {
        this.androidDomain = androidDomain;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setIoSApp(String ioSApp) {
        this.ioSApp = ioSApp;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }
}
