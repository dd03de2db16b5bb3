/*
 * Holds the selected app's identity, store links, branding colours and per-platform status values
 * as strings, with one guarded setter. Every setter except setPublished stores its argument as
 * given, null included.
 */
package com.model;

import java.io.Serializable;

/**
 * The selected event app. Saved as Gson JSON in the "app_data" preferences and passed as the
 * "app_data" extra. published starts as "1" and is replaced only by a non-blank value; "0" means
 * the app is not live.
 */
public class AppData implements Serializable {

    private String appId;
    private String name;
    private String appKey;
    private String androidDomain;
    private String description;
    private String title;
    private String iosStatus;
    private String webStatus;
    /**
     * iosStatus, webStatus and androidStatus are stored independently of published; nothing here
     * combines them into one flag.
     */
    private String androidStatus;
    /**
     * The initializer runs on each construction, so a fresh AppData reports "1" before any setter
     * call.
     */
    private String published = "1";
    private String date;
    private String logo;
    private String appType;
    /**
     * Colours are kept as text; this class does not parse or check them.
     */
    private String primaryColor;
    private String secondaryColor;
    /**
     * Store links are stored as given; no URL check is made.
     */
    private String playStoreLink;
    private String appStoreLink;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAndroidDomain() {
        return androidDomain;
    }

    public void setAndroidDomain(String androidDomain) {
        this.androidDomain = androidDomain;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIosStatus(String iosStatus) {
        this.iosStatus = iosStatus;
    }

    public void setWebStatus(String webStatus) {
        this.webStatus = webStatus;
    }

    public String getAndroidStatus() {
        return androidStatus;
    }

    public void setAndroidStatus(String androidStatus) {
        this.androidStatus = androidStatus;
    }

    public String getPublished() {
        return published;
    }

    /**
     * Ignores null, empty and whitespace-only arguments: setPublished("  ") keeps the old value,
     * while setPublished("0") stores "0". The value is stored untrimmed, so setPublished(" 0")
     * stores " 0", which does not equal "0". The check runs only when this method is called; code
     * that fills fields by reflection, as Gson does when reading JSON, bypasses it.
     */
    public void setPublished(String published) {
        if (published != null && !published.trim().isEmpty()) {
            this.published = published;
        }
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }
}
