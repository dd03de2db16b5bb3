/*
 * Holds a note's text and its creation value as strings, with two int ids that read 0 until set;
 * only the note and created values have getters.
 */
package com.model;

/**
 * A note saved on an agenda session (SaveNotes).
 */
public class AgendaNotes {

    private int id;
    private int entityId;
    private String note;
    private String created;

    public void setId(int id) {
        this.id = id;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
