/*
 * Holds login credentials for Gson serialization; the password is always set, and the identifier
 * goes to email, username or mobile depending on type.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.brivezo.ausalestracker.controller.MyConstant;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {


    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("password")
    @Expose
    public String password;
    /**
     * No constructor path sets role, so it stays null unless assigned directly.
     */
    @SerializedName("role")
    @Expose
    public String role;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("mobile")
    @Expose
    public String mobile;

    /**
     * type is compared case-insensitively and must be non-null; an unknown type leaves all three
     * identifier fields null and fills only password.
     */
    public LoginRequest(String usernameOrEmail, String password, String type) {
        this.password = password;

        if (type.equalsIgnoreCase(MyConstant.EMAIL_LOWER)) {
            this.email = usernameOrEmail;
        } else if (type.equalsIgnoreCase(MyConstant.USERNAME_LOWER)) {
            this.username = usernameOrEmail;
        } else if (type.equalsIgnoreCase(MyConstant.MOBILE_LOWER)) {
            this.mobile = usernameOrEmail;
        }

    }
}
