package com.obriza.sodexo.model;

import java.io.Serializable;

/**
 * A Sodepop (second-hand market) product. social is 1 when sold for a social cause. Fields carry the API's JSON keys.
 */
public class Product implements Serializable {
    private String title;
    private String description;
    private String price;
    private String workplace;
    private String email;
    private String image1;
    private int social;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getWorkplace() {
        return workplace;
    }

    public String getEmail() {
        return email;
    }

    public String getImage1() {
        return image1;
    }

    public int getSocial() {
        return social;
    }
}
