/*
 * Models the JSON body for starting a meeting: token, meeting id, start odometer reading, start
 * time and a nested longitude/latitude object.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingPunchInRequest {


    /**
     * Parameter names differ from the JSON keys: startPunchKM becomes startKmsVal and startTime
     * becomes startDateTime, while meetingFeedback is fixed to "Start" for every punch-in.
     */
    public MeetingPunchInRequest(String token, String meetingId, String startPunchKM, String startTime, StartLocation startLocation) {
        this.token = token;
        this.meetingId = meetingId;
        this.startKmsVal = startPunchKM;
        this.startDateTime = startTime;
        this.startLocation = startLocation;
        this.meetingFeedback = "Start";
    }

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("meetingId")
    @Expose
    public String meetingId;
    @SerializedName("startKmsVal")
    @Expose
    public String startKmsVal;
    @SerializedName("startDateTime")
    @Expose
    public String startDateTime;
    @SerializedName("startLocation")
    @Expose
    public StartLocation startLocation;
    @SerializedName("meetingFeedback")
    @Expose
    public String meetingFeedback;

    /**
     * Static nested, so it can be built without an outer instance; Gson writes it as an object
     * with string longitude and latitude.
     */
    public static class StartLocation {

        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("latitude")
        @Expose
        public String latitude;

        public StartLocation(String lon, String lat) {
            this.longitude = lon;
            this.latitude = lat;
        }
    }
}
