/*
 * Carries one chat message as Strings for its text, date, time, sender picture and private flag,
 * plus a public isSelf flag. Each accessor only reads or writes its own field.
 */
package com.model;

/**
 * One chat bubble. isSelf marks the user's own messages; isPrivate "1" marks a private note.
 */
public class MessageModel {

    private String msg;
    private String date;
    private String time;
    private String sender_pic;
    /**
     * Stored as a String and never parsed here; it is null until set.
     */
    private String isPrivate;

    /**
     * Public and also set through setSelf, with no getter, so readers use the field directly. It
     * defaults to false, so a message counts as someone else's unless it is marked.
     */
    public boolean isSelf;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender_pic() {
        return sender_pic;
    }

    public void setSender_pic(String sender_pic) {
        this.sender_pic = sender_pic;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }
}
