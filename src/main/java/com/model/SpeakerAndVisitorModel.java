/*
 * Carries one card's display values from the list screens to the card screen as a Java-serialized
 * object. Values go in through setters and come back through getters unchanged; nothing is parsed,
 * trimmed or derived, and any field never set stays null, except agenda. The whole object is
 * serialized when put in an Intent, so every field and every Agenda element must be serializable.
 * No serialVersionUID is declared, so changing the fields changes the class's computed id.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A profile card row (speaker, visitor, exhibitor or session), passed to VBCard as the "listData"
 * extra. connectStatus is "1"/"0" for speakers and friend|confirmed|pending|approval|... for visitors.
 */
public class SpeakerAndVisitorModel implements Serializable {

    private String userID;
    private String name;
    private String title;
    private String company;
    private String designation;
    private String city;
    private String country;
    /**
     * location is held apart from city and country; setting those does not fill it, so a card that
     * shows it needs it set directly.
     */
    private String location;
    /**
     * The underscore carries into the accessor names, getImg_url and setImg_url.
     */
    private String img_url;
    private String summary;
    private String connectStatus;
    private String connectionId;
    private String eventID;
    private String eventName;
    /**
     * checkInStatus, atLocationStatus and checkInTime stay as the raw text received; no boolean or
     * time value is derived from them here.
     */
    private String checkInStatus;
    private String atLocationStatus;
    private String checkInTime;
    private String fbUrl;
    private String linkedinUrl;
    /**
     * The bean accessors for this name are getgMailID and setgMailID, with a lower-case g after
     * get and set.
     */
    private String gMailID;
    private String phnNmbr;
    private String speakerID;
    private String accessKey;
    /**
     * The sessions a speaker is tagged in; VBCard lists them for every speaker card, so it starts empty.
     */
    private List<Agenda> agenda = new ArrayList<>();

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(String connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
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

    public String getCheckInStatus() {
        return checkInStatus;
    }

    public void setCheckInStatus(String checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public String getAtLocationStatus() {
        return atLocationStatus;
    }

    public void setAtLocationStatus(String atLocationStatus) {
        this.atLocationStatus = atLocationStatus;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public void setFbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public String getgMailID() {
        return gMailID;
    }

    public void setgMailID(String gMailID) {
        this.gMailID = gMailID;
    }

    /**
     * phnNmbr, speakerID and accessKey have setters only; the class declares no getter for any of
     * them.
     */
    public void setPhnNmbr(String phnNmbr) {
        this.phnNmbr = phnNmbr;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this model's agenda.
     */
    public List<Agenda> getAgenda() {
        return agenda;
    }

    /**
     * Keeps the given reference; passing null replaces the empty default and makes getAgenda
     * return null.
     */
    public void setAgenda(List<Agenda> agenda) {
        this.agenda = agenda;
    }
}
