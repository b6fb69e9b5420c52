/*
 * Gson fills message from the JSON key of the same name; it stays null when that key is missing.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of meeting/add: the server's message.
 */
public class NewMeetingResponse {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
