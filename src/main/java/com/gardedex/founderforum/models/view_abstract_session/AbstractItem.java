package com.gardedex.founderforum.models.view_abstract_session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One document of a session: its title, description and file type (word, pdf, ppt, image, audio or
 * video).
 */
public class AbstractItem {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Held as the raw string, with no check against the listed types.
     */
    @SerializedName("file_type")
    @Expose
    private String fileType;
    /**
     * Null when the reply has no "url". No format is checked here.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }
}
