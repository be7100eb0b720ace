package com.obriza.sodexo.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The API's envelope: error_code 0 means success, error_msg tells why not, and data holds the
 * result as a JSON array (null when there is none).
 */
public class RequestArrayResponse {
    private int error_code;
    private String error_msg;
    private JsonElement data;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public JsonArray getData() {
        return data == null || data.isJsonNull() ? null : data.getAsJsonArray();
    }
}
