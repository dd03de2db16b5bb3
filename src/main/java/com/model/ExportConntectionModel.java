/*
 * Holds one connection's contact and profile data as strings, with accessors that store and return
 * values unchanged. Nothing is validated or trimmed, so null or empty values are returned exactly
 * as set.
 */
package com.model;

/**
 * One connection row for the .xls export (ConnectionListDBHandler).
 */
public class ExportConntectionModel {

    /**
     * The id is a string, so it is not bound to a numeric format here.
     */
    private String id;
    private String name;
    private String email;
    private String phone;
    /**
     * title and designation are separate fields; neither is filled from the other.
     */
    private String title;
    private String company;
    private String designation;
    /**
     * City and country are plain strings; nothing here checks them against any list.
     */
    private String cityName;
    private String countryName;
    /**
     * note and source are free text stored as given; this class does not limit their length.
     */
    private String note;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
