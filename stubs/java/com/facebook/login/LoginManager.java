// Stand-in for the Facebook SDK's LoginManager, a sign-in service (com.Social_Login.Facebook_Login signs in
// without it): logging out forgets the Facebook session that the app was handed.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private boolean loggedIn;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        loggedIn = false;
    }
}
