/*
 * Holds a title and a message, both set once in the constructor and only read through the getters.
 */
package com.brivezo.ausalestracker.controller;

public class Notification {
    private String title;
    private String message;

    public Notification(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
