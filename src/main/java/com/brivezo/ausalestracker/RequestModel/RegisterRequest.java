/*
 * Holds the fields of a new account registration as strings for Gson serialization, each mapped to
 * the JSON key named in its annotation.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    /**
     * Argument order matters because all eight are strings: swapping two, such as emailId and
     * mobileNo, still compiles but sends the values under the wrong keys. passWord is stored in
     * password.
     */
    public RegisterRequest(String employeeId, String fullName, String emailId, String mobileNo, String gender,
                           String profile, String officeRegion, String passWord) {
        this.employeeId = employeeId;
        this.fullName = fullName;
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.gender = gender;
        this.profile = profile;
        this.officeRegion = officeRegion;
        this.password=passWord;
    }

    @SerializedName("employeeId")
    @Expose
    public String employeeId;
    @SerializedName("fullName")
    @Expose
    public String fullName;
    @SerializedName("emailId")
    @Expose
    public String emailId;
    @SerializedName("mobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("profile")
    @Expose
    public String profile;
    @SerializedName("officeRegion")
    @Expose
    public String officeRegion;
    @SerializedName("password")
    @Expose
    public String password;
}
