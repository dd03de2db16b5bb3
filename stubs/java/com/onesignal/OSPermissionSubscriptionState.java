// Stand-in for OneSignal's permission and subscription state (see OneSignal.java): this device is registered
// for push, with a fixed player (user) id and push token.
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
        public String getUserId() { return "os-player-0001"; }

        public String getPushToken() { return "push-token-0001"; }

        public boolean getSubscribed() { return false; }

        public boolean getUserSubscriptionSetting() { return subscribed; }
    }
}
