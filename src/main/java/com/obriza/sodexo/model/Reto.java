/*
 * Holds a challenge as read from the API. It is Serializable, as are its RetoResponse answers, so
 * the whole object with its answers can travel in a Bundle.
 */
package com.obriza.sodexo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reto (challenge): an HTML description, one question and its answers. correct_response and
 * is_incorrect tell how the current user last answered it; response_date when. Fields carry the
 * API's JSON keys.
 */
public class Reto implements Serializable {
    private int id;
    private String title;
    private String subtitle;
    private String date;
    private String description;
    private String picture;
    private String category;
    private String challenge_title;
    private String challenge_explain;
    /**
     * Initialised empty, so an object whose answers are never set holds an empty list, not null.
     */
    private ArrayList<RetoResponse> challenge_responses = new ArrayList<>();
    /**
     * correct_response and is_incorrect are kept as two separate flags rather than one.
     */
    private boolean correct_response;
    private boolean is_incorrect;
    /**
     * Kept as the raw string received; nothing here parses it.
     */
    private String response_date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public String getCategory() {
        return category;
    }

    public String getChallenge_title() {
        return challenge_title;
    }

    public String getChallenge_explain() {
        return challenge_explain;
    }

    public ArrayList<RetoResponse> getChallenge_responses() {
        return challenge_responses;
    }

    public boolean isCorrect_response() {
        return correct_response;
    }

    public boolean isIs_incorrect() {
        return is_incorrect;
    }

    public String getResponse_date() {
        return response_date;
    }
}
