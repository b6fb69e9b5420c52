/*
 * Wraps an auth token and a SendData object, so Gson nests the meeting data under the "data" key.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.brivezo.ausalestracker.SendData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewMeetingRequest {

    public NewMeetingRequest(String token, SendData data) {
        this.token = token;
        this.data = data;
    }

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("data")
    @Expose
    public SendData data;
}
