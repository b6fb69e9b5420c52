/*
 * Carries a token, a status string and an expense id as the JSON body for an expense update; the
 * constructor copies them unchanged.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateExpenseRequest {

    public UpdateExpenseRequest(String token, String status, String expenseId) {

        this.token = token;
        this.status = status;
        this.expenseId = expenseId;
    }

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("expenseId")
    @Expose
    public String expenseId;
}
