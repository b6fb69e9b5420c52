package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an office punch-in or punch-out: the server's message and, for a punch-in, the new punch.
 */
public class PunchResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key data maps to punchData; null whenever the body has no data key.
     */
    @SerializedName("data")
    @Expose
    private PunchData punchData;

    public String getMessage() {
        return message;
    }

    public PunchData getPunchData() {
        return punchData;
    }

    public static class PunchData {

        @SerializedName("_id")
        @Expose
        private String id;
        /**
         * Kept as the server's text and not parsed here.
         */
        @SerializedName("startDateTime")
        @Expose
        private String startDateTime;

        public String getId() {
            return id;
        }

        public String getStartDateTime() {
            return startDateTime;
        }
    }
}
