// Stand-in for Firebase Authentication's FirebaseAuth: the sign-in service; no one is ever signed in here.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null when no one is signed in. */
    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
