/*
 * Holds one connection row's text fields, an int notes count and two flags, with setters that
 * store values unchanged. All fields are strings or primitives, so Java serialization of it needs
 * no other class to be Serializable.
 */
package com.model;

import java.io.Serializable;

/**
 * A connection row, passed to ChatActivity as the "Connection_Pending_model" extra. msgCount is the
 * unread count as text ("0" hides the badge); note opens the private notes, organiser the support chat.
 */
public class Connection_Model implements Serializable {

    private String connectionId;
    private String name;
    private String title;
    private String message;
    private String date;
    /**
     * Kept as text, so code that uses it as a number must parse it first; Integer.parseInt throws
     * NumberFormatException on null or non-numeric values.
     */
    private String msgCount;
    private String img_url;
    private String sender_ID;
    /**
     * notesCount and the note flag are separate fields; setting one does not change the other, and
     * nothing here keeps them in step.
     */
    private int notesCount;
    /**
     * Both flags read false until set.
     */
    private boolean note;
    private boolean organiser;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setSender_ID(String sender_ID) {
        this.sender_ID = sender_ID;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public boolean isNote() {
        return note;
    }

    public void setNote(boolean note) {
        this.note = note;
    }

    public boolean isOrganiser() {
        return organiser;
    }

    public void setOrganiser(boolean organiser) {
        this.organiser = organiser;
    }
}
