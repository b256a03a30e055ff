/*
 * Lets a user propose a meeting to another delegate or to a sponsor representative, either by
 * typing up to three date-times, by choosing preset location time slots from a separate picker
 * screen, or, when configured, by either route. onCreate reads the caller's extras and the stored
 * meeting type, then shows the matching section and asks the presenter for location slots when
 * slots are in use. The presenter returns them through showMeetingSlots, which flattens them into
 * locationTimeSlots; that list goes to the picker and comes back in onActivityResult, where the
 * chosen entries fill selectedSlots. Submitting runs validateInput and then
 * buildSuggestMeetingPayload, which decides between typed times and slot ids by which section is
 * visible.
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
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.mvp.contract.MeetingContract;
import com.gardedex.founderforum.mvp.contract.MeetingPresenterImpl;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeModel;
import com.gardedex.founderforum.models.suggest_meeting.MeetingLocationTimeSlotData;
import com.gardedex.founderforum.models.suggest_meeting.Slot;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestMeetingActivity extends FFBaseActivity implements View.OnClickListener, MeetingContract.MeetingScreen {

    private String tag = this.getClass().getSimpleName();
    /**
     * Recipient delegate id from the intent; 0 means none, and then buildSuggestMeetingPayload
     * falls back to sponsorRepresentativeId.
     */
    int delegateId = 0;
    /**
     * Which of the three typed time fields (1 to 3) the date and time pickers are filling; set in
     * onClick and read again when the picker callbacks fire.
     */
    int selectedTimeField = 1;
    private ImageView fromProfileImage, toProfileImage;
    TextView locationOne, locationTwo, locationThree;
    private TextView selectLocationText;
    TextView timeOne, timeTwo, timeThree;
    private EditText timeOneEdit, timeTwoEdit, timeThreeEdit;
    private EditText purposeEditText;

    private MeetingPresenterImpl presenter;
    /**
     * Flattened list of location header rows and time rows, sent to the slot picker and replaced
     * by what it returns.
     */
    private ArrayList<Slot> locationTimeSlots=new ArrayList<>();
    /**
     * Rows from locationTimeSlots marked selected; their order gives the on-screen row and the
     * position tag each cross button carries.
     */
    private ArrayList<Slot> selectedSlots=new ArrayList<>();

    TextView headingText;
    View crossOne, crossTwo, crossThree;
    View lineHeading, lineOne, lineTwo, lineThree;
    View locationTimeOneLayout, locationTimeTwoLayout, locationTimeThreeLayout;
    private View standardMeetingLayout, separatorMeetingType, selectedLocationTimeLayout;

    /**
     * Sent as "type" in the payload; stays 0 when there are no extras or when neither source flag
     * is set.
     */
    private int meetingSourceType;
    private int sponsorRepresentativeId;
    /**
     * Stored configuration: 1 shows typed times only, 2 shows slot selection only, 3 shows both;
     * any other value shows neither section change and fails validation silently.
     */
    private int meetingType;

    @Override
    public void setPresenter(BasePresenter payload) {
        presenter=(MeetingPresenterImpl) payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_meeting);
        showToolbarWithTitleRes(true, true, R.string.title_create_meeting);

        // Only the prefix of the stored user type matters below: it splits sponsor users from
        // everyone else.
        String userType = PrefsUtils.getString(this, "spf_user_data", "spk_user_type", "");
        String userImageUrl = PrefsUtils.getString(this, "spf_user_data", "user_image", "");
        String profileImageUrl = "";
        if (null != getIntent().getExtras()) {
            delegateId = getIntent().getExtras().getInt("delegate_id", 0);
            sponsorRepresentativeId = getIntent().getExtras().getInt("sponsor_representative_id", 0);
            profileImageUrl = getIntent().getStringExtra("profile_image");

            // The four branches cross sponsor versus non-sponsor users with the two source flags:
            // sponsor users get 3 from sponsors and 4 from attendees, others get 2 and 1. Because
            // from_sponsors is tested first, an intent with both flags gets 3 or 2.
            if (getIntent().getBooleanExtra("from_sponsors", false)
                    && userType.startsWith(getString(R.string.sponsors_prefix))) {
                meetingSourceType = 3;
            } else if (getIntent().getBooleanExtra("from_attendee", false)
                    && userType.startsWith(getString(R.string.sponsors_prefix))) {
                meetingSourceType = 4;
            } else if (!userType.startsWith(getString(R.string.sponsors_prefix)) &&
                    getIntent().getBooleanExtra("from_sponsors", false)) {
                meetingSourceType = 2;
            } else if (!userType.startsWith(getString(R.string.sponsors_prefix))
            && getIntent().getBooleanExtra("from_attendee", false)) {
                meetingSourceType = 1;
            }
        }

        separatorMeetingType = findViewById(R.id.layout_seperator_meeting_type);
        standardMeetingLayout = findViewById(R.id.layout_standard_meeting);
        selectedLocationTimeLayout = findViewById(R.id.layout_selected_location_time);

        fromProfileImage = (ImageView) findViewById(R.id.image_profile_from);
        toProfileImage = (ImageView) findViewById(R.id.image_profile_to);
        TextView meetingIntroText = (TextView) findViewById(R.id.tv_meeting_intro);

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

        headingText = (TextView) findViewById(R.id.text_heading);
        locationOne = (TextView) findViewById(R.id.location_one);
        locationTwo = (TextView) findViewById(R.id.location_two);
        locationThree = (TextView) findViewById(R.id.location_three);

        timeOne = (TextView) findViewById(R.id.time_one);
        timeTwo = (TextView) findViewById(R.id.time_two);
        timeThree = (TextView) findViewById(R.id.time_three);

        selectLocationText = (TextView) findViewById(R.id.text_select_meeting_location);
        TextView submitButton = (TextView) findViewById(R.id.text_submit);
        purposeEditText = (EditText) findViewById(R.id.edit_text_meeting_purpose);
        timeOneEdit = (EditText) findViewById(R.id.edit_text_time_one);
        timeTwoEdit = (EditText) findViewById(R.id.edit_text_time_two);
        timeThreeEdit = (EditText) findViewById(R.id.edit_text_time_three);

        selectLocationText.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        timeOneEdit.setOnClickListener(this);
        timeTwoEdit.setOnClickListener(this);
        timeThreeEdit.setOnClickListener(this);
        purposeEditText.setSingleLine(true);
        if (!StringUtils.isEmpty(getConfigValue(5))) {
            meetingIntroText.setText(getConfigValue(5));
            meetingIntroText.setVisibility(View.VISIBLE);
        } else {
            meetingIntroText.setVisibility(View.GONE);
        }

        // Get user profile picture
        if (!StringUtils.isEmpty(userImageUrl)) {
            Picasso.with(this).load(userImageUrl)
                    .error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile)
                    .into(fromProfileImage);
        }

        if (!StringUtils.isEmpty(profileImageUrl)) {
            Picasso.with(this).load(profileImageUrl)
                    .error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile)
                    .into(toProfileImage);
        }

        // Must run before the load below, since it sets meetingType from preferences.
        setupMeetingTypeVisibility();

        // The constructed presenter is not kept here; the presenter field is filled through
        // setPresenter.
        new MeetingPresenterImpl(this,this);
        // Type 1 never uses slots, so no request is made; presenter must already be non-null here.
        if(meetingType!= 1) {
            presenter.loadLocations();
        }
    }

    private void setupMeetingTypeVisibility() {
        // Defaults to 1 when the preference is absent.
        meetingType = PrefsUtils.getInt(this, "spf_config_data", "meeting_type", 1);
        Log.d(tag,"checkMeetingEnbaledType--> "+meetingType);
        // Shows the time fields, the location slot picker, or both
        switch (meetingType){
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
    public void showMeetingSlots(MeetingLocationTimeModel model) {
        // Clearing first keeps repeated deliveries from appending duplicate rows.
        locationTimeSlots.clear();

        // Each location becomes one header row followed by its time rows; e.g. location A with two
        // slots and B with one yield five rows: A header, A slot, A slot, B header, B slot.
        if(!model.getResponse().getData().isEmpty()){
            for(MeetingLocationTimeSlotData locationTimeModel:model.getResponse().getData()){
                Slot slot=new Slot();
                // Id -1 marks header rows; buildSuggestMeetingPayload skips that id when
                // collecting slot ids.
                slot.setId(-1);
                slot.setLocationName(locationTimeModel.getLocationName());
                slot.setViewType(1);
                locationTimeSlots.add(slot);

                // Each time row is stamped with its location name so it can be shown on its own
                // once selected.
                for(Slot timeModel:locationTimeModel.getSlots()){
                    timeModel.setLocationName(locationTimeModel.getLocationName());
                    timeModel.setViewType(2);
                    locationTimeSlots.add(timeModel);
                }
            }
        }
        else{
            // With no slots, the typed-time section is shown and the slot link is dimmed; onClick
            // only opens the picker at full alpha, so the dim value disables it.
            standardMeetingLayout.setVisibility(View.VISIBLE);
            separatorMeetingType.setVisibility(View.VISIBLE);
            selectLocationText.setVisibility(View.VISIBLE);
            selectLocationText.setAlpha(0.5f);
        }
    }

    @Override
    public void showMessage(String message) {
        // The dialog closes the screen when dismissed with OK, unlike showMessageDialog used for
        // validation errors.
        AppUtils.showOkDialog(this, message, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_submit:
                // The payload is built only after validation passes, so it is never sent with an
                // empty purpose.
                if (validateInput()) {
                    presenter.createMeeting(buildSuggestMeetingPayload());
                }
                break;

            case R.id.text_select_meeting_location:

                // Alpha 0.5 is set in showMeetingSlots when the server returned no locations; the
                // picker opens only at full alpha.
                if(selectLocationText.getAlpha()==1) {
                    Intent locationActivity=new Intent(this,MeetingLocationTimeSlotsActivity.class);
                    locationActivity.putParcelableArrayListExtra("location_time_data",locationTimeSlots);
                    // Request code 123 is the one onActivityResult matches.
                    startActivityForResult(locationActivity,123);
                }
                break;

            case R.id.edit_text_time_one:
                selectedTimeField = 1;
                showDatePicker();
                break;

            case R.id.edit_text_time_two:
                selectedTimeField = 2;
                showDatePicker();
                break;

            case R.id.edit_text_time_three:
                selectedTimeField = 3;
                showDatePicker();
                break;

            // Each cross button carries the id and position tags set in refreshSelectedSlots,
            // which removeSelectedSlot reads.
            case R.id.img_cross_one:
                removeSelectedSlot(view);
                break;

            case R.id.img_cross_two:
                removeSelectedSlot(view);
                break;

            case R.id.img_cross_three:
                removeSelectedSlot(view);
                break;
        }
    }

    private boolean validateInput() {

        boolean isValid = false;
        // Valid means a non-empty trimmed purpose plus at least one typed time for type 1, or at
        // least one selected slot for type 2; the first failing check shows its message and
        // returns false.
        if(meetingType== 1) {
            if (StringUtils.isEmpty(purposeEditText.getText().toString().trim())) {
                // Invalid Meeting Purpose
                showMessageDialog(getString(R.string.valid_meeting_purpose));

            } else if (StringUtils.isEmpty(timeOneEdit.getText().toString().trim()) &&
                    StringUtils.isEmpty(timeTwoEdit.getText().toString().trim()) &&
                    StringUtils.isEmpty(timeThreeEdit.getText().toString().trim())) {
                //Invalid time
                showMessageDialog(getString(R.string.valid_time_msg));
            } else {
                isValid = true;
            }
        }
        else if(meetingType== 2){
            if (StringUtils.isEmpty(purposeEditText.getText().toString().trim())) {
                showMessageDialog(getString(R.string.valid_meeting_purpose));
            }else if(selectedSlots.isEmpty()){
                // If No meeting slot selected
                showMessageDialog(getString(R.string.valid_time_msg_slot));
            }else{
                isValid=true;
            }
        }
        else if(meetingType== 3){
            // For type 3 the visible section decides which check runs; refreshSelectedSlots hides
            // the typed-time section once any slot is selected, so the slot check then applies.
            // The same order is used in buildSuggestMeetingPayload.
            if(standardMeetingLayout.getVisibility()==View.VISIBLE) {
                if (StringUtils.isEmpty(purposeEditText.getText().toString().trim())) {
                    // Invalid Meeting Purpose
                    showMessageDialog(getString(R.string.valid_meeting_purpose));

                } else if (StringUtils.isEmpty(timeOneEdit.getText().toString().trim()) &&
                        StringUtils.isEmpty(timeTwoEdit.getText().toString().trim()) &&
                        StringUtils.isEmpty(timeThreeEdit.getText().toString().trim())) {
                    //Invalid time
                    showMessageDialog(getString(R.string.valid_time_msg));
                } else {
                    isValid = true;
                }
            }
            else if(selectedLocationTimeLayout.getVisibility()==View.VISIBLE){
                if (StringUtils.isEmpty(purposeEditText.getText().toString().trim())) {
                    showMessageDialog(getString(R.string.valid_meeting_purpose));
                }else if(selectedSlots.isEmpty()){
                    // If No meeting slot selected
                    showMessageDialog(getString(R.string.valid_time_msg_slot));
                }else{
                    isValid=true;
                }
            }

        }


        // Stays false for any meetingType outside 1 to 3, with no message shown.
        return isValid;
    }

    public void showDatePicker() {
        // The dialog opens on the date already in the chosen field, as parsed by
        // AppUtils.parseDateTime.
        Calendar selectedCalendar = null;
        if(selectedTimeField == 1) {
            selectedCalendar = AppUtils.parseDateTime(timeOneEdit.getText().toString().trim());
        }
        else if(selectedTimeField == 2) {
            selectedCalendar = AppUtils.parseDateTime(timeTwoEdit.getText().toString().trim());
        }
        else if(selectedTimeField == 3) {
            selectedCalendar = AppUtils.parseDateTime(timeThreeEdit.getText().toString().trim());
        }

        assert selectedCalendar != null;

        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Log.d(tag, "onDateSet --> " + Build.VERSION.SDK_INT);

                // On API 16 and up the time picker opens only while the date picker view is still
                // shown, so a callback delivered after the dialog is gone opens nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    // DatePicker months are zero-based; adding 1 turns a March pick (2) into 3 for
                    // the padded text built later.
                    if (view.isShown()) {
                        // time picker
                        showTimePicker(year, monthOfYear + 1, dayOfMonth);
                    }
                } else {
                    showTimePicker(year, monthOfYear + 1, dayOfMonth);
                }
            }
        }, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));

        // Subtracting one second keeps today selectable while blocking earlier days.
        dpd.getDatePicker().setMinDate(AppUtils.getCurrentTimeMillis() - 1000);

        dpd.show();
    }

    public void showTimePicker(final int year, final int month, final int day) {
        // Reads the same field again to seed the hour and minute, so reopening a filled field
        // starts from its saved time.
        Calendar selectedCalendar = null;
        if(this.selectedTimeField == 1) {
            selectedCalendar = AppUtils.parseDateTime(timeOneEdit.getText().toString().trim());
        }
        else if(this.selectedTimeField == 2) {
            selectedCalendar = AppUtils.parseDateTime(timeTwoEdit.getText().toString().trim());
        }
        else if(this.selectedTimeField == 3) {
            selectedCalendar = AppUtils.parseDateTime(timeThreeEdit.getText().toString().trim());
        }

        assert selectedCalendar != null;
        int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = selectedCalendar.get(Calendar.MINUTE);

        // The final true selects 24-hour mode, matching the HH:mm text built in
        // applySelectedDateTime.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (view.isShown()) {
                        applySelectedDateTime(hour, minute, year, month, day);
                    }
                } else {
                    applySelectedDateTime(hour, minute, year, month, day);
                }
            }
        }, hour, minute, true);

        timePickerDialog.show();
    }

    /**
     * Zero-pads each part; e.g. day 5, month 3, hour 9, minute 7 give "05 03", the year, then
     * "09:07".
     */
    private void applySelectedDateTime(int hour, int minute, int year, int month, int day) {
        String minutes = minute + "";
        String hours = hour + "";
        if (minute < 10) {
            minutes = "0" + minute;
        }
        if (hour < 10) {
            hours = "0" + hour;
        }

        String date = String.valueOf(day);
        String months = String.valueOf(month);

        if (day < 10) {
            date = "0" + day;
        }

        if (month < 10) {
            months = "0" + month;
        }

        // Parts are joined as day, month, year, then hour:minute, which is the input
        // AppUtils.convertDateFormat receives.
        String dateTime = date + " " + months + " " + year + " " + hours + ":" + minutes;

        String strDateTime = AppUtils.convertDateFormat(dateTime);
        // A time that AppUtils.isFutureDateTime rejects leaves the field unchanged; nothing else
        // is done here.
        if(AppUtils.isFutureDateTime(this, strDateTime)) {

            // Uses selectedTimeField as it stands when the time is set, which is the field tapped
            // in onClick.
            if (selectedTimeField == 1) {
                timeOneEdit.setText(strDateTime);
            } else if (selectedTimeField == 2) {
                timeTwoEdit.setText(strDateTime);
            } else if (selectedTimeField == 3) {
                timeThreeEdit.setText(strDateTime);
            }
        }

        Log.d(tag, "onTimeSet --> " + hours + " : " + minutes);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any result with request code 123 and non-null data replaces
        // both lists.
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==123 && data !=null){
            locationTimeSlots.clear();
            selectedSlots.clear();

            // The returned list holds every row with its selected flag, so the full list and the
            // selection are rebuilt together from it.
            List<Slot> dataList=data.getParcelableArrayListExtra("location_time_data");
            locationTimeSlots.addAll(dataList);

            for(Slot slot:dataList){
                if(slot.isSelected()){
                    selectedSlots.add(slot);
                }
            }

            refreshSelectedSlots();

            // The rows are already copied into locationTimeSlots, so clearing the returned list
            // leaves them in place.
            dataList.clear();
        }
    }

    private void removeSelectedSlot(View view){
      try {
          // Both tags are set on the cross buttons in refreshSelectedSlots; the id finds the row
          // in the full list and the position finds it in selectedSlots.
          Integer slotId = (Integer) view.getTag(R.id.tag_slot_id);
          Integer slotPosition = (Integer) view.getTag(R.id.tag_slot_position);

          // Clearing the flag in the full list makes the next picker launch show the slot as
          // unselected.
          for (Slot slot : locationTimeSlots) {
              if(slot.getId().equals(slotId)){
                  slot.setSelected(false);
              }
          }

          Log.d(tag,"removeSelectedSlot--> "+slotId+" -- "+slotPosition+" -- "+selectedSlots.size());
          // The int cast picks List.remove(int index); an Integer argument would call
          // remove(Object) and look for an equal element instead.
          selectedSlots.remove((int)slotPosition);
          Log.d(tag,"removeSelectedSlot--> "+slotId+" -- "+slotPosition+" -- "+selectedSlots.size());
          refreshSelectedSlots();
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    private void refreshSelectedSlots() {

        // All three rows are hidden first so that rows for removed slots disappear before the
        // current ones are shown again.
        locationTimeOneLayout.setVisibility(View.GONE);
        lineOne.setVisibility(View.GONE);

        locationTimeTwoLayout.setVisibility(View.GONE);
        lineTwo.setVisibility(View.GONE);

        locationTimeThreeLayout.setVisibility(View.GONE);
        lineThree.setVisibility(View.GONE);

        if(selectedSlots.isEmpty()){
            // Only type 3 brings back the typed-time section; type 2 never shows it.
            if(meetingType==3) {
                standardMeetingLayout.setVisibility(View.VISIBLE);
                separatorMeetingType.setVisibility(View.VISIBLE);
            }
            selectLocationText.setText(R.string.select_meeting_location);

            selectedLocationTimeLayout.setVisibility(View.GONE);
            lineHeading.setVisibility(View.GONE);
            headingText.setVisibility(View.GONE);
        }
        else{
            // Hiding the typed-time section here is what makes validateInput and
            // buildSuggestMeetingPayload use slots for type 3.
            standardMeetingLayout.setVisibility(View.GONE);
            separatorMeetingType.setVisibility(View.GONE);

            selectedLocationTimeLayout.setVisibility(View.VISIBLE);
            lineHeading.setVisibility(View.VISIBLE);
            headingText.setVisibility(View.VISIBLE);
            selectLocationText.setText(R.string.change_meeting_location);
            int index=0;
            // Only the first three selected slots get a row; a fourth or later one is kept in
            // selectedSlots but not shown.
            for(Slot slot:selectedSlots){
                if(index==0){
                    locationTimeOneLayout.setVisibility(View.VISIBLE);
                    lineOne.setVisibility(View.VISIBLE);

                    crossOne.setVisibility(View.VISIBLE);

                    locationOne.setText(slot.getLocationName());
                    timeOne.setText(slot.getDisplayTime());

                    // Tags are rewritten on every refresh, so after a removal each remaining row's
                    // position tag again matches its index in selectedSlots.
                    crossOne.setTag(R.id.tag_slot_id,slot.getId());
                    crossOne.setTag(R.id.tag_slot_position,index);
                    crossOne.setOnClickListener(this);

                }
                else if(index==1){
                    locationTimeTwoLayout.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);

                    crossTwo.setVisibility(View.VISIBLE);

                    locationTwo.setText(slot.getLocationName());
                    timeTwo.setText(slot.getDisplayTime());

                    crossTwo.setTag(R.id.tag_slot_id,slot.getId());
                    crossTwo.setTag(R.id.tag_slot_position,index);
                    crossTwo.setOnClickListener(this);

                }
                else if(index==2){
                    locationTimeThreeLayout.setVisibility(View.VISIBLE);
                    lineThree.setVisibility(View.VISIBLE);

                    crossThree.setVisibility(View.VISIBLE);

                    locationThree.setText(slot.getLocationName());
                    timeThree.setText(slot.getDisplayTime());

                    crossThree.setTag(R.id.tag_slot_id,slot.getId());
                    crossThree.setTag(R.id.tag_slot_position,index);
                    crossThree.setOnClickListener(this);
                }
                index++;
            }
        }
    }

    /**
     * Builds the JSON text passed to presenter.createMeeting from the recipient id, trimmed
     * purpose, meetingSourceType, and either typed times or slot ids.
     */
    private String buildSuggestMeetingPayload() {
        JSONObject payload = new JSONObject();
        try {

            // A delegate recipient wins over a sponsor representative; if both are 0, neither key
            // is written.
            if (delegateId != 0){
                payload.put("to_delegate_id", delegateId);
            }else if(sponsorRepresentativeId!=0){
                payload.put("to_sr_id",sponsorRepresentativeId);
            }
            payload.put("purpose", purposeEditText.getText().toString().trim());
            payload.put("type",meetingSourceType);

            // The typed-time section is checked first, so any visible typed-time section sends
            // times even if slots exist.
            if(standardMeetingLayout.getVisibility()==View.VISIBLE) {
                ArrayList<String> timingArray = new ArrayList<>();
                // Empty fields are skipped, so gaps close up; with only fields one and three
                // filled, "time" holds two strings.
                if (!StringUtils.isEmpty(timeOneEdit.getText().toString().trim())) {
                    timingArray.add(timeOneEdit.getText().toString().trim());
                }
                if (!StringUtils.isEmpty(timeTwoEdit.getText().toString().trim())) {
                    timingArray.add(timeTwoEdit.getText().toString().trim());
                }
                if (!StringUtils.isEmpty(timeThreeEdit.getText().toString().trim())) {
                    timingArray.add(timeThreeEdit.getText().toString().trim());
                }
                payload.put("time", new JSONArray(timingArray));
            }
            else if(selectedLocationTimeLayout.getVisibility()==View.VISIBLE){
                ArrayList<Integer> locationSlotIds = new ArrayList<>();
                for(Slot slot:selectedSlots){
                    // Skips header rows, which carry id -1.
                    if(slot.getId()!=-1) {
                        locationSlotIds.add(slot.getId());
                    }
                }
                payload.put("location_slot",new JSONArray(locationSlotIds));
            }

        } catch (JSONException je) {
            // A JSONException is printed and the payload built up to that point is still returned.
            je.printStackTrace();
        }

        Log.d(tag, "suggestMeetingPayload -- >" + payload.toString());
        return payload.toString();
    }

}
