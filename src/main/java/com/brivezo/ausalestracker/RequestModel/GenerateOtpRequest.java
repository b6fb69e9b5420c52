/*
 * Builds an OTP request that sends a single identifier, putting the given text in email, username
 * or mobile according to the type string.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.brivezo.ausalestracker.controller.MyConstant;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateOtpRequest {


    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("mobile")
    @Expose
    public String mobile;

    /**
     * type is matched case-insensitively against the three MyConstant values and must not be null;
     * if it matches none, all three fields stay null.
     */
    public GenerateOtpRequest(String emailOrUsername, String type) {
        if (type.equalsIgnoreCase(MyConstant.EMAIL_LOWER)) {
            this.email = emailOrUsername;
        } else if (type.equalsIgnoreCase(MyConstant.USERNAME_LOWER)) {
            this.username = emailOrUsername;
        } else if (type.equalsIgnoreCase(MyConstant.MOBILE_LOWER)) {
            this.mobile = emailOrUsername;
        }

    }
}
