package com.obriza.sodexo.model;

/**
 * A category of self-development content. Fields carry the API's JSON keys.
 */
public class AutodesarrolloCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
