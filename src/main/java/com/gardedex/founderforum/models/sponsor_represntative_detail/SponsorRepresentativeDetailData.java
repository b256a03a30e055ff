package com.gardedex.founderforum.models.sponsor_represntative_detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

/**
 * A representative's details combined with the sponsor's fields. It implements Parcelable
 * directly, so no parent state is written to the parcel.
 */
public class SponsorRepresentativeDetailData implements Parcelable{

    //region Variables

    @SerializedName("id") @Expose private Integer representativeId;

    @SerializedName("sponsor_id") @Expose private Integer sponsorId;

    @SerializedName("status") @Expose private Integer status;

    /**
     * String fields default to "" and these counters to 0, so fields whose keys are absent from
     * the JSON are never null.
     */
    @SerializedName("chat_id") @Expose private Integer chatId = 0;

    @SerializedName("can_chat") @Expose private Integer canChat = 0;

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

    @SerializedName("linkedin_profile_url") @Expose private String linkedinProfileUrl = "";
    @SerializedName("linkedin_profile_title") @Expose private String linkedinProfileTitle = "";
    @SerializedName("linkedin_profile_image") @Expose private String linkedinProfileImage = "";

    @SerializedName("order") @Expose private Integer order;

    @SerializedName("deleted") @Expose private Integer deleted;

    @SerializedName("updated_at") @Expose private Integer updatedAt;

    @SerializedName("location_map") @Expose private LocationMap locationMap;

    @SerializedName("has_representative") @Expose private Integer hasRepresentative;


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
    protected SponsorRepresentativeDetailData(Parcel in) {
        // Reads must follow the exact write order in writeToParcel. Most Integers travel as raw
        // ints, while chatId uses readValue.
        representativeId = in.readInt();
        sponsorId = in.readInt();
        status = in.readInt();
        // The only Integer in this class that is tagged with readValue/writeValue, so it alone can
        // be restored as null.
        chatId = (Integer)in.readValue(Integer.class.getClassLoader());
        canChat = in.readInt();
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
        order = in.readInt();
        hallDetail = in.readString();
        deleted = in.readInt();
        hasAttachment = in.readInt();
        updatedAt = in.readInt();
        // locationMap sits between updatedAt and category in the stream, and both methods must
        // keep it there.
        locationMap = in.readParcelable(LocationMap.class.getClassLoader());
        category = in.readString();
        image = in.readString();
        linkedinProfileUrl = in.readString();
        linkedinProfileTitle = in.readString();
        linkedinProfileImage = in.readString();
        hasRepresentative = in.readInt();
        canCreateMeeting = in.readInt();
        canChatWithDelegate = in.readInt();
        canCreateMeetingWithDelegate = in.readInt();
        numberOfMeetingWithDelegate = in.readInt();
        meetingWithDelegateStartFrom = in.readInt();
        chatWithDelegateStartFrom = in.readInt();
        isReceivedRegistrationMail = in.readInt();
        createdAt = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in constructor order. Adding a field means adding it at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(representativeId);
        dest.writeInt(sponsorId);
        dest.writeInt(status);
        dest.writeValue(chatId);
        dest.writeInt(canChat);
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
        dest.writeInt(order);
        dest.writeString(hallDetail);
        dest.writeInt(deleted);
        dest.writeInt(hasAttachment);
        dest.writeInt(updatedAt);
        dest.writeParcelable(locationMap, flags);
        dest.writeString(category);
        dest.writeString(image);
        dest.writeString(linkedinProfileUrl);
        dest.writeString(linkedinProfileTitle);
        dest.writeString(linkedinProfileImage);
        dest.writeInt(hasRepresentative);
        dest.writeInt(canCreateMeeting);
        dest.writeInt(canChatWithDelegate);
        dest.writeInt(canCreateMeetingWithDelegate);
        dest.writeInt(numberOfMeetingWithDelegate);
        dest.writeInt(meetingWithDelegateStartFrom);
        dest.writeInt(chatWithDelegateStartFrom);
        dest.writeInt(isReceivedRegistrationMail);
        dest.writeInt(createdAt);
    }

    public static final Parcelable.Creator<SponsorRepresentativeDetailData> CREATOR = new Parcelable.Creator<SponsorRepresentativeDetailData>() {
        @Override
        public SponsorRepresentativeDetailData createFromParcel(Parcel in) {
            return new SponsorRepresentativeDetailData(in);
        }

        @Override
        public SponsorRepresentativeDetailData[] newArray(int size) {
            return new SponsorRepresentativeDetailData[size];
        }
    };


    //endregion
}
