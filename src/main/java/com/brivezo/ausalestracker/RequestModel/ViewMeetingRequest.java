package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the meetings (or their stats) of the token's user between two yyyy-MM-dd dates.
 */
public class ViewMeetingRequest {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("startDate")
    @Expose
    public String startDate;
    @SerializedName("endDate")
    @Expose
    public String endDate;

    /**
     * Token comes first here, unlike MeetingGraphRequest where the key is the last argument.
     */
    public ViewMeetingRequest(String token, String startDate, String endDate) {
        this.token = token;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
