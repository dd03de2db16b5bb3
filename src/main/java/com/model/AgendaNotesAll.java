/*
 * Carries one note together with the title and description of the session it belongs to, all as
 * plain strings, plus an int id that reads 0 until set; no field is checked or derived from
 * another.
 */
package com.model;

/**
 * A note with the title and description of its session (ShowAllNotesAdapter).
 */
public class AgendaNotesAll {

    private int id;
    private String agendaTitle;
    private String agendaDescrition;
    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }

    public String getAgendaDescrition() {
        return agendaDescrition;
    }

    public void setAgendaDescrition(String agendaDescrition) {
        this.agendaDescrition = agendaDescrition;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
