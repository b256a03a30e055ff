/*
 * Groups a user's meetings as Gson parses them: requests sent and received as
 * MeetingSendReceiveData lists, booked meetings as MyMeetingData, plus two server-supplied limit
 * messages. Each getter hands back the parsed list itself, so changes a caller makes show up in
 * this object.
 */
package com.gardedex.founderforum.models.meetings_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.my_meetings.MyMeetingData;

import java.util.List;

public class MeetingListData {
	@SerializedName("send")
	@Expose
	private List<MeetingSendReceiveData> send;
	@SerializedName("received")
	@Expose
	private List<MeetingSendReceiveData> received;
	/**
	 * Uses the my_meetings model rather than MeetingSendReceiveData.
	 */
	@SerializedName("booked")
	@Expose
	private List<MyMeetingData> booked;
	@SerializedName("delegate_limit_message")
	@Expose
	private String delegateLimitMessage;
	@SerializedName("sr_limit_message")
	@Expose
	private String srLimitMessage;

	public List<MeetingSendReceiveData> getReceived() {
		return received;
	}

	public List<MeetingSendReceiveData> getSend() {
		return send;
	}

	public List<MyMeetingData> getBooked() {
		return booked;
	}

	public String getDelegateLimitMessage() {
		return delegateLimitMessage;
	}

	public String getSrLimitMessage() {
		return srLimitMessage;
	}



}
