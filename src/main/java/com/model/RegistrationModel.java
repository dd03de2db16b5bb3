/*
 * Pairs a user profile with an event model through plain accessors; both references start null
 * until set.
 */
package com.model;

public class RegistrationModel {
     private User userProfile;
     private EventModel eventModel;

    public EventModel getEventModel() {
        return eventModel;
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    public User getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(User userProfile) {
        this.userProfile = userProfile;
    }
}
