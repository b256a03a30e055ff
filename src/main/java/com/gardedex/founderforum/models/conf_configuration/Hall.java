/*
 * A hall with an id and title from Gson plus a local selected flag, made Parcelable so it can
 * travel in Android bundles and intents with its selection kept.
 */
package com.gardedex.founderforum.models.conf_configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hall implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Flat Hierarchy
    @Override
    public int describeContents() {
        return 0;
    }

    // Saving state of variables
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id distinct from zero; the boolean is written as a byte, 1 for
        // true and 0 for false.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    // Empty Constructor
    public Hall() {
        // Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
        // restores it.
        super();
    }

    // Helper Parcelable.Creator
    public static final Parcelable.Creator<Hall> CREATOR = new Parcelable.Creator<Hall>() {

        // Start reading the Object
        @Override
        public Hall createFromParcel(Parcel source) {
            return new Hall(source);
        }

        @Override
        public Hall[] newArray(int size) {
            return new Hall[size];
        }
    };

    // Read in the Object
    protected Hall(Parcel in) {
        // Fields must be read in the order writeToParcel wrote them, id then title then selected;
        // reordering either side corrupts every field after the change.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.selected = in.readByte() != 0;
    }
}
