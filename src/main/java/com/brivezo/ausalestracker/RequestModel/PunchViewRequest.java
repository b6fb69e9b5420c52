/*
 * Sends a token with start and end date strings; the values pass through unchanged, and nothing
 * here checks their format or order.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PunchViewRequest {


    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("startDateTime")
    @Expose
    public String startDateTime;
    @SerializedName("endDateTime")
    @Expose
    public String endDateTime;

    public PunchViewRequest(String token, String startDate, String endDate) {
        this.token = token;
        this.startDateTime = startDate;
        this.endDateTime = endDate;
    }
}
