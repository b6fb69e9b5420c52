package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The insurer companies offered as previous and required insurer in the quick policy form.
 */
public class GetPreviousInsurerResponse {
    /**
     * The list sits under the JSON key response; null when that key is absent.
     */
    @SerializedName("response")
    @Expose
    private List<Insurer> response;

    public List<Insurer> getResponse() {
        return response;
    }

    /**
     * One insurer company, offered by its name.
     */
    public static class Insurer {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
