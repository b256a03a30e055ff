/*
 * Describes one meeting request, filled by Gson from JSON and made Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because a Parcel carries no field names. CREATOR calls that constructor when
 * the system rebuilds the object, and each proposed slot is a Parcelable MeetingTime, so the list
 * can go through writeList.
 */
package com.gardedex.founderforum.models.meetings_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MeetingSendReceiveData implements Parcelable {
	@SerializedName("parent_id")
	@Expose
	private Integer parentId;
	@SerializedName("meeting_id")
	@Expose
	private Integer meetingId;
	@SerializedName("conference_id")
	@Expose
	private Integer conferenceId;
	@SerializedName("from_delegate_id")
	@Expose
	private Integer fromDelegateId;
	@SerializedName("from_sr_id")
	@Expose
	private Integer fromSrId;
	@SerializedName("to_delegate_id")
	@Expose
	private Integer toDelegateId;
	@SerializedName("to_sr_id")
	@Expose
	private Integer toSrId;
	@SerializedName("purpose")
	@Expose
	private String purpose;
	@SerializedName("meeting_with")
	@Expose
	private String meetingWith;
	/**
	 * Starts as an empty list; the public no-arg constructor lets Gson run field initialisers, so
	 * the list stays empty rather than null when the "time" key is absent.
	 */
	@SerializedName("time")
	@Expose
	private List<MeetingTime> times = new ArrayList<>();
	@SerializedName("requested_by")
	@Expose
	private String requestedBy;
	@SerializedName("is_created_by_admin")
	@Expose
	private Integer isCreatedByAdmin;
	@SerializedName("meeting_with_user_image")
	@Expose
	private String meetingWithUserImage;

	public Integer getIsCreatedByAdmin() {
		return isCreatedByAdmin;
	}

	public Integer getParentId() {
		return parentId;
	}

	public Integer getMeetingId() {
		return meetingId;
	}

	public Integer getFromDelegateId() {
		return fromDelegateId;
	}

	public Integer getToDelegateId() {
		return toDelegateId;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getMeetingWith() {
		return meetingWith;
	}

	public List<MeetingTime> getTimes() {
		return times;
	}

	public Integer getFromSrId() {
		return fromSrId;
	}

	public Integer getToSrId() {
		return toSrId;
	}

	public String getMeetingWithUserImage() {
		return meetingWithUserImage;
	}

	/**
	 * 0 means none of the written values holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before each Integer, so null values survive the round trip
		// and readValue returns them as null.
		dest.writeValue(this.parentId);
		dest.writeValue(this.meetingId);
		dest.writeValue(this.conferenceId);
		dest.writeValue(this.fromDelegateId);
		dest.writeValue(this.fromSrId);
		dest.writeValue(this.toDelegateId);
		dest.writeValue(this.toSrId);
		dest.writeString(this.purpose);
		dest.writeString(this.meetingWith);
		// writeList writes each MeetingTime with its class name; the reader passes MeetingTime's
		// class loader to resolve it.
		dest.writeList(this.times);
		dest.writeString(this.requestedBy);
		dest.writeValue(this.isCreatedByAdmin);
		dest.writeString(this.meetingWithUserImage);
	}

	public MeetingSendReceiveData() {
	}

	/**
	 * Reads in exactly the order writeToParcel wrote: seven Integers, two Strings, the time list,
	 * requestedBy, isCreatedByAdmin, then the image string; a new field must go in at the same
	 * position in both methods.
	 */
	protected MeetingSendReceiveData(Parcel in) {
		this.parentId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.meetingId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.conferenceId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.fromDelegateId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.fromSrId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.toDelegateId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.toSrId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.purpose = in.readString();
		this.meetingWith = in.readString();
		// readList appends into an existing list, so a fresh one is created first.
		this.times = new ArrayList<>();
		in.readList(this.times, MeetingTime.class.getClassLoader());
		this.requestedBy = in.readString();
		this.isCreatedByAdmin = (Integer) in.readValue(Integer.class.getClassLoader());
		this.meetingWithUserImage = in.readString();
	}

	/**
	 * Required by Parcelable; newArray only sizes an array whose slots start as null.
	 */
	public static final Parcelable.Creator<MeetingSendReceiveData> CREATOR = new Parcelable.Creator<MeetingSendReceiveData>() {
		@Override
		public MeetingSendReceiveData createFromParcel(Parcel source) {
			return new MeetingSendReceiveData(source);
		}

		@Override
		public MeetingSendReceiveData[] newArray(int size) {
			return new MeetingSendReceiveData[size];
		}
	};
}
