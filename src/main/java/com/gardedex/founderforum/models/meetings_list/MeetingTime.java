/*
 * Represents one proposed meeting slot: location, start and end times as Integers with their
 * display texts, and a clash status. Gson fills it, and it travels inside MeetingSendReceiveData
 * parcels. writeToParcel and the Parcel constructor both list the eight fields in one fixed order,
 * which they must keep in step.
 */
package com.gardedex.founderforum.models.meetings_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingTime implements Parcelable {
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("location_slot")
	@Expose
	private Integer locationSlot;
	@SerializedName("location_title")
	@Expose
	private String locationTitle;
	@SerializedName("meeting_time")
	@Expose
	private Integer meetingTime;
	@SerializedName("meeting_time_text")
	@Expose
	private String meetingTimeText;


	public Integer getId() {
		return id;
	}

	public Integer getLocationSlot() {
		return locationSlot;
	}

	public String getLocationTitle() {
		return locationTitle;
	}

	public Integer getMeetingTime() {
		return meetingTime;
	}

	public String getMeetingTimeText() {
		return meetingTimeText;
	}

	/**
	 * The only setter, letting callers replace the display text after parsing while the numeric
	 * meetingTime stays as parsed.
	 */
	public void setMeetingTimeText(String meetingTimeText) {
		this.meetingTimeText = meetingTimeText;
	}

	public Integer getMeetingEndTime() {
		return meetingEndTime;
	}

	public Integer getClashStatus() {
		return clashStatus;
	}

	/**
	 * Declared after the getters but still mapped by Gson and parcelled like the fields above.
	 */
	@SerializedName("meeting_end_time")
	@Expose
	private Integer meetingEndTime;
	@SerializedName("meeting_end_time_text")
	@Expose
	private String meetingEndTimeText;
	@SerializedName("clash_status")
	@Expose
	private Integer clashStatus;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as id, locationSlot, locationTitle, meetingTime, meetingTimeText,
		// meetingEndTime, meetingEndTimeText, clashStatus; the constructor below reads the same
		// sequence.
		dest.writeValue(this.id);
		dest.writeValue(this.locationSlot);
		dest.writeString(this.locationTitle);
		dest.writeValue(this.meetingTime);
		dest.writeString(this.meetingTimeText);
		dest.writeValue(this.meetingEndTime);
		dest.writeString(this.meetingEndTimeText);
		dest.writeValue(this.clashStatus);
	}

	public MeetingTime() {
	}

	protected MeetingTime(Parcel in) {
		// Each Integer comes back through readValue, which yields null where null was written.
		this.id = (Integer) in.readValue(Integer.class.getClassLoader());
		this.locationSlot = (Integer) in.readValue(Integer.class.getClassLoader());
		this.locationTitle = in.readString();
		this.meetingTime = (Integer) in.readValue(Integer.class.getClassLoader());
		this.meetingTimeText = in.readString();
		this.meetingEndTime = (Integer) in.readValue(Integer.class.getClassLoader());
		this.meetingEndTimeText = in.readString();
		this.clashStatus = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<MeetingTime> CREATOR = new Parcelable.Creator<MeetingTime>() {
		@Override
		public MeetingTime createFromParcel(Parcel source) {
			return new MeetingTime(source);
		}

		@Override
		public MeetingTime[] newArray(int size) {
			return new MeetingTime[size];
		}
	};
}
