/*
 * A time slot parsed from a location's "slots" array, plus display-only fields, so one object can
 * serve as a picker row and also travel in an Intent. Only id, startTime and endTime come from
 * JSON; displayTime, locationName, viewType and selected are filled through setters. The Parcel
 * constructor and writeToParcel must stay in step: any added field has to be written and read at
 * the same position, or every later field is read wrongly.
 */
package com.gardedex.founderforum.models.suggest_meeting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A meeting time slot of a location. The picker list also uses it for location header rows (id -1,
 * view type 1); time rows have view type 2. Passed between screens as a Parcelable.
 */
public class Slot implements Parcelable {

    @SerializedName("slot_id")
    @Expose
    private Integer id;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * Not mapped by Gson, so it stays null until a setter fills it; the same holds for the fields
     * below.
     */
    private String displayTime;
    private String locationName;
    private Integer viewType;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Integer getViewType() {
        return viewType;
    }

    public void setViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Slot() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Slot(Parcel in) {
        // readValue paired with writeValue keeps a null id as null, which readInt and writeInt
        // could not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
        displayTime = in.readString();
        locationName = in.readString();
        viewType = (Integer) in.readValue(Integer.class.getClassLoader());
        // The flag travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as selected.
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(displayTime);
        dest.writeString(locationName);
        dest.writeValue(viewType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android uses this to rebuild Slot objects and arrays from a Parcel, for example when a
     * screen reads one back with getParcelableExtra.
     */
    public static final Creator<Slot> CREATOR = new Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel in) {
            return new Slot(in);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };
}
