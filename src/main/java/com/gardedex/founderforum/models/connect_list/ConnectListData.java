/*
 * Describes one delegate row, which Gson fills from the list reply and which can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor work as a pair:
 * they write and read the same ten fields in the same order, and CREATOR hands Android that
 * constructor to rebuild an object. Integers go through writeValue and readValue so that a null
 * survives the trip.
 */
package com.gardedex.founderforum.models.connect_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

/**
 * One delegate row of the connect lists (all, matched, search, home team). show_location 1 lets
 * the last seen location be shown; is_match 1 marks a grip match.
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
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("company")
    @Expose
    private String companyName;
    @SerializedName("image")
    @Expose
    private String profileImage;
    /**
     * The key show_location is stored as locationVisible, and the getter keeps that name.
     */
    @SerializedName("show_location")
    @Expose
    private Integer locationVisible;
    @SerializedName("is_match")
    @Expose
    private Integer isMatch;
    /**
     * Last place the delegate was seen; null when unknown.
     */
    @SerializedName("location_map")
    @Expose
    private LocationMap location;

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

    public String getRole() {
        return role;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Integer getLocationVisible() {
        return locationVisible;
    }

    public Integer getIsMatch() {
        return isMatch;
    }

    public LocationMap getLocation() {
        return location;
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
        // writeValue is used for the boxed Integers because it records a type tag and can carry
        // null, which writeInt cannot.
        dest.writeValue(this.delegateId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.designation);
        dest.writeString(this.role);
        dest.writeString(this.companyName);
        dest.writeString(this.profileImage);
        dest.writeValue(this.locationVisible);
        dest.writeValue(this.isMatch);
        // Writes a null marker when location is null, and readParcelable then returns null on the
        // other side.
        dest.writeParcelable(this.location, flags);
    }

    /**
     * Gson can build an instance through this no-argument constructor before filling the fields
     * from JSON.
     */
    public ConnectListData() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. If a read is added, removed or moved, every
     * later field takes the wrong data; for example, firstName would be read from where delegateId
     * was written.
     */
    protected ConnectListData(Parcel in) {
        this.delegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.designation = in.readString();
        this.role = in.readString();
        this.companyName = in.readString();
        this.profileImage = in.readString();
        this.locationVisible = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isMatch = (Integer) in.readValue(Integer.class.getClassLoader());
        this.location = in.readParcelable(LocationMap.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to make a typed array of
     * the given size.
     */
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
