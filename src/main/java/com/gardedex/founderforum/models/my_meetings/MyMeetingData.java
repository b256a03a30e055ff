package com.gardedex.founderforum.models.my_meetings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booked meeting. sr_id is above 0 for a meeting with a sponsor representative and
 * delegate_id above 0 for one with a delegate. A location_slot of 1 or more means the meeting
 * runs in a location slot from meeting_time to meeting_end_time.
 */
public class MyMeetingData {

	@SerializedName("meeting_id")
	@Expose
	private Integer meetingId;
	/**
	 * A missing sr_id or delegate_id is null, so check for null before testing above 0, which
	 * unboxes.
	 */
	@SerializedName("sr_id")
	@Expose
	private Integer srId;
	@SerializedName("delegate_id")
	@Expose
	private Integer delegateId;
	@SerializedName("purpose")
	@Expose
	private String purpose;
	@SerializedName("meeting_with")
	@Expose
	private String meetingWith;
	/**
	 * This flag is null when the key is absent, and unboxing it without a check throws.
	 */
	@SerializedName("is_created_by_admin")
	@Expose
	private Integer isCreatedByAdmin;
	/**
	 * Below 1 means no location slot. Check for null first, since the >= 1 test unboxes.
	 */
	@SerializedName("location_slot")
	@Expose
	private Integer locationSlot;
	@SerializedName("location_title")
	@Expose
	private String locationTitle;
	@SerializedName("meeting_time")
	@Expose
	private Integer meetingTime;
	/**
	 * Read together with meetingTime only when locationSlot is 1 or more.
	 */
	@SerializedName("meeting_end_time")
	@Expose
	private Integer meetingEndTime;
	@SerializedName("meeting_time_text")
	@Expose
	private String meetingTimeText;

	public Integer getMeetingId() {
		return meetingId;
	}

	public Integer getSrId() {
		return srId;
	}

	public Integer getDelegateId() {
		return delegateId;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getMeetingWith() {
		return meetingWith;
	}

	public Integer getIsCreatedByAdmin() {
		return isCreatedByAdmin;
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

	public Integer getMeetingEndTime() {
		return meetingEndTime;
	}

	public String getMeetingTimeText() {
		return meetingTimeText;
	}

	/**
	 * Lets the display text be replaced after parsing, as MeetingTime does.
	 */
	public void setMeetingTimeText(String meetingTimeText) {
		this.meetingTimeText = meetingTimeText;
	}
}
