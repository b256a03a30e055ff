/*
 * Edit-profile screen for designation, company, bio, free-text interests and a selectable list of
 * match interests. onCreate reads a ConnectListData from the intent, fills the inputs, marks the
 * preselected interests and creates an EditProfilePresenter with this as both context and
 * listener. saveProfile sends the JSON from buildProfilePayload through the presenter. Its reply
 * arrives in onConnectDetailReceived, which puts the updated profile and message into the result
 * with code 100 and finishes. The interests list is shared with the adapter, so it is changed in
 * place.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.kelltontech.utils.KeyboardUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.MatchInterestAdapter;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.editprofile.EditProfileContract;
import com.gardedex.founderforum.editprofile.EditProfilePresenter;
import com.gardedex.founderforum.models.my_profile.ConnectDetailModel;
import com.gardedex.founderforum.models.my_profile.ConnectListData;
import com.gardedex.founderforum.models.my_profile.MatchInterest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchInterestNewActivity extends FFBaseActivity implements EditProfileContract.EditProfileListener {
    private String logTag = getClass().getSimpleName();
    /**
     * This is the same instance given to the adapter in onCreate. bindProfileData fills it with
     * clear and addAll so the adapter keeps seeing it.
     */
    ArrayList<MatchInterest> interests = new ArrayList<>();
    private MatchInterestAdapter adapter;
    private RecyclerView interestList;
    private EditProfilePresenter presenter;
    private ConnectListData connectData;
    /**
     * Ids the server marked as chosen; used only to set the initial selection flags.
     */
    ArrayList<Integer> selectedInterestIds = new ArrayList<>();

    EditText designationInput, companyInput, bioInput, interestsInput;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(BasePresenter pResult) {
        // This is the only place presenter is assigned, and saveProfile needs it to have run.
        this.presenter = ((EditProfilePresenter) pResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_interest_new);
        showToolbarWithTitleRes(true, true, R.string.pfa_edit_prfle);
        findViewById(R.id.layout_edit_profile).setVisibility(View.VISIBLE);
        designationInput = (EditText) findViewById(R.id.et_designation);
        companyInput = (EditText) findViewById(R.id.et_company);
        bioInput = (EditText) findViewById(R.id.et_bio);
        interestsInput = (EditText) findViewById(R.id.et_interests);
        interestsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking keeps only the action bits. Done hides the keyboard, and returning true
                // consumes every editor action, so other actions do nothing.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        KeyboardUtils.hideKeyboard(MatchInterestNewActivity.this, interestsInput);
                        break;
                }
                return true;
            }
        });
        interestList = (RecyclerView) findViewById(R.id.recycler_view_match_interest);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        interestList.setLayoutManager(mLayoutManager);
        // The adapter is created with the still-empty list before connectData is read;
        // bindProfileData later fills it and notifies.
        adapter = new MatchInterestAdapter(interests);
        interestList.setAdapter(adapter);
        connectData = getIntent().getExtras().getParcelable("match_interest_data");
        // With no match interests the header and list are hidden, and bindProfileData and the
        // payload skip interests as well.
        if(!connectData.getMatchInterests().getInterestList().isEmpty()) {
            interestList.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.text_match_interest_header).setVisibility(View.GONE);
            interestList.setVisibility(View.GONE);
        }
        bindProfileData();
        new EditProfilePresenter(this, this);
    }

    @Override
    public void onConnectDetailReceived(ConnectDetailModel connectModel) {
        // Replaces local data with the server's profile and returns it to the caller under the
        // same key it was read from, with result code 100.
        connectData = connectModel.getResponse().getProfile();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_interest_data", connectData);
        bundle.putString("key_msg", connectModel.getResponse().getMessage());
        intent.putExtras(bundle);
        setResult(100, intent);
        finish();
    }

    private void bindProfileData() {
        designationInput.setText(connectData.getDesignation());
        companyInput.setText(connectData.getCompany());
        bioInput.setText(connectData.getDescription());
        interestsInput.setText(connectData.getInterests());
        if(!connectData.getMatchInterests().getInterestList().isEmpty()) {
            interests.clear();
            selectedInterestIds.clear();
            interests.addAll(connectData.getMatchInterests().getInterestList());
            selectedInterestIds.addAll(connectData.getMatchInterestIds());
            for(MatchInterest interest: interests) {
                // Example: interests with ids 3, 5 and 8 and selected ids [5, 8] mark the second
                // and third as selected. Selected ids that match no interest are ignored.
                if(selectedInterestIds.indexOf(interest.getId()) != -1) {
                    interest.setSelected(true); // select interest items against selected ids fetched from api...
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void saveProfile() {
        presenter.editProfile(buildProfilePayload());
    }

    private String buildProfilePayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("designation", designationInput.getText().toString().trim());
            payload.put("company", companyInput.getText().toString().trim());
            payload.put("description", bioInput.getText().toString().trim());
            payload.put("interests", interestsInput.getText().toString().trim());

            // Selections are read from the adapter's items, so toggles made in the list are
            // included. With items 3, 5 and 8 and only 8 selected, match_interest is [8]. The key
            // is left out when the profile had no interests.
            if(!connectData.getMatchInterests().getInterestList().isEmpty()) {
                ArrayList<Integer> selected = new ArrayList<>();
                for(MatchInterest interest: adapter.getInterests()) {
                    Log.d(logTag, "editProfileSavePayload--> " + interest.getId() +"--" + interest.getName() + "--" + interest.isSelected());
                    if(interest.isSelected()) {
                        selected.add(interest.getId());
                    }
                }
                payload.put("match_interest", new JSONArray(selected));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "editProfileSavePayload -- >" + payload.toString());
        return payload.toString();
    }
}
