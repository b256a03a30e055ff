/*
 * Gson fills the fields from a session's location_map object, and the Parcelable methods carry the
 * same eight fields between screens. writeToParcel and the Parcel constructor must handle the
 * fields in one fixed order. They use writeString/readString for the text and writeValue/readValue
 * for the boxed numbers, so that null numbers survive the trip. CREATOR is the hook Android uses
 * to rebuild an instance from a Parcel.
 */
package com.gardedex.founderforum.models.program_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place on a venue map: the map image with its size and the marker position, given in percent
 * of the image width and height, and when a delegate was last seen there. Passed to the map
 * screen as a Parcelable.
 */
public class LocationMap implements Parcelable {

    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("location_image")
    @Expose
    private String locationImage;
    @SerializedName("image_width")
    @Expose
    private Integer imageWidth;
    @SerializedName("image_height")
    @Expose
    private Integer imageHeight;
    /**
     * If read as a percent of imageWidth, 25.0 on an 800-wide image puts the marker at x = 200. It
     * is a boxed Double, so an absent value stays null.
     */
    @SerializedName("position_x")
    @Expose
    private Double positionX;
    @SerializedName("position_y")
    @Expose
    private Double positionY;
    @SerializedName("last_seen")
    @Expose
    private String lastSeen;

    public String getLocationName() {
        return locationName;
    }

    public String getAddress() {
        return address;
    }

    public String getLocationImage() {
        return locationImage;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public Double getPositionX() {
        return positionX;
    }

    public Double getPositionY() {
        return positionY;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public LocationMap() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LocationMap(Parcel in) {
        locationName = in.readString();
        address = in.readString();
        locationImage = in.readString();
        // readValue returns null when writeValue wrote a null, so absent sizes and positions come
        // back as null rather than 0.
        imageWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        imageHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        positionX = (Double) in.readValue(Double.class.getClassLoader());
        positionY = (Double) in.readValue(Double.class.getClassLoader());
        lastSeen = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field by field. A new field has to be
        // added at the same place in both methods.
        dest.writeString(locationName);
        dest.writeString(address);
        dest.writeString(locationImage);
        dest.writeValue(imageWidth);
        dest.writeValue(imageHeight);
        dest.writeValue(positionX);
        dest.writeValue(positionY);
        dest.writeString(lastSeen);
    }

    public static final Creator<LocationMap> CREATOR = new Creator<LocationMap>() {
        @Override
        public LocationMap createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in the order they
            // were written.
            return new LocationMap(in);
        }

        @Override
        public LocationMap[] newArray(int size) {
            return new LocationMap[size];
        }
    };
}
