/*
 * Holds the signed-in user's profile, event ids and account flags, each read and written field by
 * field through getters and setters. Gson builds it through the implicit no-argument constructor,
 * so field initializers run. A key missing from the stored JSON therefore leaves its field at that
 * default: null for strings, 0 for the ints, false for the booleans and 0 for eventCount. Renaming
 * any field makes values saved under the old name come back at their defaults.
 */
package com.model;

/**
 * The signed-in user. AppController keeps it as Gson JSON in the "login_detail" preferences, so
 * the field names are the stored keys. userID "123456789" is the guest; eventCount starts at 0.
 */
public class User {

    private String userID;
    private String userName;
    /**
     * encodeKey is stored and returned as given; nothing in this class reads or transforms it.
     */
    private String encodeKey;
    private String event_id;
    private String editionID;
    private String visitor_id;
    private String picUrl;
    private String designation;
    private String companyName;
    private String cityName;
    private String cityID;
    private String countryName;
    private String countryID;
    private String aboutUser;
    private String emailID;
    private String phoneNumber;
    private String eventPrivacy;
    private String exhibitorStallBook;
    private String odashSubscription;
    /**
     * appContact and signUpType are plain ints whose values this class does not interpret; when
     * unset they read 0.
     */
    private int appContact;
    /**
     * A boxed Integer that starts at 0. setEventCount accepts null, and after that getEventCount
     * returns null, which throws if unboxed into an int.
     */
    private Integer eventCount = 0;
    private int signUpType;
    /**
     * APPOrganiser has a getter but no setter, so only Gson's field access or code inside this
     * class can change it; a new User reads false.
     */
    private boolean APPOrganiser;
    private boolean eventContact;
    /**
     * verifiedUser and eventContact default to false until they are set or loaded.
     */
    private boolean verifiedUser;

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

    public String getEncodeKey() {
        return encodeKey;
    }

    public void setEncodeKey(String encodeKey) {
        this.encodeKey = encodeKey;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEditionID() {
        return editionID;
    }

    public void setEditionID(String editionID) {
        this.editionID = editionID;
    }

    public String getVisitor_id() {
        return visitor_id;
    }

    public void setVisitor_id(String visitor_id) {
        this.visitor_id = visitor_id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getAboutUser() {
        return aboutUser;
    }

    public void setAboutUser(String aboutUser) {
        this.aboutUser = aboutUser;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEventPrivacy() {
        return eventPrivacy;
    }

    public void setEventPrivacy(String eventPrivacy) {
        this.eventPrivacy = eventPrivacy;
    }

    public String getExhibitorStallBook() {
        return exhibitorStallBook;
    }

    public void setExhibitorStallBook(String exhibitorStallBook) {
        this.exhibitorStallBook = exhibitorStallBook;
    }

    public String getOdashSubscription() {
        return odashSubscription;
    }

    public void setOdashSubscription(String odashSubscription) {
        this.odashSubscription = odashSubscription;
    }

    public int getAppContact() {
        return appContact;
    }

    public void setAppContact(int appContact) {
        this.appContact = appContact;
    }

    /**
     * Returns the wrapper object itself. Comparing two counts with == compares references outside
     * Integer's small cached range, so equals or unboxing is needed.
     */
    public Integer getEventCount() {
        return eventCount;
    }

    public void setEventCount(Integer eventCount) {
        this.eventCount = eventCount;
    }

    public int getSignUpType() {
        return signUpType;
    }

    public void setSignUpType(int signUpType) {
        this.signUpType = signUpType;
    }

    /**
     * The getter name follows the field's capitals: isAPPOrganiser.
     */
    public boolean isAPPOrganiser() {
        return APPOrganiser;
    }

    public boolean isEventContact() {
        return eventContact;
    }

    public void setEventContact(boolean eventContact) {
        this.eventContact = eventContact;
    }

    public boolean isVerifiedUser() {
        return verifiedUser;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser;
    }
}
