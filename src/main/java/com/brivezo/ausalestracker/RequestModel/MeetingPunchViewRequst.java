/*
 * Carries the token and meeting id used to request a single meeting's punch data; both are sent
 * unchanged.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingPunchViewRequst {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("meetingId")
    @Expose
    public String meetingId;

    public MeetingPunchViewRequst(String token, String meetingId) {
        this.token = token;
        this.meetingId = meetingId;

    }
}
