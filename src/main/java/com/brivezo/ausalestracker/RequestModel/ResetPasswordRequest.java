/*
 * Builds a password reset body: one identifier chosen by type, the OTP and the new password.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.brivezo.ausalestracker.controller.MyConstant;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * create an object of this class to hold
 * request data package of api
 */
public class ResetPasswordRequest {

    /**
     * type must not be null, and an unmatched type leaves email, username and mobile null; otp is
     * always sent as mobileOtp, whichever identifier type is used.
     */
    public ResetPasswordRequest(String userNameOrEmail, String type, String otp, String password) {
        if (type.equalsIgnoreCase(MyConstant.EMAIL_LOWER)) {
            this.email = userNameOrEmail;
        } else if (type.equalsIgnoreCase(MyConstant.USERNAME_LOWER)) {
            this.username = userNameOrEmail;
        } else if (type.equalsIgnoreCase(MyConstant.MOBILE_LOWER)) {
            this.mobile = userNameOrEmail;
        }
        this.mobileOtp = otp;
        this.password = password;

    }

    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("mobileOtp")
    @Expose
    public String mobileOtp;
    @SerializedName("password")
    @Expose
    public String password;
}
