/*
 * Holds one sponsor representative's record as parsed by Gson from JSON keys: person and chat
 * fields, sponsor details, LinkedIn profile fields, and meeting and chat permission values. It
 * implements Parcelable directly and writes every field to a Parcel in one fixed sequence that the
 * Parcel constructor mirrors, while CREATOR is how Android rebuilds it. Many fields start with 0
 * or empty-string defaults that cover keys missing from the JSON, and the remaining Integers stay
 * null. No accessors are declared, so fields are set only by Gson or by unparceling.
 */
package com.gardedex.founderforum.models.sponsor_represntative_detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

/**
 * Unlike the other sponsor models, it extends no BaseModel. writeToParcel and the Parcel
 * constructor therefore make no super calls and hold the full parcel layout themselves.
 */
public class SponsorRepresentativeDetailData implements Parcelable{

    //region Variables

    @SerializedName("id") @Expose private Integer representativeId;

    @SerializedName("sponsor_id") @Expose private Integer sponsorId;

    /**
     * Has no default, so it is null when status is absent.
     */
    @SerializedName("status") @Expose private Integer status;

    /**
     * The 0 default covers only a missing chat_id. A value Gson reads replaces it, including an
     * explicit JSON null.
     */
    @SerializedName("chat_id") @Expose private Integer chatId = 0;

    @SerializedName("can_chat") @Expose private Integer canChat = 0;

    /**
     * String fields default to empty so readers get a non-null value when the key is absent. After
     * unparceling, readString restores null if null was written.
     */
    @SerializedName("chat_login") @Expose private String chatLogin = "";

    @SerializedName("company") @Expose private String company = "";

    @SerializedName("sponsor_name") @Expose private String sponsorName = "";

    @SerializedName("first_name") @Expose private String firstName = "";

    @SerializedName("last_name") @Expose private String lastName = "";

    @SerializedName("email") @Expose private String email = "";

    @SerializedName("job_title") @Expose private String jobTitle = "";

    @SerializedName("type") @Expose private String type = "";

    @SerializedName("description") @Expose private String description = "";

    @SerializedName("website") @Expose private String website = "";

    @SerializedName("logo") @Expose private String logo = "";

    @SerializedName("facebook_url") @Expose private String facebookUrl = "";

    @SerializedName("twitter_url") @Expose private String twitterUrl = "";

    @SerializedName("google_plus_url") @Expose private String googlePlusUrl = "";

    @SerializedName("hall_detail") @Expose private String hallDetail = "";

    @SerializedName("has_attachment") @Expose private Integer hasAttachment = 0;


    @SerializedName("category") @Expose private String category = "";

    @SerializedName("image") @Expose private String image = "";

    /**
     * LinkedIn profile fields share the empty-string default and are parceled right after image.
     */
    @SerializedName("linkedin_profile_url") @Expose private String linkedinProfileUrl = "";
    @SerializedName("linkedin_profile_title") @Expose private String linkedinProfileTitle = "";
    @SerializedName("linkedin_profile_image") @Expose private String linkedinProfileImage = "";

    /**
     * order, deleted and updated_at have no default and stay null when absent.
     */
    @SerializedName("order") @Expose private Integer order;

    @SerializedName("deleted") @Expose private Integer deleted;

    @SerializedName("updated_at") @Expose private Integer updatedAt;

    /**
     * A nested Parcelable that is written in the middle of the sequence, between updatedAt and
     * category.
     */
    @SerializedName("location_map") @Expose private LocationMap locationMap;

    @SerializedName("has_representative") @Expose private Integer hasRepresentative;


    /**
     * can_create_meeting through created_at are nullable Integers with no defaults. They are
     * parceled last, in this declaration order.
     */
    @SerializedName("can_create_meeting") @Expose private Integer canCreateMeeting;
    @SerializedName("can_chat_with_delegate") @Expose private Integer canChatWithDelegate;
    @SerializedName("can_create_meeting_with_delegate") @Expose private Integer canCreateMeetingWithDelegate;
    @SerializedName("number_of_meeting_with_delegate") @Expose private Integer numberOfMeetingWithDelegate;
    @SerializedName("meeting_with_delegate_start_from") @Expose private Integer meetingWithDelegateStartFrom;
    @SerializedName("chat_with_delegate_start_from") @Expose private Integer chatWithDelegateStartFrom;
    @SerializedName("is_received_registration_mail") @Expose private Integer isReceivedRegistrationMail;
    @SerializedName("created_at") @Expose private Integer createdAt;

    //endregion

    //region Constructor

    /**
     * Used by Gson, so the defaults above hold for keys the JSON leaves out.
     */
    public SponsorRepresentativeDetailData() {
    }

    protected SponsorRepresentativeDetailData(Parcel in) {
        // Reads must follow the exact write order in writeToParcel. Every Integer travels through
        // readValue/writeValue, so a null one is restored as null.
        representativeId = (Integer)in.readValue(Integer.class.getClassLoader());
        sponsorId = (Integer)in.readValue(Integer.class.getClassLoader());
        status = (Integer)in.readValue(Integer.class.getClassLoader());
        chatId = (Integer)in.readValue(Integer.class.getClassLoader());
        canChat = (Integer)in.readValue(Integer.class.getClassLoader());
        chatLogin = in.readString();
        company = in.readString();
        sponsorName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        jobTitle = in.readString();
        type = in.readString();
        description = in.readString();
        website = in.readString();
        logo = in.readString();
        facebookUrl = in.readString();
        twitterUrl = in.readString();
        googlePlusUrl = in.readString();
        order = (Integer)in.readValue(Integer.class.getClassLoader());
        hallDetail = in.readString();
        deleted = (Integer)in.readValue(Integer.class.getClassLoader());
        hasAttachment = (Integer)in.readValue(Integer.class.getClassLoader());
        updatedAt = (Integer)in.readValue(Integer.class.getClassLoader());
        // Reads the nested LocationMap through its class loader's Creator, or gets null if a null
        // marker was written.
        locationMap = in.readParcelable(LocationMap.class.getClassLoader());
        category = in.readString();
        image = in.readString();
        linkedinProfileUrl = in.readString();
        linkedinProfileTitle = in.readString();
        linkedinProfileImage = in.readString();
        hasRepresentative = (Integer)in.readValue(Integer.class.getClassLoader());
        canCreateMeeting = (Integer)in.readValue(Integer.class.getClassLoader());
        canChatWithDelegate = (Integer)in.readValue(Integer.class.getClassLoader());
        canCreateMeetingWithDelegate = (Integer)in.readValue(Integer.class.getClassLoader());
        numberOfMeetingWithDelegate = (Integer)in.readValue(Integer.class.getClassLoader());
        meetingWithDelegateStartFrom = (Integer)in.readValue(Integer.class.getClassLoader());
        chatWithDelegateStartFrom = (Integer)in.readValue(Integer.class.getClassLoader());
        isReceivedRegistrationMail = (Integer)in.readValue(Integer.class.getClassLoader());
        createdAt = (Integer)in.readValue(Integer.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No super call is made since there is no parcelable parent. The representative id is
        // written first because the constructor reads it first.
        dest.writeValue(representativeId);
        dest.writeValue(sponsorId);
        dest.writeValue(status);
        dest.writeValue(chatId);
        dest.writeValue(canChat);
        dest.writeString(chatLogin);
        dest.writeString(company);
        dest.writeString(sponsorName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(jobTitle);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(website);
        dest.writeString(logo);
        dest.writeString(facebookUrl);
        dest.writeString(twitterUrl);
        dest.writeString(googlePlusUrl);
        dest.writeValue(order);
        dest.writeString(hallDetail);
        dest.writeValue(deleted);
        dest.writeValue(hasAttachment);
        dest.writeValue(updatedAt);
        // writeParcelable records the class name before the map's own data, or a null marker when
        // locationMap is null.
        dest.writeParcelable(locationMap, flags);
        dest.writeString(category);
        dest.writeString(image);
        dest.writeString(linkedinProfileUrl);
        dest.writeString(linkedinProfileTitle);
        dest.writeString(linkedinProfileImage);
        dest.writeValue(hasRepresentative);
        dest.writeValue(canCreateMeeting);
        dest.writeValue(canChatWithDelegate);
        dest.writeValue(canCreateMeetingWithDelegate);
        dest.writeValue(numberOfMeetingWithDelegate);
        dest.writeValue(meetingWithDelegateStartFrom);
        dest.writeValue(chatWithDelegateStartFrom);
        dest.writeValue(isReceivedRegistrationMail);
        dest.writeValue(createdAt);
    }

    /**
     * Parcel needs this field to read the type back; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<SponsorRepresentativeDetailData> CREATOR = new Parcelable.Creator<SponsorRepresentativeDetailData>() {
        @Override
        public SponsorRepresentativeDetailData createFromParcel(Parcel in) {
            return new SponsorRepresentativeDetailData(in);
        }

        @Override
        public SponsorRepresentativeDetailData[] newArray(int size) {
            // Returns a null-filled array that the Parcel code then fills.
            return new SponsorRepresentativeDetailData[size];
        }
    };


    //endregion
}
