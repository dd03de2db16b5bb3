/*
 * Holds one organiser contact's name, email, phone number, designation and picture as Strings,
 * each read and written unchanged through its own getter and setter. Unlike OrganiserModel, it
 * does not implement Serializable.
 */
package com.model;

/**
 * An organiser contact person.
 */
public class OrganiserContact {

    private String name;
    private String email;
    /**
     * The phone number is kept as a String, so leading zeros and a plus sign survive; no format is
     * checked.
     */
    private String contactNmbr;
    private String designation;
    private String profilePicture;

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

    public String getContactNmbr() {
        return contactNmbr;
    }

    public void setContactNmbr(String contactNmbr) {
        this.contactNmbr = contactNmbr;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
