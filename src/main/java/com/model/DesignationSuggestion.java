package com.model;

/**
 * A designation suggestion from designation.json: its text and code. The suggestion list shows
 * toString(), so it returns the title.
 */
public class DesignationSuggestion {

    private String title;
    private String code;

    public DesignationSuggestion(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
