package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of meeting/view: the user's meetings in the asked date range.
 */
public class ViewMeetingResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The JSON key data maps to meetingList; null, not empty, when the body has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<MeetingList> meetingList;

    public Boolean getStatus() {
        return status;
    }

    public List<MeetingList> getMeetingList() {
        return meetingList;
    }
}
