/*
 * Holds one exhibitor's listing data as strings plus a boolean display flag, with accessors that
 * store and return values unchanged.
 */
package com.model;

/**
 * An exhibitor row. exhibitor_status "1" means bookmarked.
 */
public class ExhibitorModel {

    private String exbId;
    private String name;
    private String website;
    private String city;
    private String country;
    /**
     * The booth number is kept as text, so it is shown and compared as given, with no numeric
     * conversion.
     */
    private String boothNmbr;
    private String logo;
    /**
     * products and profile are free text stored unchanged; neither is split or trimmed here.
     */
    private String products;
    private String profile;
    /**
     * Any value other than "1", including null, is not the bookmarked state;
     * "1".equals(getExhibitor_status()) covers null without throwing.
     */
    private String exhibitor_status;
    /**
     * Plain per-object state unrelated to the other fields; it reads false until
     * setShowMore(true).
     */
    private boolean showMore;

    public String getExbId() {
        return exbId;
    }

    public void setExbId(String exbId) {
        this.exbId = exbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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

    public String getBoothNmbr() {
        return boothNmbr;
    }

    public void setBoothNmbr(String boothNmbr) {
        this.boothNmbr = boothNmbr;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getExhibitor_status() {
        return exhibitor_status;
    }

    public void setExhibitor_status(String exhibitor_status) {
        this.exhibitor_status = exhibitor_status;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
