/*
 * Holds the current delegate's profile as Gson reads it, including the ids of the picked interests
 * and the interest catalogue, and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * catalogue is nested as its own Parcelable, MatchInterestList, and is rebuilt through its
 * CREATOR. There are no setters, so the fields do not change after parsing.
 */
package com.gardedex.founderforum.models.my_profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile of the current delegate as loaded for editing. match_interest holds the ids the
 * delegate picked from the catalogue in match_interest_data.
 */
public class ConnectListData implements Parcelable {

    @SerializedName("delegate_id")
    @Expose
    private Integer delegateId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("interests")
    @Expose
    private String interests;
    /**
     * Read from the JSON key "image", not from a key named after the field.
     */
    @SerializedName("image")
    @Expose
    private String profileImage;
    /**
     * Null when the key is missing from the JSON. After a trip through a Parcel it is an empty
     * list instead, since the constructor always creates one.
     */
    @SerializedName("match_interest")
    @Expose
    private List<Integer> matchInterestIds;
    @SerializedName("match_interest_data")
    @Expose
    private MatchInterestList matchInterests;

    public Integer getDelegateId() {
        return delegateId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getInterests() {
        return interests;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public List<Integer> getMatchInterestIds() {
        return matchInterestIds;
    }

    public MatchInterestList getMatchInterests() {
        return matchInterests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null delegateId travel as null.
        dest.writeValue(this.delegateId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.designation);
        dest.writeString(this.company);
        dest.writeString(this.description);
        dest.writeString(this.interests);
        dest.writeString(this.profileImage);
        dest.writeList(this.matchInterestIds);
        // Nests the catalogue by writing its class name and then its own writeToParcel output. A
        // null catalogue is written as a marker and read back as null.
        dest.writeParcelable(this.matchInterests, flags);
    }

    public ConnectListData() {
    }

    protected ConnectListData(Parcel in) {
        this.delegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.designation = in.readString();
        this.company = in.readString();
        this.description = in.readString();
        this.interests = in.readString();
        this.profileImage = in.readString();
        // readList adds into an existing list, so one is created first. The result is never null,
        // even when a null list was written.
        this.matchInterestIds = new ArrayList<>();
        in.readList(this.matchInterestIds, Integer.class.getClassLoader());
        // The class loader lets the platform find MatchInterestList by the name that
        // writeParcelable stored and then call its CREATOR.
        this.matchInterests = in.readParcelable(MatchInterestList.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConnectListData> CREATOR = new Parcelable.Creator<ConnectListData>() {
        @Override
        public ConnectListData createFromParcel(Parcel source) {
            return new ConnectListData(source);
        }

        @Override
        public ConnectListData[] newArray(int size) {
            return new ConnectListData[size];
        }
    };
}
