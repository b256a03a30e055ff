/*
 * Describes one catalogue interest. id and name come from JSON through Gson, while selected is
 * app-side state and the only field with a setter. As a Parcelable, the object keeps its selection
 * together with the id and name when it is passed between components.
 */
package com.gardedex.founderforum.models.my_profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One match interest of the catalogue.
 */
public class MatchInterest implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Starts false on a new object. It travels through the Parcel as a single byte.
     */
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
        dest.writeValue(this.id);
        dest.writeString(this.name);
        // The flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public MatchInterest() {
    }

    protected MatchInterest(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MatchInterest> CREATOR = new Parcelable.Creator<MatchInterest>() {
        @Override
        public MatchInterest createFromParcel(Parcel source) {
            return new MatchInterest(source);
        }

        @Override
        public MatchInterest[] newArray(int size) {
            return new MatchInterest[size];
        }
    };
}
