package com.obriza.sodexo.model;

/**
 * A category of retos (challenges). Fields carry the API's JSON keys.
 */
public class ChallengeCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
