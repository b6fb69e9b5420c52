package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an OTP request: whether an OTP was sent, and the server's message.
 */
public class GenerateOtpResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Boxed: null when the body has no status key, so check before unboxing.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
