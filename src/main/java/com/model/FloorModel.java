package com.model;

import java.io.Serializable;

/**
 * One floor-plan tab: hall name, image or page URL, and type ("static" image or "dynamic" page).
 */
public class FloorModel implements Serializable {

    private String hallName;
    private String hallImage;
    private String type;

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getHallImage() {
        return hallImage;
    }

    public void setHallImage(String hallImage) {
        this.hallImage = hallImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
