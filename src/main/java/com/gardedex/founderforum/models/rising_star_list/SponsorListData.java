/*
 * Gson fills the annotated fields from one entry of the rising star list; id can be set only
 * through setId. The same fields also travel through a Parcel. writeToParcel and the Parcel
 * constructor process all fifteen fields in one shared order. They use writeValue/readValue for
 * the Integer fields, so nulls survive, and writeString/readString for the text. CREATOR is what
 * Android calls to rebuild the object on the receiving side.
 */
package com.gardedex.founderforum.models.rising_star_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A rising star entry, shaped like sponsor_list.SponsorListData; cached in risingStarListTable and
 * passed to the detail screen as a Parcelable.
 */
public class SponsorListData implements Parcelable {

    private Integer id;
    @SerializedName("sponsor_id")
    @Expose
    private Integer sponsorId;
    @SerializedName("name")
    @Expose
    private String sponsorName;
    @SerializedName("type")
    @Expose
    private String sponsorType;
    @SerializedName("description")
    @Expose
    private String sponsorDesc;
    @SerializedName("website")
    @Expose
    private String sponsorWebsite;
    @SerializedName("logo")
    @Expose
    private String sponsorLogo;
    @SerializedName("facebook_url")
    @Expose
    private String sponsorFb;
    @SerializedName("twitter_url")
    @Expose
    private String sponsorTwitter;
    @SerializedName("google_plus_url")
    @Expose
    private String sponsorGooglePlus;
    /**
     * The "order" key is stored as it arrives; sorting by it is left to callers.
     */
    @SerializedName("order")
    @Expose
    private Integer sponsorOrder;
    @SerializedName("hall_detail")
    @Expose
    private String hallDetail;
    /**
     * has_attachment is a numeric flag kept as an Integer, so it is null when the key is absent.
     */
    @SerializedName("has_attachment")
    @Expose
    private Integer hasAttachment;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(Integer sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorType() {
        return sponsorType;
    }

    public void setSponsorType(String sponsorType) {
        this.sponsorType = sponsorType;
    }

    public String getSponsorDesc() {
        return sponsorDesc;
    }

    public void setSponsorDesc(String sponsorDesc) {
        this.sponsorDesc = sponsorDesc;
    }

    public String getSponsorWebsite() {
        return sponsorWebsite;
    }

    public void setSponsorWebsite(String sponsorWebsite) {
        this.sponsorWebsite = sponsorWebsite;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public String getSponsorFb() {
        return sponsorFb;
    }

    public void setSponsorFb(String sponsorFb) {
        this.sponsorFb = sponsorFb;
    }

    public String getSponsorTwitter() {
        return sponsorTwitter;
    }

    public void setSponsorTwitter(String sponsorTwitter) {
        this.sponsorTwitter = sponsorTwitter;
    }

    public String getSponsorGooglePlus() {
        return sponsorGooglePlus;
    }

    public void setSponsorGooglePlus(String sponsorGooglePlus) {
        this.sponsorGooglePlus = sponsorGooglePlus;
    }

    public Integer getSponsorOrder() {
        return sponsorOrder;
    }

    public void setSponsorOrder(Integer sponsorOrder) {
        this.sponsorOrder = sponsorOrder;
    }

    public String getHallDetail() {
        return hallDetail;
    }

    public void setHallDetail(String hallDetail) {
        this.hallDetail = hallDetail;
    }

    public Integer getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(Integer hasAttachment) {
        this.hasAttachment = hasAttachment;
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

    /**
     * Gson and callers use this empty constructor; the fields stay null until they are set.
     */
    public SponsorListData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SponsorListData(Parcel in) {
        // Must stay in the same order as writeToParcel. Parcel data has no field names, so a
        // swapped pair of strings would silently load, for example, the website into the
        // description.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        sponsorId = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString yields null when a null string was written, so absent texts come back as
        // null.
        sponsorName = in.readString();
        sponsorType = in.readString();
        sponsorDesc = in.readString();
        sponsorWebsite = in.readString();
        sponsorLogo = in.readString();
        sponsorFb = in.readString();
        sponsorTwitter = in.readString();
        sponsorGooglePlus = in.readString();
        // Reading a writeValue slot with readString, or the reverse, throws off every later read.
        // The Integer and String slots must therefore line up, not just the order.
        sponsorOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        hallDetail = in.readString();
        hasAttachment = (Integer) in.readValue(Integer.class.getClassLoader());
        deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        updatedAt = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first even though no reply key fills it, so a value set by setId survives the
        // parcel.
        dest.writeValue(id);
        dest.writeValue(sponsorId);
        dest.writeString(sponsorName);
        dest.writeString(sponsorType);
        dest.writeString(sponsorDesc);
        dest.writeString(sponsorWebsite);
        dest.writeString(sponsorLogo);
        dest.writeString(sponsorFb);
        dest.writeString(sponsorTwitter);
        dest.writeString(sponsorGooglePlus);
        dest.writeValue(sponsorOrder);
        dest.writeString(hallDetail);
        dest.writeValue(hasAttachment);
        dest.writeValue(deleted);
        dest.writeValue(updatedAt);
    }

    public static final Creator<SponsorListData> CREATOR = new Creator<SponsorListData>() {
        @Override
        public SponsorListData createFromParcel(Parcel in) {
            // Hands the parcel to the protected constructor, which reads the fields back in the
            // order they were written.
            return new SponsorListData(in);
        }

        @Override
        public SponsorListData[] newArray(int size) {
            // Returns an array of nulls for the Parcelable framework to fill.
            return new SponsorListData[size];
        }
    };
}
