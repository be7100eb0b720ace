package com.obriza.sodexo.model;

import java.io.Serializable;

/**
 * A notice shown once in PopupDialog. Fields carry the API's JSON keys.
 */
public class Popup implements Serializable {
    private String picture;
    private String title;
    private String text;

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
