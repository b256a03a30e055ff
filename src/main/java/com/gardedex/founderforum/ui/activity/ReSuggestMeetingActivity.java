/*
 * Lets the user answer an existing meeting with new proposed times, picked location slots, or
 * both, chosen by the "meeting_type" setting in the "spf_config_data" preferences. The meeting to
 * answer comes in as the "meeting_data" extra; its purpose is shown locked and its ids are copied
 * into the request. Slot data flows in a loop: the presenter delivers locations to
 * showMeetingSlots, the list goes to MeetingLocationTimeSlotsActivity, and the edited list comes
 * back in onActivityResult, where the selected entries drive refreshSlotViews. Time fields are
 * filled by a date dialog followed by a time dialog, with editingSlot telling them which field to
 * write. On submit, validateInput gates buildSuggestPayload, and which input section is visible
 * decides whether times or slot ids are sent.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.meetings_list.MeetingSendReceiveData;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeModel;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeSlotData;
import com.gardedex.founderforum.models.suggest_meeting.Slot;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.mvp.contract.MeetingContract;
import com.gardedex.founderforum.mvp.contract.MeetingPresenterImpl;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReSuggestMeetingActivity extends FFBaseActivity implements View.OnClickListener, MeetingContract.MeetingScreen {

    /**
     * Only assigned through setPresenter; it is used for loading locations and for the submit
     * call.
     */
    private MeetingPresenterImpl presenter;
    private String tag = this.getClass().getSimpleName();
    private View separatorMeetingType;
    private View standardMeetingLayout, selectedLocationTimeLayout;
    private TextView selectLocationText;
    View locationTimeOneLayout, locationTimeTwoLayout, locationTimeThreeLayout;
    View lineOne, lineTwo, lineThree, lineHeading;
    View crossOne, crossTwo, crossThree;
    TextView locationOne, locationTwo, locationThree;
    TextView timeOne, timeTwo, timeThree;
    TextView textHeading;
    private EditText editPurpose;
    private EditText editTimeOne, editTimeTwo, editTimeThree;
    /**
     * Which time field (1, 2 or 3) the date and time dialogs read their preset from and write back
     * to; onClick sets it before opening the date dialog.
     */
    int editingSlot = 1;
    private int meetingType;
    /**
     * Flattened list for the slot picker screen: a header entry (id -1, view type 1) for each
     * location, followed by that location's slots (view type 2); it is replaced wholesale by the
     * list the picker returns.
     */
    private ArrayList<Slot> locationTimeSlots = new ArrayList<>();
    /**
     * Entries of locationTimeSlots marked selected, in list order; only the first three are drawn,
     * and the position of each drawn entry is what its cross button removes.
     */
    private ArrayList<Slot> selectedSlots = new ArrayList<>();
    private MeetingSendReceiveData meetingData;

    /**
     * Must be called before onCreate's loadLocations call, since nothing else assigns the
     * presenter field.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {
        presenter = (MeetingPresenterImpl) basePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_meeting);
        showToolbarWithTitleRes(true, true, R.string.title_suggext_meeting);

        // An empty default means no image is loaded and the sender avatar stays as the layout
        // defines it.
        String userImage = PrefsUtils.getString(this, "spf_user_data", "user_image", "");
        separatorMeetingType = findViewById(R.id.layout_seperator_meeting_type);
        standardMeetingLayout = findViewById(R.id.layout_standard_meeting);
        selectedLocationTimeLayout = findViewById(R.id.layout_selected_location_time);
        locationTimeOneLayout = findViewById(R.id.layout_location_time_one);
        locationTimeTwoLayout = findViewById(R.id.layout_location_time_two);
        locationTimeThreeLayout = findViewById(R.id.layout_location_time_three);
        lineOne = findViewById(R.id.line_one);
        lineTwo = findViewById(R.id.line_two);
        lineThree = findViewById(R.id.line_three);
        lineHeading = findViewById(R.id.line_heading);
        crossOne = findViewById(R.id.img_cross_one);
        crossTwo = findViewById(R.id.img_cross_two);
        crossThree = findViewById(R.id.img_cross_three);

        ImageView img_profile_from = (ImageView) findViewById(R.id.image_profile_from);
        ImageView img_profile_to = (ImageView) findViewById(R.id.image_profile_to);
        TextView textIntro = (TextView) findViewById(R.id.tv_meeting_intro);
        textHeading = (TextView) findViewById(R.id.text_heading);
        locationOne = (TextView) findViewById(R.id.location_one);
        locationTwo = (TextView) findViewById(R.id.location_two);
        locationThree = (TextView) findViewById(R.id.location_three);
        timeOne = (TextView) findViewById(R.id.time_one);
        timeTwo = (TextView) findViewById(R.id.time_two);
        timeThree = (TextView) findViewById(R.id.time_three);
        selectLocationText = (TextView) findViewById(R.id.text_select_meeting_location);
        TextView textSubmit = (TextView) findViewById(R.id.text_submit);
        editPurpose = (EditText) findViewById(R.id.edit_text_meeting_purpose);
        editTimeOne = (EditText) findViewById(R.id.edit_text_time_one);
        editTimeTwo = (EditText) findViewById(R.id.edit_text_time_two);
        editTimeThree = (EditText) findViewById(R.id.edit_text_time_three);

        // The three cross buttons are not registered here; refreshSlotViews attaches their
        // listener when it shows a selected slot.
        selectLocationText.setOnClickListener(this);
        textSubmit.setOnClickListener(this);
        editTimeOne.setOnClickListener(this);
        editTimeTwo.setOnClickListener(this);
        editTimeThree.setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            // meetingData is read without a null check below and in buildSuggestPayload, so
            // this screen must be started with a "meeting_data" extra; with no extras at all,
            // onCreate fails at the first of those reads.
            meetingData = getIntent().getParcelableExtra("meeting_data");
            editPurpose.setText(meetingData.getPurpose());
            // The purpose comes from the meeting being answered and cannot be edited, so the
            // purpose check in validateInput passes whenever that value is non-empty.
            editPurpose.setEnabled(false);
            editPurpose.setFocusable(false);
        }

        if (!StringUtils.isEmpty(userImage)) {
            Picasso.with(this).load(userImage)
                    .error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile)
                    .into(img_profile_from);
        }
        if (!StringUtils.isEmpty(meetingData.getMeetingWithUserImage())) {
            Picasso.with(this).load(meetingData.getMeetingWithUserImage())
                    .error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile)
                    .into(img_profile_to);
        }
        // The intro line is shown only when the config value is non-empty; otherwise it takes no
        // space.
        if (!StringUtils.isEmpty(getConfigValue(5))) {
            textIntro.setText(getConfigValue(5));
            textIntro.setVisibility(View.VISIBLE);
        } else {
            textIntro.setVisibility(View.GONE);
        }

        setupMeetingTypeVisibility();

        // The constructor's result is discarded; the next lines depend on the presenter having
        // reached the field through setPresenter during this construction.
        new MeetingPresenterImpl(this, this);

        // Type 1 uses only typed times, so no location data is requested for it.
        if (meetingType != 1) {
            presenter.loadLocations();
        }
    }

    // meeting type 1: proposed times only, 2: location slots only, 3: both
    private void setupMeetingTypeVisibility() {
        // Missing preference means type 1. Any value other than 1, 2 or 3 matches no case and
        // leaves all three views as the layout inflates them.
        meetingType = PrefsUtils.getInt(this, "spf_config_data", "meeting_type", 1);
        Log.d(tag, "checkMeetingEnbaledType--> " + meetingType);
        switch (meetingType) {
            case 1:
                standardMeetingLayout.setVisibility(View.VISIBLE);
                separatorMeetingType.setVisibility(View.GONE);
                selectLocationText.setVisibility(View.GONE);
                break;
            case 2:
                selectLocationText.setVisibility(View.VISIBLE);
                separatorMeetingType.setVisibility(View.GONE);
                standardMeetingLayout.setVisibility(View.GONE);
                break;
            case 3:
                selectLocationText.setVisibility(View.VISIBLE);
                separatorMeetingType.setVisibility(View.VISIBLE);
                standardMeetingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showMeetingSlots(MeetingLocationTimeModel response) {
        // Cleared first so a repeated delivery rebuilds the list instead of appending duplicates.
        locationTimeSlots.clear();
        if (!response.getResponse().getData().isEmpty()) {
            for (MeetingLocationTimeSlotData datum : response.getResponse().getData()) {
                // header row showing the location name
                Slot slotShowName = new Slot();
                // Id -1 marks a header row; buildSuggestPayload relies on this to leave headers
                // out of the slot ids.
                slotShowName.setId(-1);
                slotShowName.setLocationName(datum.getLocationName());
                slotShowName.setViewType(1);
                locationTimeSlots.add(slotShowName);
                // Each slot is stamped with its location name so it can be shown on its own once
                // selected.
                for (Slot slot : datum.getSlots()) {
                    slot.setLocationName(datum.getLocationName());
                    slot.setViewType(2);
                    locationTimeSlots.add(slot);
                }
            }

        } else {
            // With no locations, all sections are shown but the location link is dimmed to 0.5
            // alpha, which onClick treats as disabled.
            standardMeetingLayout.setVisibility(View.VISIBLE);
            separatorMeetingType.setVisibility(View.VISIBLE);
            selectLocationText.setVisibility(View.VISIBLE);
            selectLocationText.setAlpha(0.5f);
        }
    }

    @Override
    public void showMessage(String message) {
        // The OK button returns result code 119 to the caller and closes the screen, so every
        // message from the view contract ends this screen.
        AppUtils.showOkDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(119);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_submit:
                if (validateInput()) {
                    presenter.suggestMeeting(buildSuggestPayload());
                }
                break;
            case R.id.text_select_meeting_location:
                // Opens the slot picker only at full alpha; showMeetingSlots dims it to 0.5 when
                // there are no locations, which makes this a no-op.
                if (selectLocationText.getAlpha() == 1) {
                    Intent meetingTimeSlotIntent = new Intent(this, MeetingLocationTimeSlotsActivity.class);
                    meetingTimeSlotIntent.putParcelableArrayListExtra("location_time_data", locationTimeSlots);
                    // Request code 123 is matched in onActivityResult; the picker must return the
                    // whole list under the same "location_time_data" key.
                    startActivityForResult(meetingTimeSlotIntent, 123);
                }
                break;
            // editingSlot must be set before the dialog opens, because both dialogs and
            // applySelectedTime read it to pick the field.
            case R.id.edit_text_time_one:
                editingSlot = 1;
                showDatePicker();
                break;
            case R.id.edit_text_time_two:
                editingSlot = 2;
                showDatePicker();
                break;
            case R.id.edit_text_time_three:
                editingSlot = 3;
                showDatePicker();
                break;
            // Each cross button carries its slot id and list position as view tags set in
            // refreshSlotViews.
            case R.id.img_cross_one:
                removeSelectedSlot(v);
                break;
            case R.id.img_cross_two:
                removeSelectedSlot(v);
                break;
            case R.id.img_cross_three:
                removeSelectedSlot(v);
                break;
        }
    }

    /**
     * Returns true only when the rules for the current meeting type pass; on failure it shows a
     * message for the first rule broken. At least one of the three time fields must be filled for
     * time-based input, or at least one slot selected for slot-based input. For type 3 the visible
     * section decides which rule applies; if neither section is visible, or the type is outside 1
     * to 3, it returns false with no message.
     */
    private boolean validateInput() {
        boolean isValid = false;

        if (meetingType == 1) {//validation for time
            if (StringUtils.isEmpty(editPurpose.getText().toString().trim())) {
                showMessageDialog(getString(R.string.valid_meeting_purpose));
            } else if (StringUtils.isEmpty(editTimeOne.getText().toString().trim()) &&
                    StringUtils.isEmpty(editTimeTwo.getText().toString().trim()) &&
                    StringUtils.isEmpty(editTimeThree.getText().toString().trim())) {
                showMessageDialog(getString(R.string.valid_time_msg));
            } else {
                isValid = true;
            }
        } else if (meetingType == 2) {//validation for slots
            if (StringUtils.isEmpty(editPurpose.getText().toString().trim())) {
                showMessageDialog(getString(R.string.valid_meeting_purpose));
            } else if (selectedSlots.isEmpty()) {
                showMessageDialog(getString(R.string.valid_time_msg_slot));
            } else {
                isValid = true;
            }
        } else if (meetingType == 3) {
            // Standard is checked first, so while both sections are visible (no slot selected yet)
            // the time rule applies; refreshSlotViews hides the standard section once a slot is
            // selected.
            if (standardMeetingLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils.isEmpty(editPurpose.getText().toString().trim())) {
                    showMessageDialog(getString(R.string.valid_meeting_purpose));
                } else if (StringUtils.isEmpty(editTimeOne.getText().toString().trim()) &&
                        StringUtils.isEmpty(editTimeTwo.getText().toString().trim()) &&
                        StringUtils.isEmpty(editTimeThree.getText().toString().trim())) {
                    showMessageDialog(getString(R.string.valid_time_msg));
                } else {
                    isValid = true;
                }
            } else if (selectedLocationTimeLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils.isEmpty(editPurpose.getText().toString().trim())) {
                    showMessageDialog(getString(R.string.valid_meeting_purpose));
                } else if (selectedSlots.isEmpty()) {
                    showMessageDialog(getString(R.string.valid_time_msg_slot));
                } else {
                    isValid = true;
                }
            }
        }

        return isValid;
    }

    /**
     * Presets the date dialog from the current text of the field being edited, so an already
     * chosen value reopens at that date.
     */
    public void showDatePicker() {
        Calendar calendar = null;
        if (editingSlot == 1) {
            calendar = AppUtils.parseDateTime(editTimeOne.getText().toString().trim());
        } else if (editingSlot == 2) {
            calendar = AppUtils.parseDateTime(editTimeTwo.getText().toString().trim());
        } else if (editingSlot == 3) {
            calendar = AppUtils.parseDateTime(editTimeThree.getText().toString().trim());
        }
        assert calendar != null;

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
                        Log.d(tag, "onDateSet --> " + android.os.Build.VERSION.SDK_INT);
                        // On JELLY_BEAN and later the time dialog opens only while the date picker
                        // view is still shown; on older versions it opens unconditionally.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            if (view.isShown()) {
                                // Calendar months are 0-based, so March arrives as 2 and is passed
                                // on as 3.
                                showTimePicker(year, month + 1, day);
                            }
                        } else {
                            showTimePicker(year, month + 1, day);
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // Dates before today cannot be picked; subtracting one second keeps today itself
        // selectable.
        datePickerDialog.getDatePicker().setMinDate(AppUtils.getCurrentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public void showTimePicker(final int year, final int month, final int day) {
        Calendar calendar = null;
        if (editingSlot == 1) {
            calendar = AppUtils.parseDateTime(editTimeOne.getText().toString().trim());
        } else if (editingSlot == 2) {
            calendar = AppUtils.parseDateTime(editTimeTwo.getText().toString().trim());
        } else if (editingSlot == 3) {
            calendar = AppUtils.parseDateTime(editTimeThree.getText().toString().trim());
        }
        assert calendar != null;
        // Hour and minute are preset from the field's current value, and the final true argument
        // makes the dialog use 24-hour time.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(ReSuggestMeetingActivity.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minuteOfHour) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            if (view.isShown()) {
                                applySelectedTime(hourOfDay, minuteOfHour, year, month, day);
                            }
                        } else {
                            applySelectedTime(hourOfDay, minuteOfHour, year, month, day);
                        }
                    }
                }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Zero-pads each part to two digits and joins them as day, month, year, then hour:minute,
     * converts that with AppUtils.convertDateFormat, and writes it to the field chosen by
     * editingSlot. A value that AppUtils.isFutureDateTime rejects is dropped, leaving the field
     * unchanged with no message.
     */
    private void applySelectedTime(int hourOfDay, int minuteOfDay, int year, int month, int day) {
        String mins = String.valueOf(minuteOfDay);
        if (minuteOfDay < 10) {
            mins = "0" + minuteOfDay;
        }
        String hours = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hours = "0" + hourOfDay;
        }
        String dayStr = String.valueOf(day);
        if (day < 10) {
            dayStr = "0" + day;
        }
        String monthStr = String.valueOf(month);
        if (month < 10) {
            monthStr = "0" + month;
        }

        // For example, day 7, month 3, hour 9 and minute 5 give "07 03 ", then the year, then "
        // 09:05".
        String dateTimeStr = dayStr + " " + monthStr + " " + year + " " + hours + ":" + mins;
        dateTimeStr = AppUtils.convertDateFormat(dateTimeStr);

        if (AppUtils.isFutureDateTime(this, dateTimeStr)) {
            if (editingSlot == 1) {
                editTimeOne.setText(dateTimeStr);
            } else if (editingSlot == 2) {
                editTimeTwo.setText(dateTimeStr);
            } else if (editingSlot == 3) {
                editTimeThree.setText(dateTimeStr);
            }
        }

        Log.d(tag, "onTimeSet --> " + hours + " : " + mins);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker that returns no data leaves both lists and the views untouched.
        if (requestCode == 123 && data != null) {

            locationTimeSlots.clear();
            selectedSlots.clear();
            List<Slot> list = data.getParcelableArrayListExtra("location_time_data");

            // Both lists are rebuilt from the returned one, so deselections made in the picker
            // remove slots here too.
            locationTimeSlots.addAll(list);

            for (Slot slot : list) {
                if (slot.isSelected()) {
                    selectedSlots.add(slot);
                }
            }

            refreshSlotViews();

            // Clearing the returned list after copying does not empty locationTimeSlots or
            // selectedSlots, which hold their own references to the slots.
            list.clear();
        }
    }

    /**
     * The id tag clears the selected flag on the matching entries of locationTimeSlots, so the
     * picker shows the slot as free next time; the position tag removes the entry from
     * selectedSlots. The views are then redrawn, and the cross buttons get fresh positions.
     */
    private void removeSelectedSlot(View view) {
        try {
            Integer slotId = (Integer) view.getTag(R.id.tag_slot_id);
            int position = (int) view.getTag(R.id.tag_slot_position);

            for (Slot slot : locationTimeSlots) {
                if (slot.getId().equals(slotId)) {
                    slot.setSelected(false);
                }
            }
            Log.d(tag, "removeSelectedSlot--> " + slotId + " -- " + position + " -- " + selectedSlots.size());
            // Removes by index, not by object, because position is an unboxed int; with two
            // selected slots, tapping the second cross removes index 1.
            selectedSlots.remove(position);
            Log.d(tag, "removeSelectedSlot--> " + slotId + " -- " + position + " -- " + selectedSlots.size());
            refreshSlotViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three rows are hidden first so slots removed since the last call disappear; only rows
     * for existing selections are shown again.
     */
    private void refreshSlotViews() {
        locationTimeOneLayout.setVisibility(View.GONE);
        lineOne.setVisibility(View.GONE);
        locationTimeTwoLayout.setVisibility(View.GONE);
        lineTwo.setVisibility(View.GONE);
        locationTimeThreeLayout.setVisibility(View.GONE);
        lineThree.setVisibility(View.GONE);

        // With no selection, type 3 shows the standard time section again, so the user can fall
        // back to typed times.
        if (selectedSlots.isEmpty()) {
            if (meetingType == 3) {
                standardMeetingLayout.setVisibility(View.VISIBLE);
                separatorMeetingType.setVisibility(View.VISIBLE);
            }
            selectLocationText.setText(R.string.select_meeting_location);
            selectedLocationTimeLayout.setVisibility(View.GONE);
            lineHeading.setVisibility(View.GONE);
            textHeading.setVisibility(View.GONE);
        } else {
            standardMeetingLayout.setVisibility(View.GONE);
            separatorMeetingType.setVisibility(View.GONE);
            selectedLocationTimeLayout.setVisibility(View.VISIBLE);
            lineHeading.setVisibility(View.VISIBLE);
            textHeading.setVisibility(View.VISIBLE);
            selectLocationText.setText(R.string.change_meeting_location);
            // Only the first three selected slots get a row; any further selections are kept in
            // selectedSlots and still sent, but are not drawn.
            int i = 0;
            for (Slot slot : selectedSlots) {
                if (i == 0) {
                    locationTimeOneLayout.setVisibility(View.VISIBLE);
                    lineOne.setVisibility(View.VISIBLE);
                    crossOne.setVisibility(View.VISIBLE);
                    locationOne.setText(slot.getLocationName());
                    timeOne.setText(slot.getDisplayTime());
                    // Position i matches this slot's index in selectedSlots at draw time, which
                    // removeSelectedSlot uses to remove it.
                    crossOne.setTag(R.id.tag_slot_id, slot.getId());
                    crossOne.setTag(R.id.tag_slot_position, i);
                    crossOne.setOnClickListener(this);
                } else if (i == 1) {
                    locationTimeTwoLayout.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);
                    crossTwo.setVisibility(View.VISIBLE);
                    locationTwo.setText(slot.getLocationName());
                    timeTwo.setText(slot.getDisplayTime());
                    crossTwo.setTag(R.id.tag_slot_id, slot.getId());
                    crossTwo.setTag(R.id.tag_slot_position, i);
                    crossTwo.setOnClickListener(this);
                } else if (i == 2) {
                    locationTimeThreeLayout.setVisibility(View.VISIBLE);
                    lineThree.setVisibility(View.VISIBLE);
                    crossThree.setVisibility(View.VISIBLE);
                    locationThree.setText(slot.getLocationName());
                    timeThree.setText(slot.getDisplayTime());
                    crossThree.setTag(R.id.tag_slot_id, slot.getId());
                    crossThree.setTag(R.id.tag_slot_position, i);
                    crossThree.setOnClickListener(this);
                }
                i++;
            }
        }
    }

    /**
     * Builds the JSON string for the submit call from the meeting's ids, the purpose, and either
     * the proposed times or the selected slot ids.
     */
    private String buildSuggestPayload() {
        JSONObject suggestMeetingPayload = new JSONObject();
        try {
            suggestMeetingPayload.put("meeting_id", meetingData.getMeetingId());
            suggestMeetingPayload.put("parent_id", meetingData.getParentId());
            // A delegate recipient takes priority over the other id; if neither is positive, no
            // recipient key is written.
            if (meetingData.getToDelegateId() > 0) {
                suggestMeetingPayload.put("to_delegate_id", meetingData.getToDelegateId());
            } else if (meetingData.getToSrId() > 0) {
                suggestMeetingPayload.put("to_sr_id", meetingData.getToSrId());
            }
            suggestMeetingPayload.put("purpose", editPurpose.getText().toString().trim());
            // The visible section decides the content: typed times win while the standard section
            // shows; otherwise slot ids are sent. If neither shows, only ids and purpose go out.
            if (standardMeetingLayout.getVisibility() == View.VISIBLE) {
                // proposed times
                ArrayList<String> timeSlots = new ArrayList<>();
                if (!StringUtils.isEmpty(editTimeOne.getText().toString().trim())) {
                    timeSlots.add(editTimeOne.getText().toString().trim());
                }
                if (!StringUtils.isEmpty(editTimeTwo.getText().toString().trim())) {
                    timeSlots.add(editTimeTwo.getText().toString().trim());
                }
                if (!StringUtils.isEmpty(editTimeThree.getText().toString().trim())) {
                    timeSlots.add(editTimeThree.getText().toString().trim());
                }
                suggestMeetingPayload.put("time", new JSONArray(timeSlots));
            } else if (selectedLocationTimeLayout.getVisibility() == View.VISIBLE) {
                // selected location slots, skipping header rows
                ArrayList<Integer> locationSlotIds = new ArrayList<>();
                for (Slot slot : selectedSlots) {
                    // Header rows carry id -1 and are left out, so only real slot ids are sent.
                    if (slot.getId() != -1) {
                        locationSlotIds.add(slot.getId());
                    }
                }

                suggestMeetingPayload.put("location_slot", new JSONArray(locationSlotIds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "suggestMeetingPayload -- >" + suggestMeetingPayload.toString());
        return suggestMeetingPayload.toString();
    }
}
