package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of punch/meeting (start) and meeting/update (end): status and the server's message.
 */
public class MeetingPunchInResponse {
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
