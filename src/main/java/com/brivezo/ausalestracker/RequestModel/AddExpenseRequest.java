/*
 * Carries the fields of an add-expense call, all as strings, for Gson to turn into a JSON body
 * whose keys come from each @SerializedName.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddExpenseRequest {

    /**
     * Parameter val is stored in amount and sent under the key "amount"; no value is checked or
     * parsed here.
     */
    public AddExpenseRequest(String token, String status, String type, String val, String date) {
        this.token = token;
        this.status = status;
        this.type = type;
        this.amount = val;
        this.date = date;

    }

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("date")
    @Expose
    public String date;
}
