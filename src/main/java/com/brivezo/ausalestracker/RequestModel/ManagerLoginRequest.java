package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Manager login request body: the employee id, the password and the chosen role's text.
 */
public class ManagerLoginRequest {


    /**
     * The employee id is sent under the JSON key username.
     */
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("role")
    @Expose
    public String role;

    public ManagerLoginRequest(String user, String password, String role) {
        this.username = user;
        this.password = password;
        this.role = role;
    }
}
