/*
 * Holds the organiser's name, address, city, country, id and logo as Strings, with one getter and
 * setter each, none of which checks or changes the value. Being Serializable, every field below is
 * copied into the extra the object travels in.
 */
package com.model;

import java.io.Serializable;

/**
 * The event organiser, passed to Organiser as the "organiserModel" extra.
 */
public class OrganiserModel implements Serializable {

    private String organiserName;
    private String organiseAddress;
    private String city;
    private String country;
    /**
     * The id is a String and is not parsed here; it is null until set.
     */
    private String organiser_id;
    /**
     * Logo reference stored as given; nothing here checks that it points anywhere usable.
     */
    private String logo;

    public String getOrganiserName() {
        return organiserName;
    }

    public void setOrganiserName(String organiserName) {
        this.organiserName = organiserName;
    }

    public String getOrganiseAddress() {
        return organiseAddress;
    }

    public void setOrganiseAddress(String organiseAddress) {
        this.organiseAddress = organiseAddress;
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

    public String getOrganiser_id() {
        return organiser_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
