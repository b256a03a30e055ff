/*
 * Holds one sponsor record as Gson reads it from a JSON object and as Android passes it between
 * components in a Parcel. Gson fills the annotated fields by their JSON keys, and the accessors
 * only get or set a field with no checks. writeToParcel writes the parent's state first and then
 * the seventeen JSON-backed fields in a fixed order. The Parcel constructor reads them back in
 * that same order, and CREATOR is the entry point Android calls to rebuild instances. The cache
 * row id is never written, so it does not survive the trip.
 */
package com.gardedex.founderforum.models.sponsor_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kelltontech.model.BaseModel;

/**
 * Extends the library BaseModel, whose own Parcel state is written and read before these fields.
 * Every field is a boxed type or String with no initializer, so any key absent from the JSON
 * leaves its field null.
 */
public class SponsorListData extends BaseModel {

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
    private String sponsorDescription;
    @SerializedName("website")
    @Expose
    private String sponsorWebsite;
    @SerializedName("logo")
    @Expose
    private String sponsorLogo;
    @SerializedName("facebook_url")
    @Expose
    private String sponsorFacebookUrl;
    @SerializedName("twitter_url")
    @Expose
    private String sponsorTwitterUrl;
    @SerializedName("google_plus_url")
    @Expose
    private String sponsorGooglePlusUrl;
    @SerializedName("order")
    @Expose
    private Integer sponsorOrder;
    @SerializedName("hall_detail")
    @Expose
    private String sponsorHallDetail;
    /**
     * Kept as a nullable Integer, so code reading it must handle null when the key is missing from
     * the JSON.
     */
    @SerializedName("deleted")
    @Expose
    private Integer sponsorDeleted;
    @SerializedName("updated_at")
    @Expose
    private Integer sponsorUpdatedAt;
    @SerializedName("drawable_logo")
    @Expose
    private Integer sponsorDrawableLogo;
    @SerializedName("category")
    @Expose
    private String sponsorCategory;
    @SerializedName("image")
    @Expose
    private String sponsorImage;
    @SerializedName("has_attachment")
    @Expose
    private Integer sponsorHasAttachment;
    /**
     * Row id of the local sponsor cache; not part of the JSON.
     */
    private Integer id;

    /**
     * @return The hasAttachment
     */
    public Integer getHasAttachment() {
        return sponsorHasAttachment;
    }

    /**
     * @param hasAttachment The has_attachment
     */
    public void setHasAttachment(Integer hasAttachment) {
        this.sponsorHasAttachment = hasAttachment;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return sponsorImage;
    }

    /**
     * @param image The image
     */
    public void setImage(String image) {
        this.sponsorImage = image;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return sponsorCategory;
    }

    /**
     * @param category The category
     */
    public void setCategory(String category) {
        this.sponsorCategory = category;
    }

    /**
     * @param id The cache row id
     */
    public void setId(Integer id) {
        // Only sets the field. Since writeToParcel never writes id, a copy rebuilt from a Parcel
        // has id null even after this call.
        this.id = id;
    }

    /**
     * @return The sponsorId
     */
    public Integer getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId The sponsor_id
     */
    public void setSponsorId(Integer sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return The sponsorName
     */
    public String getSponsorName() {
        return sponsorName;
    }

    /**
     * @param sponsorName The name
     */
    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    /**
     * @return The sponsorType
     */
    public String getSponsorType() {
        return sponsorType;
    }

    /**
     * @param sponsorType The type
     */
    public void setSponsorType(String sponsorType) {
        this.sponsorType = sponsorType;
    }

    /**
     * @return The sponsorDescription
     */
    public String getSponsorDescription() {
        return sponsorDescription;
    }

    /**
     * @param sponsorDescription The description
     */
    public void setSponsorDescription(String sponsorDescription) {
        this.sponsorDescription = sponsorDescription;
    }

    /**
     * @return The sponsorWebsite
     */
    public String getSponsorWebsite() {
        return sponsorWebsite;
    }

    /**
     * @param sponsorWebsite The website
     */
    public void setSponsorWebsite(String sponsorWebsite) {
        this.sponsorWebsite = sponsorWebsite;
    }

    /**
     * @return The sponsorLogo
     */
    public String getSponsorLogo() {
        return sponsorLogo;
    }

    /**
     * @param sponsorLogo The logo
     */
    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    /**
     * @return The sponsorFacebookUrl
     */
    public String getSponsorFacebookUrl() {
        return sponsorFacebookUrl;
    }

    /**
     * @param sponsorFacebookUrl The facebook_url
     */
    public void setSponsorFacebookUrl(String sponsorFacebookUrl) {
        this.sponsorFacebookUrl = sponsorFacebookUrl;
    }

    /**
     * @return The sponsorTwitterUrl
     */
    public String getSponsorTwitterUrl() {
        return sponsorTwitterUrl;
    }

    /**
     * @param sponsorTwitterUrl The twitter_url
     */
    public void setSponsorTwitterUrl(String sponsorTwitterUrl) {
        this.sponsorTwitterUrl = sponsorTwitterUrl;
    }

    /**
     * @return The sponsorGooglePlusUrl
     */
    public String getSponsorGooglePlusUrl() {
        return sponsorGooglePlusUrl;
    }

    /**
     * @param sponsorGooglePlusUrl The google_plus_url
     */
    public void setSponsorGooglePlusUrl(String sponsorGooglePlusUrl) {
        this.sponsorGooglePlusUrl = sponsorGooglePlusUrl;
    }

    /**
     * @return The sponsorOrder
     */
    public Integer getSponsorOrder() {
        return sponsorOrder;
    }

    /**
     * @param sponsorOrder The order
     */
    public void setSponsorOrder(Integer sponsorOrder) {
        this.sponsorOrder = sponsorOrder;
    }

    /**
     * @return The sponsorHallDetail
     */
    public String getSponsorHallDetail() {
        return sponsorHallDetail;
    }

    /**
     * @param sponsorHallDetail The hall_detail
     */
    public void setSponsorHallDetail(String sponsorHallDetail) {
        this.sponsorHallDetail = sponsorHallDetail;
    }

    /**
     * @return The sponsorDeleted
     */
    public Integer getSponsorDeleted() {
        return sponsorDeleted;
    }

    /**
     * @param sponsorDeleted The deleted
     */
    public void setSponsorDeleted(Integer sponsorDeleted) {
        this.sponsorDeleted = sponsorDeleted;
    }

    /**
     * @return The sponsorUpdatedAt
     */
    public Integer getSponsorUpdatedAt() {
        return sponsorUpdatedAt;
    }

    /**
     * @param sponsorUpdatedAt The updated_at
     */
    public void setSponsorUpdatedAt(Integer sponsorUpdatedAt) {
        this.sponsorUpdatedAt = sponsorUpdatedAt;
    }

    /**
     * @return The drawableLogo
     */
    public Integer getSponsorDrawableLogo() {
        return sponsorDrawableLogo;
    }

    /**
     * @param sponsorDrawableLogo The drawable_logo
     */
    public void setSponsorDrawableLogo(Integer sponsorDrawableLogo) {
        this.sponsorDrawableLogo = sponsorDrawableLogo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first because the Parcel constructor calls super(in) before its own
        // reads. The two sequences must stay aligned or every later field is read from the wrong
        // position.
        super.writeToParcel(dest, flags);
        // writeValue tags the value with its type, so a null Integer round-trips as null; it must
        // stay paired with readValue in the constructor.
        dest.writeValue(this.sponsorId);
        // writeString also carries null, so a name that was null comes back as null rather than as
        // an empty string.
        dest.writeString(this.sponsorName);
        dest.writeString(this.sponsorType);
        dest.writeString(this.sponsorDescription);
        dest.writeString(this.sponsorWebsite);
        dest.writeString(this.sponsorLogo);
        dest.writeString(this.sponsorFacebookUrl);
        dest.writeString(this.sponsorTwitterUrl);
        dest.writeString(this.sponsorGooglePlusUrl);
        dest.writeValue(this.sponsorOrder);
        dest.writeString(this.sponsorHallDetail);
        dest.writeValue(this.sponsorDeleted);
        dest.writeValue(this.sponsorUpdatedAt);
        dest.writeValue(this.sponsorDrawableLogo);
        // category, image and has_attachment come last here, unlike their place in the field list,
        // and the constructor reads them in this same trailing order.
        dest.writeString(this.sponsorCategory);
        dest.writeString(this.sponsorImage);
        dest.writeValue(this.sponsorHasAttachment);
    }

    /**
     * Gson can create instances through this no-argument constructor and then set the fields
     * reflectively.
     */
    public SponsorListData() {
    }

    protected SponsorListData(Parcel in) {
        // Must run first so the parent's data is consumed before this class reads its own.
        super(in);
        this.sponsorId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorName = in.readString();
        this.sponsorType = in.readString();
        this.sponsorDescription = in.readString();
        this.sponsorWebsite = in.readString();
        this.sponsorLogo = in.readString();
        this.sponsorFacebookUrl = in.readString();
        this.sponsorTwitterUrl = in.readString();
        this.sponsorGooglePlusUrl = in.readString();
        // Example: if sponsorOrder was null when written, readValue returns null and the cast
        // yields null; if it was 3, the cast yields Integer 3.
        this.sponsorOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorHallDetail = in.readString();
        this.sponsorDeleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorUpdatedAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorDrawableLogo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorCategory = in.readString();
        this.sponsorImage = in.readString();
        this.sponsorHasAttachment = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance, for example from an Intent extra, and
     * newArray to size arrays of them.
     */
    public static final Creator<SponsorListData> CREATOR = new Creator<SponsorListData>() {
        @Override
        public SponsorListData createFromParcel(Parcel source) {
            return new SponsorListData(source);
        }

        @Override
        public SponsorListData[] newArray(int size) {
            // Only allocates a null-filled array of the given size; the Parcel code fills the
            // elements.
            return new SponsorListData[size];
        }
    };
}
