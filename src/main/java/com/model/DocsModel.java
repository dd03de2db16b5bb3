/*
 * Stores a document's name and link as plain strings; neither is checked, so either may be null or
 * any text.
 */
package com.model;

/**
 * An event document: its name and link.
 */
public class DocsModel {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
