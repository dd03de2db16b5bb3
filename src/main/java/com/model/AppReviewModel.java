/*
 * Pairs a review name with a boolean show flag, which reads false until setShow(true) is called;
 * neither value is checked.
 */
package com.model;

/**
 * One entry of the saved app-review prompts (AppReviewSavedData, "app_review_data").
 */
public class AppReviewModel {

    private String reviewName;
    private boolean show;

    public String getReviewName() {
        return reviewName;
    }

    public void setReviewName(String reviewName) {
        this.reviewName = reviewName;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
