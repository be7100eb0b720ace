package com.obriza.sodexo.model;

/**
 * A section of the Sodexo screen, opened as a web page. Fields carry the API's JSON keys.
 */
public class SodexoSection {
    private String title;
    private String url;
    private String background;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getBackground() {
        return background;
    }

    public String getIcon() {
        return icon;
    }
}
