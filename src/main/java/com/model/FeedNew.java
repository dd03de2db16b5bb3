/*
 * Holds one feed post as plain fields behind getters and setters, each of which only reads or
 * writes its own field, so no value is checked, trimmed or derived here. Because the class is
 * Serializable, every non-transient field travels with any copy of the post. The two lists start
 * non-null, but their setters may replace them with any value, including null.
 */
package com.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feed post, passed as the "feedModel" extra. source starts blank, as the adapter reads it
 * unchecked; images and bitmaps start empty; bitmaps (local images of a post being uploaded) are
 * transient, since Bitmap is not Serializable.
 */
public class FeedNew implements Serializable {

    /**
     * Numeric post id; it is 0 until set.
     */
    private int id;
    private String userID;
    private String userName;
    private String profilePic;
    private String comment;
    private String createdDate;
    /**
     * The "" default holds only for objects built with new. After deserialization the field
     * carries whatever value was serialized, which is null if setSource(null) was called before.
     */
    private String source = "";
    private String sourceIcon;
    private String type;
    private String image;
    /**
     * Held by reference: getImages returns this same list, so adding to the returned list changes
     * the post itself.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Java deserialization does not run field initializers for a Serializable class and leaves
     * transient fields at their default. On a copy rebuilt from an extra, this field is therefore
     * null, not an empty list.
     */
    private transient List<Bitmap> bitmaps = new ArrayList<>();
    private String link;
    private String metaUrl;
    private String title;
    private String description;
    /**
     * Like and comment counts are plain ints. Nothing here keeps them in step with any list or
     * stops them going negative.
     */
    private int likes;
    private int comments;
    /**
     * Kept as an int rather than a boolean and stored exactly as given, with no check on its
     * range.
     */
    private int userLike;
    private boolean showProgressBar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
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

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Returns null on a deserialized copy (see the field), so code reading it after an extra round
     * trip must check for null.
     */
    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMetaUrl(String metaUrl) {
        this.metaUrl = metaUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getUserLike() {
        return userLike;
    }

    public void setUserLike(int userLike) {
        this.userLike = userLike;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }
}
