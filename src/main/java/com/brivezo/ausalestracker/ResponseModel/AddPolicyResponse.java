package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a quick policy entry: the message shown to the user.
 */
public class AddPolicyResponse {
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
