package com.gardedex.founderforum.models.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One input of the recommendation form: its type (for example text or selectbox), name, label,
 * whether it is required and, for choice fields, its options.
 */
public class RecommendationField {

    /**
     * Gson leaves each of these fields null when its key is missing from the reply.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * A missing "required" key leaves this false, so a field counts as optional unless the server
     * marks it.
     */
    @SerializedName("required")
    @Expose
    private boolean required;
    /**
     * Null when the reply has no "options" key.
     */
    @SerializedName("options")
    @Expose
    private List<String> options;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }

    public List<String> getOptions() {
        return options;
    }
}
