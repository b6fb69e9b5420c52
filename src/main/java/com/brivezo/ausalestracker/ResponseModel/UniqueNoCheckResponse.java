package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of meeting/add with checkUnique: the server's message and, when the number already has a
 * meeting, that earlier meeting.
 */
public class UniqueNoCheckResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MeetingList data;

    public String getMessage() {
        return message;
    }

    /**
     * Null when the number has no earlier meeting; otherwise that meeting in full, in the same
     * shape meeting/view returns.
     */
    public MeetingList getData() {
        return data;
    }
}
