/*
 * Holds one person's profile, parsed by Gson from an entry of the MustMeetResponse "data" list and
 * made Parcelable so it can be handed between components. Unlike MeetingSendReceiveData, it
 * encodes nullable Integers by hand: a marker byte, 0 for null and 1 for present, followed by the
 * int only when present. The Boolean match flag gets a three-state byte. The Parcel constructor
 * and writeToParcel must stay in lockstep field by field, since one missed marker shifts every
 * later read.
 */
package com.gardedex.founderforum.models.must_meet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardedex.founderforum.models.program_details.LocationMap;

public class MustMeetData implements Parcelable{
	@SerializedName("delegate_id")
	@Expose
	private Integer delegateId;
	@SerializedName("conference")
	@Expose
	private String conference;
	@SerializedName("first_name")
	@Expose
	private String firstName;
	@SerializedName("last_name")
	@Expose
	private String lastName;
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("company")
	@Expose
	private String company;
	@SerializedName("show_participation")
	@Expose
	private Integer showParticipation;
	@SerializedName("can_chat")
	@Expose
	private Integer canChat;
	@SerializedName("can_create_meeting")
	@Expose
	private Integer canCreateMeeting;
	@SerializedName("designation")
	@Expose
	private String designation;
	@SerializedName("experience")
	@Expose
	private String experience;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("linkedin_profile_url")
	@Expose
	private String linkedinProfileUrl;
	@SerializedName("linkedin_profile_title")
	@Expose
	private String linkedinProfileTitle;
	@SerializedName("linkedin_profile_image")
	@Expose
	private String linkedinProfileImage;
	@SerializedName("interests")
	@Expose
	private String interests;
	@SerializedName("source")
	@Expose
	private Integer source;
	@SerializedName("chat_id")
	@Expose
	private Integer chatId;
	@SerializedName("chat_login")
	@Expose
	private String chatLogin;
	@SerializedName("has_visit")
	@Expose
	private Integer hasVisit;
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("last_login_time")
	@Expose
	private Integer lastLoginTime;
	@SerializedName("last_location")
	@Expose
	private String lastLocation;
	/**
	 * Boolean rather than boolean, so null when the key is absent is a third state the parcel must
	 * keep.
	 */
	@SerializedName("match_status")
	@Expose
	private Boolean matchStatus;
	/**
	 * createdAt, updatedAt and lastLoginTime are plain Integers; no time conversion is done on
	 * them here.
	 */
	@SerializedName("created_at")
	@Expose
	private Integer createdAt;
	@SerializedName("updated_at")
	@Expose
	private Integer updatedAt;
	/**
	 * Nested Parcelable from the program_details package, written with writeParcelable so its
	 * class name travels with it.
	 */
	@SerializedName("location_map")
	@Expose
	private LocationMap locationMap;

	/**
	 * The only constructor declared, used by CREATOR to rebuild an instance from a Parcel.
	 */
	protected MustMeetData(Parcel in) {
		// Marker first: 0 means delegateId was null, any other value means an int follows.
		// Example: null is stored as 0 alone, 42 as 1 then 42.
		if (in.readByte() == 0) {
			delegateId = null;
		} else {
			delegateId = in.readInt();
		}
		// Strings need no marker, because readString returns null where writeString wrote null.
		conference = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		type = in.readString();
		company = in.readString();
		if (in.readByte() == 0) {
			showParticipation = null;
		} else {
			showParticipation = in.readInt();
		}
		if (in.readByte() == 0) {
			canChat = null;
		} else {
			canChat = in.readInt();
		}
		if (in.readByte() == 0) {
			canCreateMeeting = null;
		} else {
			canCreateMeeting = in.readInt();
		}
		designation = in.readString();
		experience = in.readString();
		description = in.readString();
		image = in.readString();
		linkedinProfileUrl = in.readString();
		linkedinProfileTitle = in.readString();
		linkedinProfileImage = in.readString();
		interests = in.readString();
		if (in.readByte() == 0) {
			source = null;
		} else {
			source = in.readInt();
		}
		if (in.readByte() == 0) {
			chatId = null;
		} else {
			chatId = in.readInt();
		}
		chatLogin = in.readString();
		if (in.readByte() == 0) {
			hasVisit = null;
		} else {
			hasVisit = in.readInt();
		}
		if (in.readByte() == 0) {
			status = null;
		} else {
			status = in.readInt();
		}
		if (in.readByte() == 0) {
			lastLoginTime = null;
		} else {
			lastLoginTime = in.readInt();
		}
		lastLocation = in.readString();
		// Three-state decode: 0 gives null, 1 gives true, and 2, which the writer uses for false,
		// gives false because 2 == 1 is false.
		byte tmpMatchStatus = in.readByte();
		matchStatus = tmpMatchStatus == 0 ? null : tmpMatchStatus == 1;
		if (in.readByte() == 0) {
			createdAt = null;
		} else {
			createdAt = in.readInt();
		}
		if (in.readByte() == 0) {
			updatedAt = null;
		} else {
			updatedAt = in.readInt();
		}
		// Read last because writeToParcel writes it last; a null LocationMap comes back as null.
		locationMap = in.readParcelable(LocationMap.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every nullable Integer below follows this pattern, and the constructor checks each
		// marker at the same position.
		if (delegateId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(delegateId);
		}
		dest.writeString(conference);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(type);
		dest.writeString(company);
		if (showParticipation == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(showParticipation);
		}
		if (canChat == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(canChat);
		}
		if (canCreateMeeting == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(canCreateMeeting);
		}
		dest.writeString(designation);
		dest.writeString(experience);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(linkedinProfileUrl);
		dest.writeString(linkedinProfileTitle);
		dest.writeString(linkedinProfileImage);
		dest.writeString(interests);
		if (source == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(source);
		}
		if (chatId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(chatId);
		}
		dest.writeString(chatLogin);
		if (hasVisit == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(hasVisit);
		}
		if (status == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(status);
		}
		if (lastLoginTime == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(lastLoginTime);
		}
		dest.writeString(lastLocation);
		// Encodes null as 0, true as 1 and false as 2, matching the decode in the constructor.
		dest.writeByte((byte) (matchStatus == null ? 0 : matchStatus ? 1 : 2));
		if (createdAt == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(createdAt);
		}
		if (updatedAt == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(updatedAt);
		}
		// writeParcelable passes flags on to LocationMap's own writeToParcel.
		dest.writeParcelable(locationMap, flags);
	}

	/**
	 * 0 means no file descriptors among the written values.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Delegates to the Parcel constructor; the framework looks the creator up by this exact field
	 * name.
	 */
	public static final Creator<MustMeetData> CREATOR = new Creator<MustMeetData>() {
		@Override
		public MustMeetData createFromParcel(Parcel in) {
			return new MustMeetData(in);
		}

		@Override
		public MustMeetData[] newArray(int size) {
			return new MustMeetData[size];
		}
	};

	public Integer getDelegateId() {
		return delegateId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getCompany() {
		return company;
	}

	public String getDesignation() {
		return designation;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public Integer getChatId() {
		return chatId;
	}

	/**
	 * May return null, and unboxing it to boolean without a check throws NullPointerException.
	 */
	public Boolean getMatchStatus() {
		return matchStatus;
	}

	public LocationMap getLocationMap() {
		return locationMap;
	}
}
