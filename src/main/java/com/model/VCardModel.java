/*
 * Collects the values parsed from a scanned vCard badge, one setter per field. Each setter stores
 * its argument as given, with no trimming or checking.
 */
package com.model;

/**
 * The fields read from a scanned vCard badge.
 */
public class VCardModel {

    /**
     * No getters are declared, so the stored values can be read only from inside this class; any
     * field not set stays null.
     */
    private String fn;
    private String org;
    private String tel;
    private String url;
    private String email;
    private String adr;
    private String note;
    private String photo;
    private String userId;
    private String badgeId;

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }
}
