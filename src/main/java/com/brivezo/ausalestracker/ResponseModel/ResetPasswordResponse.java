package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a password update: whether the new password was set, and the server's message.
 */
public class ResetPasswordResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Boxed; null when the body has no status key.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
