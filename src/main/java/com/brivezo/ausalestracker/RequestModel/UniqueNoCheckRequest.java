/*
 * Asks about a contact number's uniqueness with a token, a checkUnique flag and the number, all
 * copied straight into the JSON fields.
 */
package com.brivezo.ausalestracker.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UniqueNoCheckRequest {


    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("checkUnique")
    @Expose
    public Boolean checkUnique;
    @SerializedName("contactNo")
    @Expose
    public String contactNo;

    public UniqueNoCheckRequest(String token, Boolean check, String no) {
        this.token = token;
        this.checkUnique = check;
        this.contactNo = no;
    }
}
