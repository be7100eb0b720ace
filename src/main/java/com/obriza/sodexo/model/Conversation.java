package com.obriza.sodexo.model;

/**
 * One chat message. sender is 0 for the company and 1 for the user. Fields carry the API's JSON keys.
 */
public class Conversation {
    private String message;
    private String date;
    private int sender;

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public int getSender() {
        return sender;
    }
}
