/*
 * Holds one sponsor record that Gson parses from JSON keys, much like the sponsor list model but
 * adding a representative flag and a location map. It moves across Android components in a Parcel.
 * No accessors are declared, so fields are set only by Gson or by the Parcel constructor.
 * writeToParcel writes the parent's state and then each field in a fixed order ending with the
 * nested LocationMap, and the Parcel constructor reads them back in the same order.
 */
package com.gardedex.founderforum.models.sponsor_represntative_detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kelltontech.model.BaseModel;
import com.gardedex.founderforum.models.program_details.LocationMap;

public class SponsorRepresentativeChatMeetingAccessData extends BaseModel {

    @SerializedName("sponsor_id") @Expose private Integer sponsorId;

    @SerializedName("name") @Expose private String sponsorName;

    @SerializedName("type") @Expose private String sponsorType;

    @SerializedName("description") @Expose private String sponsorDescription;

    @SerializedName("website") @Expose private String sponsorWebsite;

    @SerializedName("logo") @Expose private String sponsorLogo;

    @SerializedName("facebook_url") @Expose private String sponsorFacebookUrl;

    @SerializedName("twitter_url") @Expose private String sponsorTwitterUrl;

    @SerializedName("google_plus_url") @Expose private String sponsorGooglePlusUrl;

    @SerializedName("order") @Expose private Integer sponsorOrder;

    @SerializedName("hall_detail") @Expose private String sponsorHallDetail;

    @SerializedName("category") @Expose private String sponsorCategory;

    @SerializedName("image") @Expose private String sponsorImage;

    @SerializedName("deleted") @Expose private Integer sponsorDeleted;

    /**
     * Starts at 0, so a response without has_attachment leaves 0 instead of null when Gson builds
     * the object through the no-argument constructor. Unparceling overwrites it with whatever was
     * written.
     */
    @SerializedName("has_attachment") @Expose private Integer sponsorHasAttachment = 0;

    @SerializedName("updated_at") @Expose private Integer sponsorUpdatedAt;

    /**
     * Has no default, so it stays null when has_representative is absent.
     */
    @SerializedName("has_representative") @Expose private Integer sponsorHasRepresentative;

    /**
     * A nested object that Gson parses with its own field mapping and that is parceled as a whole
     * Parcelable rather than field by field.
     */
    @SerializedName("location_map") @Expose private LocationMap sponsorLocationMap;

    //region Constructor
    public SponsorRepresentativeChatMeetingAccessData() {
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel uses. That order differs from the
     * sponsor list model, with category and image read before deleted.
     */
    protected SponsorRepresentativeChatMeetingAccessData(Parcel in) {
        // Consumes the parent's Parcel data before any field here is read.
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
        this.sponsorOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorHallDetail = in.readString();
        this.sponsorCategory = in.readString();
        this.sponsorImage = in.readString();
        this.sponsorDeleted = (Integer) in.readValue(Integer.class.getClassLoader());
        // Replaces the 0 default with the parceled value, which is null if null was written.
        this.sponsorHasAttachment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorUpdatedAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorHasRepresentative = (Integer) in.readValue(Integer.class.getClassLoader());
        // Uses LocationMap's class loader to find its Creator, and returns null when a null map
        // was written.
        this.sponsorLocationMap = in.readParcelable(LocationMap.class.getClassLoader());
    }

    @Override public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first, matching super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.sponsorId);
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
        dest.writeString(this.sponsorCategory);
        dest.writeString(this.sponsorImage);
        dest.writeValue(this.sponsorDeleted);
        dest.writeValue(this.sponsorHasAttachment);
        dest.writeValue(this.sponsorUpdatedAt);
        dest.writeValue(this.sponsorHasRepresentative);
        // Writes the class name and then the map's own parcel data, or a null marker when there is
        // no map. flags are passed through unchanged.
        dest.writeParcelable(this.sponsorLocationMap, flags);
    }

    /**
     * Parcel needs this field to read the type back; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<SponsorRepresentativeChatMeetingAccessData> CREATOR =
            new Creator<SponsorRepresentativeChatMeetingAccessData>() {
                public SponsorRepresentativeChatMeetingAccessData createFromParcel(Parcel source) {
                    return new SponsorRepresentativeChatMeetingAccessData(source);
                }

                public SponsorRepresentativeChatMeetingAccessData[] newArray(int size) {
                    return new SponsorRepresentativeChatMeetingAccessData[size];
                }
            };
    //endregion
}
