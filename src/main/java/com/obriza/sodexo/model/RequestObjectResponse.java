package com.obriza.sodexo.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

/**
 * The API's envelope: error_code 0 means success, error_msg tells why not, and data holds the
 * result as a JSON object (null when there is none).
 */
public class RequestObjectResponse {
    private int error_code;
    private String error_msg;
    private JsonElement data;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public JsonObject getData() {
        return data == null || data.isJsonNull() ? null : data.getAsJsonObject();
    }
}
