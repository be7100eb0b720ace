package com.obriza.sodexo.model;

import java.io.Serializable;

/**
 * A news item or content entry. Passed to ArticleFragment in a Bundle. Fields carry the API's JSON keys.
 */
public class Article implements Serializable {
    private String picture;
    private String date;
    private String title;
    private String subtitle;
    private String category;
    private String description;
    private int featured;

    public String getPicture() {
        return picture;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public int getFeatured() {
        return featured;
    }
}
