/*
 * Describes one disruptive demo, filled by Gson from the list reply or field by field through its
 * setters, and passed between Android components as a Parcelable. Besides the JSON fields it
 * carries rowId, which has no Gson annotation; a freshly built object holds 0 there until setRowId
 * is called. writeToParcel and the Parcel constructor write and read the same fourteen values in
 * the same order, and CREATOR gives Android that constructor.
 */
package com.gardedex.founderforum.models.disruptive_demos_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One disruptive demo as listed by the server and cached in the local table. deleted 1 marks a
 * demo to remove from the cache; updated_at is the version stamp.
 */
public class SponsorListData implements Parcelable {

    /**
     * Local database row id; not part of the JSON.
     */
    private int rowId;
    @SerializedName("demo_id")
    @Expose
    private Integer demoId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("facebook_url")
    @Expose
    private String facebookUrl;
    @SerializedName("twitter_url")
    @Expose
    private String twitterUrl;
    @SerializedName("google_plus_url")
    @Expose
    private String googlePlusUrl;
    /**
     * Read from the order key; the class stores this value but sorts nothing itself.
     */
    @SerializedName("order")
    @Expose
    private Integer order;
    @SerializedName("hall_detail")
    @Expose
    private String hallDetail;
    /**
     * Boxed, so a reply without this key leaves null here, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    /**
     * Only stored here; nothing in this class compares stamps.
     */
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;

    /**
     * Returns rowId, the local row id, not the server's demoId.
     */
    public int getId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public Integer getDemoId() {
        return demoId;
    }

    /**
     * Every JSON field has a setter, so an instance can be built without parsing. Each getter
     * returns exactly what the last setter or Gson stored.
     */
    public void setDemoId(Integer demoId) {
        this.demoId = demoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getGooglePlusUrl() {
        return googlePlusUrl;
    }

    public void setGooglePlusUrl(String googlePlusUrl) {
        this.googlePlusUrl = googlePlusUrl;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getHallDetail() {
        return hallDetail;
    }

    public void setHallDetail(String hallDetail) {
        this.hallDetail = hallDetail;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rowId is a primitive int, so it goes through writeInt. The boxed fields go through
        // writeValue, which can carry null.
        dest.writeInt(this.rowId);
        dest.writeValue(this.demoId);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.website);
        dest.writeString(this.image);
        dest.writeString(this.facebookUrl);
        dest.writeString(this.twitterUrl);
        dest.writeString(this.googlePlusUrl);
        dest.writeValue(this.order);
        dest.writeString(this.hallDetail);
        dest.writeValue(this.deleted);
        dest.writeValue(this.updatedAt);
    }

    /**
     * No-argument constructor, used by Gson and for filling a demo through its setters.
     */
    public SponsorListData() {
    }

    protected SponsorListData(Parcel in) {
        // Reads in the exact order writeToParcel wrote, starting with readInt for rowId. Reading
        // any value out of turn makes every later field take another field's data.
        this.rowId = in.readInt();
        this.demoId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.type = in.readString();
        this.description = in.readString();
        this.website = in.readString();
        this.image = in.readString();
        this.facebookUrl = in.readString();
        this.twitterUrl = in.readString();
        this.googlePlusUrl = in.readString();
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hallDetail = in.readString();
        this.deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updatedAt = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild one demo and newArray to make a typed array of the
     * given size.
     */
    public static final Parcelable.Creator<SponsorListData> CREATOR = new Parcelable.Creator<SponsorListData>() {
        @Override
        public SponsorListData createFromParcel(Parcel source) {
            return new SponsorListData(source);
        }

        @Override
        public SponsorListData[] newArray(int size) {
            return new SponsorListData[size];
        }
    };
}
