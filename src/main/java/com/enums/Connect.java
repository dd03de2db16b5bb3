package com.enums;

/**
 * Connection states between two users, with the status text the server and the screens use.
 */
public enum Connect {
    FRIEND("friend"),
    PENDING("pending");

    private final String status;

    Connect(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
