/*
 * Holds one comment's text and date, the author's name and picture, and the ids of the comment,
 * its post and its author, all as strings stored unchanged.
 */
package com.model;

/**
 * A comment on a feed post.
 */
public class FeedComment {

    private String id;
    private String comment;
    /**
     * The date is text and is never parsed here, so its format is whatever the caller stored.
     */
    private String date;
    private String feedId;
    private String userID;
    private String userName;
    private String profilePicture;

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
