package com.obriza.sodexo.model;

import java.io.Serializable;

/**
 * One possible answer of a reto. Fields carry the API's JSON keys.
 */
public class RetoResponse implements Serializable {
    private int id;
    private String title;
    private boolean is_correct;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIs_correct() {
        return is_correct;
    }
}
