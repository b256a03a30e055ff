/*
 * Shows the signed-in delegate's own profile and lets them change their photo and match interests.
 * A ProfileEditPresenter created in onCreate loads the profile and uploads cropped images, and
 * answers through showProfile. requestData and onResponse fetch the profile (code 17) or save it
 * (code 20) directly. Each path stores the result in profileModel and calls populateProfile, which
 * fills the views, records the delegate id and caches the image URL. Editor screens are opened for
 * a result, and the profile they return replaces the one held here.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.profile.ProfileContract;
import com.gardedex.founderforum.profile.ProfileEditPresenter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;
import com.gardedex.founderforum.models.my_profile.ConnectListData;
import com.gardedex.founderforum.models.my_profile.MatchInterest;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends FFBaseActivity implements View.OnClickListener, ProfileContract.ProfileView {

    private String tag = getClass().getSimpleName();

    private ImageView profileImage;
    private TextView nameView, designationView, companyView, bioView, interestView,
            matchInterestView, editProfileButton, participationButton;

    private View attendeeButtons, myProfileButtons, interestedInLayout, matchInterestLayout;

    /**
     * Read without null checks by populateProfile, showMatchInterests and the match-interest
     * click, which therefore need a profile to have arrived first.
     */
    private ConnectDetailModel profileModel;
    private ProfileEditPresenter editPresenter;

    private Dialog dialog;

    /**
     * Sent as they stand by buildProfilePayload; both start as empty strings.
     */
    private String interests = "", description = "";
    /**
     * Filled by populateProfile; until a profile is shown it stays 0, and that is what the
     * participation screen receives.
     */
    private int delegateId = 0;

    ArrayList<MatchInterest> matchInterests = new ArrayList<>();
    /**
     * Serialised as the "match_interest" array of the save payload.
     */
    ArrayList<Integer> selectedMatchIds = new ArrayList<>();


    @Override
    public void setPresenter(BasePresenter presenter) {
        // The only place editPresenter is assigned.
        editPresenter = (ProfileEditPresenter) presenter;
    }

    /*****************
     * LIFE CYCLE METHODS
     ***********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        showToolbarWithTitle(true,true,"");
        attendeeButtons = findViewById(R.id.layout_attendee_profile_btns);
        myProfileButtons = findViewById(R.id.layout_my_profile_btns);
        interestedInLayout = findViewById(R.id.relative_interestedin);
        matchInterestLayout = findViewById(R.id.relative_match_interest);
        // With no extras the screen is in own-profile mode, including the edit-image icon; with
        // extras, own-profile buttons appear unless from_connect is true, and the edit-image icon
        // keeps its layout default.
        if(getIntent().getExtras() != null){
            if(!getIntent().getBooleanExtra("from_connect", false)){
                attendeeButtons.setVisibility(View.GONE);
                myProfileButtons.setVisibility(View.VISIBLE);
                interestedInLayout.setVisibility(View.VISIBLE);
            }
        }else{
            attendeeButtons.setVisibility(View.GONE);
            myProfileButtons.setVisibility(View.VISIBLE);
            interestedInLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.edit_profile_image).setVisibility(View.VISIBLE);
        }
        nameView = findViewById(R.id.text_user_name);
        designationView = findViewById(R.id.text_user_desig);
        companyView = findViewById(R.id.text_user_company);
        bioView = findViewById(R.id.text_bio1);
        interestView = findViewById(R.id.text_interest1);
        matchInterestView = findViewById(R.id.text_match_interest1);
        profileImage = findViewById(R.id.image_profile);
        participationButton = findViewById(R.id.text_my_participation);
        editProfileButton = findViewById(R.id.text_edit_profile);
        editProfileButton.setOnClickListener(this);
        participationButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        matchInterestLayout.setOnClickListener(this);
        // The new presenter is not kept from this expression, so editPresenter must have been set
        // through setPresenter before loadProfile on the next line runs.
        new ProfileEditPresenter(this, this);
        editPresenter.loadProfile();
    }


    /*****************
     * CLASS METHODS
     ***********************/
    @Override
    public void showProfile(ConnectDetailModel response, boolean isImageUploaded) {
        // Called by the presenter both for a loaded profile and after an image upload; only the
        // upload case also shows the server message.
        profileModel = response;
        populateProfile();

        if(isImageUploaded)
            showMessageDialog(profileModel.getResponse().getMessage());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_my_participation:
                Intent intent = new Intent(MyProfileActivity.this, AttendeeParticipationActivity.class);
                Log.e(tag,"mDelegateId Attendee->"+delegateId);
                intent.putExtra("delegate_id",delegateId);
                startActivity(intent);
                break;
            case R.id.text_edit_profile:
                // Does nothing until a profile with a response and profile object has been loaded.
                openMatchInterestEditor();
                break;
            case R.id.relative_match_interest:
                // Shows the catalogue with the delegate's own choices ticked; the list comes back
                // with result 100 under the same key.
                matchInterests.clear();
                for (MatchInterest match : profileModel.getResponse().getProfile().getMatchInterests().getInterestList()) {
                    // The catalogue objects are reused and their selected flag overwritten; e.g.
                    // chosen ids [2, 5] over catalogue ids 1, 2, 3 tick only 2.
                    match.setSelected(profileModel.getResponse().getProfile().getMatchInterestIds().contains(match.getId()));
                    matchInterests.add(match);
                }
                startActivityForResult(new Intent(this, MatchInterestActivity.class).putParcelableArrayListExtra("match_interest_data", matchInterests), 100);
                break;
            case R.id.image_profile:
                // Opens the cropper with guidelines, a requested 300 by 300 output and a free
                // aspect ratio; the image comes back to onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                    .setRequestedSize(300, 300)
                    .setFixAspectRatio(false)
                    .setMultiTouchEnabled(false)
                    .start(this);
                break;
        }
    }

    private String buildProfilePayload() {
        // If a put throws, the exception is printed and the keys already added are still returned.
        // Example: empty description and interests with ids [3, 7] give an object holding
        // "description":"", "interests":"" and "match_interest":[3,7].
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("description", description);
            jsonObject.put("interests", interests);
            jsonObject.put("match_interest", new JSONArray(selectedMatchIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "editProfileSavePayload -- >" + jsonObject.toString());
        return jsonObject.toString();
    }

    /*****************
     * API CALL METHODS
     ***********************/


    @Override
    public void requestData(final int requestCode) {
        // Without a network only an alert is shown: no progress dialog, no request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(
                    getResources().getString(
                            R.string.alert_title),
                    getResources().getString(
                            R.string.error_internet));
        } else {
            showProgressDialog(getResources().getString(
                    R.string.loading));

            // Code 17 sends no body and code 20 sends the JSON from buildProfilePayload; both
            // parse into ConnectDetailModel and call onResponse with success true before the raw
            // body is logged.
            switch (requestCode) {
                case 17:
                {
                    String URL = "https://live.eventapp.example/api/delegate/v7/getEditProfileData?";
                    ApiRequest<ConnectDetailModel> apiRequest = new ApiRequest<ConnectDetailModel>(
                            URL,
                            getApiHeaders(), null, ConnectDetailModel.class,
                            new VolleyErrorListener(this, requestCode)) {

                        @Override
                        protected void deliverResponse(ConnectDetailModel response) {
                            MyProfileActivity.this.onResponse(true, requestCode, response);

                            if (networkResponse != null
                                    && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(tag, "response: " + jsonString);
                            }
                        }
                    };

                    RequestManager.addRequest(apiRequest);
                    break;
                }
                case 20:
                {
                    String URL = "https://live.eventapp.example/api/delegate/v7/editProfile";
                   ApiRequest<ConnectDetailModel> apiRequest = new ApiRequest<ConnectDetailModel>(
                            URL,
                            getApiHeaders(), buildProfilePayload(), ConnectDetailModel.class,
                            new VolleyErrorListener(this, requestCode)) {

                        @Override
                        protected void deliverResponse(ConnectDetailModel response) {
                            MyProfileActivity.this.onResponse(true, requestCode, response);

                            if (networkResponse != null
                                    && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(tag, "response- " + jsonString);
                            }
                        }
                    };

                    RequestManager.addRequest(apiRequest);
                    break;
                }
            }
        }
    }

    @Override
    public void onResponse(boolean success, int requestCode, Object data) {
        // Hidden first so every branch, including the early return, leaves the progress dialog
        // closed.
        hideProgressDialog();

        // Check if error
        if (!success && data instanceof String) {

            // Reached only for a failed call with a String payload; a null payload ends at
            // showRequestFailureAgain instead.
            showRequestFailure();
            // Check if Server Error
        } else if (data instanceof BaseModel) {

            // A false status stops here after handleApiError, whatever the request code.
            if (data instanceof BaseModel && !((BaseModel) data).getStatus()) {
                handleApiError(data);
                Log.e(tag,
                        "ServiceErr->"
                                + ((BaseModel) data).getMessage());
                return;
            }

            switch (requestCode) {
                case 17: {
                    // The model is stored even when its response reports failure.
                    profileModel = (ConnectDetailModel) data;
                    if (profileModel.getResponse().isSuccess()) {
                        populateProfile();
                    } else {
                        showModelError(profileModel.getResponse());
                    }

                    break;
                }
                case 20: {
                    profileModel = (ConnectDetailModel) data;
                    if (profileModel.getResponse().isSuccess()) {
                        // After a successful save, any dialog still showing is dismissed before
                        // the profile is redrawn.
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        populateProfile();
                    } else {
                        showModelError(profileModel.getResponse());
                    }
                    break;
                }
            }
        }
        else {
            showRequestFailureAgain();
        }
    }

    private void populateProfile() {
        // A null first or last name is printed by String.format as "null"; e.g. first name "X"
        // with no last name gives "X null".
        delegateId = profileModel.getResponse().getProfile().getDelegateId();
        nameView.setText(String.format("%s %s", profileModel.getResponse().getProfile().getFirstName(), profileModel.getResponse().getProfile().getLastName()));
        designationView.setText(profileModel.getResponse().getProfile().getDesignation());
        companyView.setText(profileModel.getResponse().getProfile().getCompany());
        bioView.setText(profileModel.getResponse().getProfile().getDescription());
        interestView.setText(profileModel.getResponse().getProfile().getInterests());
        // The match-interest row and the participation button become visible only once a profile
        // has been shown.
        matchInterestLayout.setVisibility(View.VISIBLE);
        showMatchInterests();
        participationButton.setVisibility(View.VISIBLE);
        // A non-empty image URL is loaded with the default drawable as placeholder and error
        // image, and saved under "user_image". Otherwise the default drawable is shown and the
        // stored URL is left as it was.
        if(!StringUtils.isNullOrEmpty(profileModel.getResponse().getProfile().getProfileImage())){
            Picasso.with(this).load(profileModel.getResponse().getProfile().getProfileImage()).error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile).into(profileImage);
            PrefsUtils.putString(this, "spf_user_data", "user_image",
                    profileModel.getResponse().getProfile().getProfileImage());
        }else{
            Picasso.with(this).load(R.drawable.user_profile).into(profileImage);
        }
    }

    private void openMatchInterestEditor() {
        // The editor is launched with code 117 only when a full profile is held, so the 117 branch
        // of onActivityResult always finds profileModel set.
        if(profileModel != null && profileModel.getResponse()!=null && profileModel.getResponse().getProfile() != null){
                Intent intent = new Intent(this, MatchInterestNewActivity.class);
                intent.putExtra("match_interest_data", profileModel.getResponse().getProfile());
                startActivityForResult(intent, 117);
        }
    }

    @Override
    protected void onResume() {
        // Redraws the match-interest text from the held model on every resume; skipped before the
        // first profile arrives.
        if(profileModel != null) {
            showMatchInterests();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result is handled first and returns, so it never reaches the 117 branch.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK){
                Uri imageUri = result.getUri();
                // The cropped image is shown locally at once, before the upload started on the
                // next line has any result.
                profileImage.setImageURI(imageUri);
                editPresenter.uploadProfileImage(imageUri);
                Log.d(tag, "CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE RESULT_OK -->"+ imageUri);
            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
                Log.d(tag, "CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE RESULT_ERROR -->"+ error);
            }
            return;
        }

        // Any return from the editor that carries data, whatever its result code, replaces the
        // held profile and shows "key_msg" in an alert; a return with no data changes nothing.
        if(117 == requestCode) {
            if(data != null) {
                ConnectListData connectListData = data.getParcelableExtra("match_interest_data");
                profileModel.getResponse().setProfile(connectListData);
                populateProfile();
                Log.d(tag, "KEY_MSG --> " + data.getStringExtra("key_msg"));
                showAlertDialog(data.getStringExtra("key_msg"));
            }
        }
    }

    private void showMatchInterests() {
        ArrayList<String> list = new ArrayList<>();
        // This loop only logs the chosen ids.
        for(Integer matchInterest: profileModel.getResponse().getProfile().getMatchInterestIds()) {
            Log.d(tag, "selected ids -- >" + matchInterest);
        }
        for(MatchInterest match: profileModel.getResponse().getProfile().getMatchInterests().getInterestList()) {
            // Names follow catalogue order, not the order of the chosen ids: catalogue 1 "A", 2
            // "B", 3 "C" with ids [3, 1] give "A, C"; no match leaves the text empty.
            if (profileModel.getResponse().getProfile().getMatchInterestIds().indexOf(match.getId()) != -1) {
                Log.d(tag, "setMatchInterestOnBtnAndText--->" + match.getName()+ "==" + match.getId());
                list.add(match.getName());
            }
        }
        if (list.isEmpty()) {
            matchInterestView.setText("");
        } else {
            String matchInterest = TextUtils.join(", ", list);
            matchInterestView.setText(matchInterest);
        }
    }
}
