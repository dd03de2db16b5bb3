package com.Listner;

import com.model.EventModel;

/**
 * Tells a screen whether registering the user for the event worked.
 */
public interface RegistrationCallBack {

    void onRegistrationComplete(boolean registered, EventModel eventModel);
}
