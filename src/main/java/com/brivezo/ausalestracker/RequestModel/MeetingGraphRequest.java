package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the per-date count of successful meetings between two yyyy-MM-dd dates.
 */
public class MeetingGraphRequest {

    @SerializedName("fromDate")
    @Expose
    public String fromDate;
    @SerializedName("toDate")
    @Expose
    public String toDate;
    @SerializedName("token")
    @Expose
    public String token;

    /**
     * key is sent as token; the dates go out as given, so they must already be yyyy-MM-dd.
     */
    public MeetingGraphRequest(String fromDate, String toDate, String key) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.token = key;
    }
}
