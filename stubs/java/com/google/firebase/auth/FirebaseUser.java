// Stand-in for Firebase Authentication's FirebaseUser: a signed-in user.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The phone number the user signed in with, or null. */
    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
