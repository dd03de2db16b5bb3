package com.model;

/**
 * One message of a conversation, parsed with Gson from data.conversation.detail[] of the
 * v2/conversation reply. id is the sender's user id, date is "yyyy-MM-dd HH:mm:ss", isPrivate is
 * "0" for a chat message and "1" for a private note.
 */
public class Threads {

    public String id;
    public String date;
    public String msg;
    public String isPrivate;
}
