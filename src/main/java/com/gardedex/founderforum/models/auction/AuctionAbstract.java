package com.gardedex.founderforum.models.auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One auction document: a titled file or video link of a given type (word, pdf, ppt, image,
 * audio, video).
 */
public class AuctionAbstract {

    /**
     * Gson leaves a field null when its key is missing, so url and type need a null check before
     * use.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("type")
    @Expose
    private String type;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
