/*
 * Gson maps one meeting's JSON onto these fields by the server's key names. The scheduled fields
 * and the times are read-only, and the answer fields have setters, so that CustomAdapter can fill
 * them from the end dialog and then send the whole object. insuranceDetails is stored as a wrapper
 * but is exposed as a plain Boolean.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One meeting as the server returns it: what was scheduled (as in SendData), its id, its start and
 * end times, and the answers taken when it ended, which MeetingPunchOutRequest copies.
 */
public class MeetingList {
    /**
     * The server's _id. CustomAdapter sends it back in the start and end requests to name this
     * meeting.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("whomToMeet")
    @Expose
    private String whomToMeet;
    @SerializedName("whereToMeet")
    @Expose
    private String whereToMeet;
    @SerializedName("contactNo")
    @Expose
    private String contactNo;
    @SerializedName("meetingType")
    @Expose
    private String meetingType;
    @SerializedName("meetingDate")
    @Expose
    private String meetingDate;
    /**
     * Null until the meeting is started; CustomAdapter treats any non-null value as started.
     */
    @SerializedName("meetingStartTime")
    @Expose
    private String meetingStartTime;
    /**
     * Null until the meeting ends; a non-null value marks the row as ended and hides the punch
     * controls.
     */
    @SerializedName("meetingEndTime")
    @Expose
    private String meetingEndTime;
    @SerializedName("meetingFeedback")
    @Expose
    private String meetingFeedback;
    /**
     * The answers use boxed types, so an answer missing from the JSON stays null rather than false
     * or 0.
     */
    @SerializedName("insuranceProfession")
    @Expose
    private Boolean insuranceProfession;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    /**
     * A JSON array of strings. CustomAdapter fills it by splitting comma-separated input, or sets
     * null when the input is empty.
     */
    @SerializedName("currentAssociation")
    @Expose
    private String[] currentAssociation;
    @SerializedName("currentPayout")
    @Expose
    private String currentPayout;
    /**
     * Set from Integer.valueOf of the typed text, or null when the field is left empty.
     */
    @SerializedName("monthlyBusinessPortfolio")
    @Expose
    private Integer monthlyBusinessPortfolio;
    @SerializedName("intrestedWithUs")
    @Expose
    private Boolean intrestedWithUs;
    @SerializedName("posDocumentCollected")
    @Expose
    private Boolean posDocumentCollected;
    @SerializedName("iassureTraining")
    @Expose
    private Boolean iassureTraining;
    /**
     * Sent and returned as an object with a value key, as MeetingPunchOutRequest sends it.
     */
    @SerializedName("insuranceDetails")
    @Expose
    private InsuranceDetails insuranceDetails;
    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;

    public String getId() {
        return id;
    }

    public String getWhomToMeet() {
        return whomToMeet;
    }

    public String getWhereToMeet() {
        return whereToMeet;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public String getMeetingFeedback() {
        return meetingFeedback;
    }

    /**
     * Only the answers taken when a meeting ends have setters; id, schedule and times can only be
     * read.
     */
    public void setMeetingFeedback(String meetingFeedback) {
        this.meetingFeedback = meetingFeedback;
    }

    public Boolean getInsuranceProfession() {
        return insuranceProfession;
    }

    public void setInsuranceProfession(Boolean insuranceProfession) {
        this.insuranceProfession = insuranceProfession;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Returns the stored array itself, so any change the caller makes shows up in this object.
     */
    public String[] getCurrentAssociation() {
        return currentAssociation;
    }

    public void setCurrentAssociation(String[] currentAssociation) {
        this.currentAssociation = currentAssociation;
    }

    public String getCurrentPayout() {
        return currentPayout;
    }

    public void setCurrentPayout(String currentPayout) {
        this.currentPayout = currentPayout;
    }

    public Integer getMonthlyBusinessPortfolio() {
        return monthlyBusinessPortfolio;
    }

    public void setMonthlyBusinessPortfolio(Integer monthlyBusinessPortfolio) {
        this.monthlyBusinessPortfolio = monthlyBusinessPortfolio;
    }

    public Boolean getIntrestedWithUs() {
        return intrestedWithUs;
    }

    public void setIntrestedWithUs(Boolean intrestedWithUs) {
        this.intrestedWithUs = intrestedWithUs;
    }

    public Boolean getPosDocumentCollected() {
        return posDocumentCollected;
    }

    public void setPosDocumentCollected(Boolean posDocumentCollected) {
        this.posDocumentCollected = posDocumentCollected;
    }

    public Boolean getIassureTraining() {
        return iassureTraining;
    }

    public void setIassureTraining(Boolean iassureTraining) {
        this.iassureTraining = iassureTraining;
    }

    /**
     * Unwraps the nested value; returns null when there is no wrapper or the wrapper holds no
     * value.
     */
    public Boolean getInsuranceDetails() {
        return insuranceDetails != null ? insuranceDetails.value : null;
    }

    /**
     * Always builds a new wrapper, so after this call the field is never null, even when null is
     * passed.
     */
    public void setInsuranceDetails(Boolean insuranceDetails) {
        this.insuranceDetails = new InsuranceDetails();
        this.insuranceDetails.value = insuranceDetails;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * Private, so only the Boolean accessors above expose it; its one field maps the value key.
     */
    private static class InsuranceDetails {
        @SerializedName("value")
        @Expose
        private Boolean value;
    }
}
