package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of both sign-ins: the server's message, and on success the user with its session token.
 */
public class LoginResponse {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * User and token stay null whenever the body lacks those keys, so check both before storing
     * the session.
     */
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("token")
    @Expose
    private String token;

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
