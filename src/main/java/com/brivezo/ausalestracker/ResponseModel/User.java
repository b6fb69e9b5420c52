/*
 * Holds the six profile fields of a signed-in user. Gson fills them from the user object inside
 * LoginResponse, and DatabaseHandler builds one through the constructor from a stored row. No
 * setters exist, so the values never change after construction.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("employeeId")
    @Expose
    private String employeeId;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("officeRegion")
    @Expose
    private String officeRegion;

    /**
     * The argument order must match DatabaseHandler.getUser, which passes the columns by position.
     * Swapping two String parameters would compile without error and quietly mix up the fields.
     */
    public User(String employeeId, String fullName, String emailId, String mobileNo, String gender, String officeRegion) {
        this.employeeId = employeeId;
        this.fullName = fullName;
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.gender = gender;
        this.officeRegion = officeRegion;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getGender() {
        return gender;
    }

    public String getOfficeRegion() {
        return officeRegion;
    }
}
