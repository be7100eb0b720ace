package com.obriza.sodexo.model;

/**
 * One entry of a competition. voted is 1 when the current user has voted for it. Fields carry the
 * API's JSON keys.
 */
public class Participation {
    private int id;
    private String image;
    private String title;
    private String workplace;
    private int votes;
    private int voted;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkplace() {
        return workplace;
    }

    public int getVotes() {
        return votes;
    }

    public int getVoted() {
        return voted;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }
}
