package com.obriza.sodexo.model;

import java.util.ArrayList;

/**
 * A photo competition with its entries. closed is 1 once voting and entries have ended. Fields
 * carry the API's JSON keys.
 */
public class Competition {
    private int id;
    private String title;
    private String description;
    private String end_at;
    private String prize;
    private int closed;
    private ArrayList<Participation> participations = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_at() {
        return end_at;
    }

    public String getPrize() {
        return prize;
    }

    public int getClosed() {
        return closed;
    }

    public ArrayList<Participation> getParticipations() {
        return participations;
    }
}
