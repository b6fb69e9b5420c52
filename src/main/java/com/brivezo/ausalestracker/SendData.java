/*
 * Carries one meeting's details as eleven string fields, each mapped by Gson to a JSON key spelled
 * like the field.
 */
package com.brivezo.ausalestracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendData {
    @SerializedName("whenToMeet")
    @Expose
    public String whenToMeet;

    @SerializedName("whomToMeet")
    @Expose
    public String whomToMeet;

    @SerializedName("whereToMeet")
    @Expose
    public String whereToMeet;

    @SerializedName("contactNo")
    @Expose
    public String contactNo;

    @SerializedName("meeting")
    @Expose
    public String meeting;

    @SerializedName("meetingType")
    @Expose
    public String meetingType;

    @SerializedName("meetingFeedback")
    @Expose
    public String meetingFeedback;


    @SerializedName("meetingStartTime")
    @Expose
    public String meetingStartTime;

    @SerializedName("meetingEndTime")
    @Expose
    public String meetingEndTime;


    @SerializedName("meetingLocation")
    @Expose
    public String meetingLocation;

    @SerializedName("meetingDate")
    @Expose
    public String meetingDate;


    /**
     * Arguments are positional and all Strings, so swapping two compiles without error. Any left
     * null is omitted by Gson's default settings.
     */
    public SendData(String whenToMeet,String whomToMeet,String whereToMeet,String contactNo,
                    String meeting,String meetingType,String meetingFeedback,String meetingStartTime,
                    String meetingEndTime,String meetingLocation,String meetingDate){
        this.whenToMeet=whenToMeet;
        this.whomToMeet=whomToMeet;
        this.whereToMeet=whereToMeet;
        this.contactNo=contactNo;
        this.meeting=meeting;
        this.meetingType=meetingType;
        this.meetingFeedback=meetingFeedback;
        this.meetingStartTime=meetingStartTime;
        this.meetingEndTime=meetingEndTime;
        this.meetingLocation=meetingLocation;
        this.meetingDate=meetingDate;


    }


}
