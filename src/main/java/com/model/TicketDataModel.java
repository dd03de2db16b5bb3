/*
 * Holds one ticket's name, price, description, currency field and type as strings. It is
 * Serializable so a list of them can travel in an Intent extra.
 */
package com.model;

import java.io.Serializable;

/**
 * One ticket price line, passed to TicketInfo in the "ticketData" list.
 */
public class TicketDataModel implements Serializable {

    private String name;
    /**
     * price stays text, with currence as a separate field; no amount is parsed or formatted here.
     */
    private String price;
    private String description;
    private String currence;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCurrence() {
        return currence;
    }

    public void setCurrence(String currence) {
        this.currence = currence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
