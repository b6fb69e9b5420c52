package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The state names offered by the BMIS and quick policy forms.
 */
public class GetStateResponse {
    @SerializedName("states")
    @Expose
    private List<String> states;

    /**
     * Plain strings here, unlike IntiDataResponse where each state is wrapped in an object.
     */
    public List<String> getStates() {
        return states;
    }
}
