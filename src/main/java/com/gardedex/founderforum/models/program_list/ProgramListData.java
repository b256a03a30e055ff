/*
 * Gson fills the annotated fields from each entry of the session list. The fields without
 * @SerializedName hold values that the screens set through setters: calendar id, rating, time and
 * day labels, slot bounds and list positions. Every field has both a getter and a setter except
 * three cases. isRegistered has only a getter, while slotPosition, listPosition and groupEndTime
 * have only setters.
 */
package com.gardedex.founderforum.models.program_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One session of the programme, as sent by the session list API and as cached in programListTable.
 * The fields without a JSON key are display and layout values the screens compute.
 */
public class ProgramListData {

    @SerializedName("session_id")
    @Expose
    private Integer sessionId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("session_day")
    @Expose
    private String sessionDay;
    @SerializedName("speaker_name")
    @Expose
    private String speakerName;
    @SerializedName("speaker_count")
    @Expose
    private Integer speakerCount;
    /**
     * Boxed Integer, so a missing key leaves null, and any arithmetic on start_date or end_date
     * needs a null check before unboxing.
     */
    @SerializedName("start_date")
    @Expose
    private Integer startDate;
    @SerializedName("end_date")
    @Expose
    private Integer endDate;
    @SerializedName("seat_limit")
    @Expose
    private Integer seatLimit;
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * Parsed from is_registered but has no setter, so after parsing it changes only through Gson.
     */
    @SerializedName("is_registered")
    @Expose
    private Integer isRegistered;
    /**
     * show_qna, show_sharing and show_add_to_calendar are numeric flags with setters, so a screen
     * can override the values the server sent.
     */
    @SerializedName("show_qna")
    @Expose
    private Integer showQna;
    @SerializedName("show_sharing")
    @Expose
    private Integer showSharing;
    @SerializedName("show_add_to_calendar")
    @Expose
    private Integer showAddToCalendar;
    /**
     * Stored as sent. Nothing here interprets deleted or updated_at, so any caller that decides to
     * drop or refresh a cached row reads them directly.
     */
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    /**
     * Defaults to 0 when constructed, and a missing key keeps that 0. An explicit "hall_id": null
     * in the reply still makes Gson set the field to null.
     */
    @SerializedName("hall_id")
    @Expose
    private Integer hallId = 0;
    @SerializedName("hall_name")
    @Expose
    private String hallName;
    /**
     * session_order is kept as sent. The class defines no ordering or comparison, so sorting by it
     * is up to callers.
     */
    @SerializedName("session_order")
    @Expose
    private Integer sessionOrder;
    /**
     * is_generic_session, like the other flag fields, is an Integer rather than a boolean, so
     * callers compare it to a number and handle null.
     */
    @SerializedName("is_generic_session")
    @Expose
    private Integer isGenericSession;
    private String calendarId;
    /**
     * Primitive float, so it starts at 0.0 and cannot be null, unlike the boxed fields.
     */
    private float rating;
    private String timeLabel;
    private String dayLabel;
    /**
     * slotStart and slotEnd are Strings while startDate and endDate are Integers, so any time
     * formatting has to happen before these setters are called.
     */
    private String slotStart;
    private String slotEnd;
    /**
     * slotPosition, listPosition and groupEndTime have setters only; nothing in this class reads
     * them back.
     */
    private Integer slotPosition;
    private Integer listPosition;
    private Integer groupEndTime;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSessionDay() {
        return sessionDay;
    }

    public void setSessionDay(String sessionDay) {
        this.sessionDay = sessionDay;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public Integer getSpeakerCount() {
        return speakerCount;
    }

    public void setSpeakerCount(Integer speakerCount) {
        this.speakerCount = speakerCount;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public void setStartDate(Integer startDate) {
        this.startDate = startDate;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public Integer getSeatLimit() {
        return seatLimit;
    }

    public void setSeatLimit(Integer seatLimit) {
        this.seatLimit = seatLimit;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIsRegistered() {
        return isRegistered;
    }

    public Integer getShowQna() {
        return showQna;
    }

    public void setShowQna(Integer showQna) {
        this.showQna = showQna;
    }

    public Integer getShowSharing() {
        return showSharing;
    }

    public void setShowSharing(Integer showSharing) {
        this.showSharing = showSharing;
    }

    public Integer getShowAddToCalendar() {
        return showAddToCalendar;
    }

    public void setShowAddToCalendar(Integer showAddToCalendar) {
        this.showAddToCalendar = showAddToCalendar;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getHallId() {
        return hallId;
    }

    public void setHallId(Integer hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public Integer getSessionOrder() {
        return sessionOrder;
    }

    public void setSessionOrder(Integer sessionOrder) {
        this.sessionOrder = sessionOrder;
    }

    public Integer getIsGenericSession() {
        return isGenericSession;
    }

    public void setIsGenericSession(Integer isGenericSession) {
        this.isGenericSession = isGenericSession;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public String getSlotStart() {
        return slotStart;
    }

    public void setSlotStart(String slotStart) {
        this.slotStart = slotStart;
    }

    public String getSlotEnd() {
        return slotEnd;
    }

    public void setSlotEnd(String slotEnd) {
        this.slotEnd = slotEnd;
    }

    public void setSlotPosition(Integer slotPosition) {
        this.slotPosition = slotPosition;
    }

    public void setListPosition(Integer listPosition) {
        this.listPosition = listPosition;
    }

    public void setGroupEndTime(Integer groupEndTime) {
        this.groupEndTime = groupEndTime;
    }
}
