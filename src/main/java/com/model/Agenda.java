/*
 * Holds one agenda session as string fields, a selection flag and a list of speakers, with
 * accessors that store and return values unchanged. No setter validates, trims or parses, so date
 * and time fields keep whatever format the caller gave them and may be null. Because it is
 * Serializable, serializing an instance writes every field, including each element of the speaker
 * list.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One agenda session. Passed as the "agenda_model" / "agendaModel" extras and stored inside
 * EventModel.agendaList, so it is Serializable. The speaker list starts empty.
 */
public class Agenda implements Serializable {

    private String agendaID;
    private String title;
    private String des;
    private String date;
    private String dateSimple;
    private String time;
    /**
     * time, startTime and endTime are kept independently; nothing here derives one from another or
     * keeps them consistent, so changing the start or end leaves time as it was.
     */
    private String startTime;
    private String endTime;
    private String hall;
    private String type;
    private String tab;
    private String days;
    private String color;
    private String status;
    /**
     * alertTime and setBefore are separate strings, and this class enforces no link between them.
     */
    private String alertTime;
    private String setBefore;
    private String postTime;
    private String sessionType;
    private String sessionRating;
    private String webcasturl;
    private String hostedby;
    /**
     * A boolean field, so it reads false until setSelected(true) is called.
     */
    private boolean selected;
    /**
     * Starts as an empty list rather than null, so getSpeaker() can be iterated on a new Agenda
     * without a null check. Serializing a non-empty list needs each SpeakerAndVisitorModel to be
     * Serializable, or Java throws NotSerializableException.
     */
    private ArrayList<SpeakerAndVisitorModel> speaker = new ArrayList<>();

    public String getAgendaID() {
        return agendaID;
    }

    public void setAgendaID(String agendaID) {
        this.agendaID = agendaID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateSimple() {
        return dateSimple;
    }

    public void setDateSimple(String dateSimple) {
        this.dateSimple = dateSimple;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTab() {
        return tab;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public String getSetBefore() {
        return setBefore;
    }

    public void setSetBefore(String setBefore) {
        this.setBefore = setBefore;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionRating() {
        return sessionRating;
    }

    public void setSessionRating(String sessionRating) {
        this.sessionRating = sessionRating;
    }

    public String getWebcasturl() {
        return webcasturl;
    }

    public void setWebcasturl(String webcasturl) {
        this.webcasturl = webcasturl;
    }

    public void setHostedby(String hostedby) {
        this.hostedby = hostedby;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this Agenda's speakers.
     */
    public ArrayList<SpeakerAndVisitorModel> getSpeaker() {
        return speaker;
    }

    /**
     * Replaces the list reference; passing null makes later getSpeaker() calls return null instead
     * of the empty-list default.
     */
    public void setSpeaker(ArrayList<SpeakerAndVisitorModel> speaker) {
        this.speaker = speaker;
    }
}
