package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a BMIS entry: the message shown to the user.
 */
public class AddBMISResponse {
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the body carries no message key.
     */
    public String getMessage() {
        return message;
    }
}
