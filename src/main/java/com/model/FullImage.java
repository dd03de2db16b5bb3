package com.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One image for the full-screen viewer, passed in the "full_image_list" extra. A non-blank url wins;
 * the local uri (transient, as Uri is not Serializable) is used only without one.
 */
public class FullImage implements Serializable {

    private int id;
    private String name;
    private String url;
    private transient Uri uri;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }
}
