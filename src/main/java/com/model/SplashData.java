/*
 * Holds the event name, date, venue, a count and three image URLs for the splash screen, each set
 * and read one field at a time. Gson writes and reads it by field name, so renaming a field makes
 * splash data saved earlier come back with that field unset.
 */
package com.model;

/**
 * What the event splash shows. Saved as Gson JSON in the "splash_screen" preferences.
 */
public class SplashData {

    private String eventName;
    private String eventDate;
    private String eventVenue;
    /**
     * An int, so it reads 0 when never set or when the saved JSON has no such key.
     */
    private int eventCount;
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public void setEventVenue(String eventVenue) {
        this.eventVenue = eventVenue;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }
}
