package com.model;

/**
 * Which bottom-bar sections are shown.
 */
public class BottomBarStatus {

    private boolean exhibitorStatus;

    public void setExhibitorStatus(boolean exhibitorStatus) {
        this.exhibitorStatus = exhibitorStatus;
    }
}
