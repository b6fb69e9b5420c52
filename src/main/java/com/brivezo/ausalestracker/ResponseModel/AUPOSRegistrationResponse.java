package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a POS registration: a message for the user.
 */
public class AUPOSRegistrationResponse {
    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * This server answers under msg, not message; null when the key is absent.
     */
    public String getMsg() {
        return msg;
    }
}
