// Stand-in for OneSignal's permission and subscription state (see OneSignal.java): this device has no push
// registration, so it has no user id or push token.
package com.onesignal;

public class OSPermissionSubscriptionState {
    private final boolean subscribed;

    OSPermissionSubscriptionState(boolean subscribed) { this.subscribed = subscribed; }

    public Permission getPermissionStatus() { return new Permission(); }

    public Subscription getSubscriptionStatus() { return new Subscription(); }

    public class Permission {
        public boolean getEnabled() { return true; }
    }

    public class Subscription {
        public String getUserId() { return null; }

        public String getPushToken() { return null; }

        public boolean getSubscribed() { return false; }

        public boolean getUserSubscriptionSetting() { return subscribed; }
    }
}
