/*
 * Pairs a screen name with a boolean coach-mark flag; the flag reads false until
 * setShowCoachMark(true), so a new entry starts with it off.
 */
package com.model;

/**
 * One entry of the saved coach-mark list (CoachMarksSaveddData, "coach_marks_data").
 */
public class CoachMarkScreenData {

    private String screenName;
    private boolean showCoachMark;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isShowCoachMark() {
        return showCoachMark;
    }

    public void setShowCoachMark(boolean showCoachMark) {
        this.showCoachMark = showCoachMark;
    }
}
