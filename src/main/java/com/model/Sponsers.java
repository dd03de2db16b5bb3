/*
 * Holds one sponsor's title, text, picture URL, city, country and website as plain strings; each
 * getter returns what its setter stored, and unset fields read null.
 */
package com.model;

/**
 * A sponsor row.
 */
public class Sponsers {

    /**
     * Unlike the card and ticket models, this class is not Serializable, so it cannot be placed in
     * an Intent extra as a Serializable.
     */
    private String title;
    private String content;
    private String pic_url;
    private String city;
    private String country;
    private String website;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
