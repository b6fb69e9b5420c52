/*
 * Builds the JSON body for ending a meeting. The constructor sets the end odometer reading, end
 * time and end location, and when a MeetingList is given it copies that list's feedback and survey
 * answers. Profession-specific answers are copied only when insuranceProfession is true, but
 * insuranceDetails is rebuilt from the list in either case as a nested {"value": ...} object.
 * getInsuranceDetails and setInsuranceDetails present that nested object as a plain Boolean.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.brivezo.ausalestracker.ResponseModel.MeetingList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingPunchOutRequest {


    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("meetingId")
    @Expose
    public String meetingId;
    /**
     * Holds the same id as meetingId, so the body carries it under both "meetingId" and "_id".
     */
    @SerializedName("_id")
    @Expose
    public String _id;
    @SerializedName("endKmsVal")
    @Expose
    public String endKmsVal;
    @SerializedName("meetingEndTime")
    @Expose
    public String meetingEndTime;
    @SerializedName("endLocation")
    @Expose
    public EndLocation endLocation;
    @SerializedName("meetingFeedback")
    @Expose
    public String meetingFeedback;

    /**
     * These private fields are filled only from a MeetingList in the constructor; apart from
     * insuranceDetails, none has an accessor.
     */
    @SerializedName("insuranceProfession")
    @Expose
    private Boolean insuranceProfession;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("currentAssociation")
    @Expose
    private String[] currentAssociation;
    @SerializedName("currentPayout")
    @Expose
    private String currentPayout;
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
    @SerializedName("insuranceDetails")
    @Expose
    private InsuranceDetails insuranceDetails;

    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;


    /**
     * Returns false when no wrapper exists yet, but when a wrapper exists with a null value, that
     * null is returned as is.
     */
    public Boolean getInsuranceDetails() {

        if (insuranceDetails != null) {
            return insuranceDetails.getValue();
        } else {
            return false;
        }

    }

    /**
     * Creates the wrapper on the first call and afterwards only overwrites its value, so calling
     * this after the constructor replaces the value copied from the list.
     */
    public void setInsuranceDetails(Boolean insuranceDetails) {
        if (this.insuranceDetails == null)
            this.insuranceDetails = new InsuranceDetails();
        this.insuranceDetails.setValue(insuranceDetails);
    }


    public MeetingPunchOutRequest(String token, String meetingId, String endPunchKM, String endTime, EndLocation endLocation, MeetingList meetingList) {
        this.token = token;
        this.meetingId = meetingId;
        this._id = meetingId;
        this.endKmsVal = endPunchKM;
        this.meetingEndTime = endTime;
        this.endLocation = endLocation;
        // With a null meetingList only token, the two ids, km, time and location are set; every
        // survey field stays null.
        if (meetingList != null) {
            this.meetingFeedback = meetingList.getMeetingFeedback();
            this.insuranceProfession = meetingList.getInsuranceProfession();
            // getInsuranceProfession must return non-null here because the Boolean is unboxed for
            // the test; with false, the seven profession fields below stay null.
            if (insuranceProfession) {
                this.occupation = meetingList.getOccupation();
                this.currentAssociation = meetingList.getCurrentAssociation();
                this.currentPayout = meetingList.getCurrentPayout();
                this.monthlyBusinessPortfolio = meetingList.getMonthlyBusinessPortfolio();
                this.intrestedWithUs = meetingList.getIntrestedWithUs();
                this.posDocumentCollected = meetingList.getPosDocumentCollected();
                this.iassureTraining = meetingList.getIassureTraining();
                this.currentPayout = meetingList.getCurrentPayout();
            }
            // Rebuilt whatever the profession answer is, so the body always has an
            // insuranceDetails object when a list is given, even if its value is null.
            this.insuranceDetails = new InsuranceDetails();
            this.insuranceDetails.setValue(meetingList.getInsuranceDetails());
            this.contactEmail = meetingList.getContactEmail();
        }
    }

    /**
     * Non-static inner class used only inside this request; Gson writes it as an object with one
     * Boolean key, "value".
     */
    private class InsuranceDetails {
        @SerializedName("value")
        @Expose
        private Boolean value;

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean value) {
            this.value = value;
        }
    }

    public static class EndLocation {
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("latitude")
        @Expose
        public String latitude;

        public EndLocation(String lon, String lat) {
            this.longitude = lon;
            this.latitude = lat;
        }
    }
}
