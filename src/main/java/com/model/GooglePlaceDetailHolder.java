/*
 * Keeps a description and a place id both as single fields and as one-entry lists, filled only by
 * the two-argument constructor. getobj then hands back one of those lists. The setters change only
 * the single fields, never the lists.
 */
package com.model;

import java.util.ArrayList;

public class GooglePlaceDetailHolder {


    private String  Descrpition;
    private String  Placeid;

    private ArrayList<String> des = new ArrayList<>();
    private ArrayList<String> place = new ArrayList<>();


    public GooglePlaceDetailHolder(String descrpition, String placeid) {
        this.Descrpition = descrpition;
        this.Placeid = placeid;
        des.add(Descrpition);
        place.add(Placeid);

    }

    public GooglePlaceDetailHolder() {
    }

    /**
     * Returns des only for the exact string "des"; any other argument, null included, returns
     * place.
     */
    public ArrayList<String> getobj(String sddeh) {
        if ("des".equals(sddeh)){
            return des;
        }else return place;
    }

    public String getDescrpition() {
        return Descrpition;
    }

    public void setDescrpition(String descrpition) {
        Descrpition = descrpition;
    }

    public String getPlaceid() {
        return Placeid;
    }

    public void setPlaceid(String placeid) {
        Placeid = placeid;
    }
}
