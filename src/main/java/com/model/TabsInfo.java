/*
 * Holds one tab's id, name, order, type, value and publish flag exactly as strings; nothing is
 * validated or converted.
 */
package com.model;

/**
 * One tab of the event app (id "10".."22"; type "weblink", "contain", ...; value is its URL).
 */
public class TabsInfo {

    private String tabId;
    private String tabName;
    /**
     * tabSeq is text, so comparing it as a String puts "10" before "9"; ordering tabs by sequence
     * needs its numeric value.
     */
    private String tabSeq;
    private String type;
    private String value;
    /**
     * publish is kept as raw text; no boolean is derived from it here.
     */
    private String publish;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabSeq() {
        return tabSeq;
    }

    public void setTabSeq(String tabSeq) {
        this.tabSeq = tabSeq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }
}
