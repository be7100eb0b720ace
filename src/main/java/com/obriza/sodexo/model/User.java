package com.obriza.sodexo.model;

/**
 * A logged-in user. The API token goes with every request. Fields carry the API's JSON keys.
 */
public class User {
    private String apitoken;

    public String getApitoken() {
        return apitoken;
    }
}
