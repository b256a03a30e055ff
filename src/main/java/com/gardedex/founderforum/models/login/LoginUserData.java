/*
 * Holds the user record from a login reply. Gson fills each field from the JSON key named in its
 * @SerializedName, and each field is read through a getter that has no matching setter. Nothing
 * here copies, checks or converts the values, so every getter returns exactly what was parsed, or
 * null for a key the JSON lacked.
 */
package com.gardedex.founderforum.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUserData {
	@SerializedName("first_name")
	@Expose
	private String firstName;
	@SerializedName("last_name")
	@Expose
	private String lastName;
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("token")
	@Expose
	private String token;
	@SerializedName("api_token")
	@Expose
	private String apiToken;
	/**
	 * Kept as a String here, while MustMeetData parses the same "chat_id" key as an Integer.
	 */
	@SerializedName("chat_id")
	@Expose
	private String chatId;
	@SerializedName("chat_login")
	@Expose
	private String chatLogin;
	@SerializedName("chat_password")
	@Expose
	private String chatPassword;
	@SerializedName("linkedin_profile_image")
	@Expose
	private String linkedinProfileImage;
	/**
	 * Flags like this one are boxed Integer, not boolean; unboxing one that was absent from the
	 * JSON throws NullPointerException, so callers need a null check before comparing it to an
	 * int.
	 */
	@SerializedName("is_token_saved")
	@Expose
	private Integer isTokenSaved;
	@SerializedName("ua_apid")
	@Expose
	private String uaApid;
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("beacon_major")
	@Expose
	private String beaconMajor;
	@SerializedName("beacon_uuid")
	@Expose
	private String beaconUuid;
	@SerializedName("show_participation")
	@Expose
	private Integer showParticipation;
	@SerializedName("image")
	@Expose
	private String image;
	/**
	 * The four can_* values are parsed independently and nothing here combines them, so
	 * can_create_meeting and its delegate and sponsor variants may each be set on their own.
	 */
	@SerializedName("can_chat")
	@Expose
	private Integer canChat;
	@SerializedName("can_create_meeting")
	@Expose
	private Integer canCreateMeeting;
	@SerializedName("can_create_meeting_with_delegate")
	@Expose
	private Integer canCreateMeetingWithDelegate;
	@SerializedName("can_create_meeting_with_sponsor")
	@Expose
	private Integer canCreateMeetingWithSponsor;
	@SerializedName("show_in_list")
	@Expose
	private Integer showInList;

	public Integer getShowInList() {
		return showInList;
	}

	public Integer getCanChat() {
		return canChat;
	}

	public Integer getCanCreateMeeting() {
		return canCreateMeeting;
	}

	public Integer getCanCreateMeetingWithDelegate() {
		return canCreateMeetingWithDelegate;
	}

	public Integer getCanCreateMeetingWithSponsor() {
		return canCreateMeetingWithSponsor;
	}

	public String getImage() {
		return image;
	}

	public Integer getShowParticipation() {
		return showParticipation;
	}

	public String getBeaconUuid() {
		return beaconUuid;
	}

	public String getBeaconMajor() {
		return beaconMajor;
	}

	public String getUaApid() {
		return uaApid;
	}

	public Integer getIsTokenSaved() {
		return isTokenSaved;
	}

	public Integer getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getType() {
		return type;
	}

	public String getLinkedinProfileImage() {
		return linkedinProfileImage;
	}

	public String getToken() {
		return token;
	}

	public String getApiToken() {
		return apiToken;
	}

	public String getChatId() {
		return chatId;
	}

	public String getChatLogin() {
		return chatLogin;
	}

	public String getChatPassword() {
		return chatPassword;
	}
}
