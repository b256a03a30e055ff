/*
 * Lists the polls for one session and submits the delegate's chosen answers. onCreate reads
 * session_id and binds PollListAdapter to the polls list, then loads the polls with request 30.
 * The submit button collects the adapter's answers, keeps those with a real option and posts them
 * as request 31. Both responses are parsed as PollListModel and go to showPolls. showPolls refills
 * polls in place, with live unvoted polls first, and clears the adapter's answers.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.PollListAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.voting.PollVote;
import com.gardedex.founderforum.models.voting.VoteSubmission;
import com.gardedex.founderforum.models.poll_list.Poll;
import com.gardedex.founderforum.models.poll_list.PollListModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.List;

public class PollListActivity extends FFBaseActivity implements View.OnClickListener {

    private String tag = getClass().getSimpleName();

    PollListAdapter pollAdapter;
    PollListModel pollData;
    /**
     * The same list object is given to the adapter in onCreate. showPolls clears and refills it
     * rather than replacing it.
     */
    List<Poll> polls = new ArrayList<>();
    /**
     * Rebuilt on every submit tap and read by buildVotePayload when request 31 is built.
     */
    List<PollVote> selectedVotes = new ArrayList<>();

    private boolean pendingVote = false;

    RecyclerView pollRecycler;
    TextView submitButton;
    private int sessionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_list);

        showToolbarWithTitleRes(true, true, R.string.pla_title);

        if (getIntent() != null) {
            // getIntExtra falls back to 0 when the extra is missing. The poll list query and the
            // vote payload both use this value.
            sessionId = getIntent().getIntExtra("session_id", 0);
            Log.d(tag, "session Id ->" + sessionId);
        }

        submitButton = (TextView) findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
        pollRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        pollRecycler.setLayoutManager(mLayoutManager);
        pollRecycler.setItemAnimator(new DefaultItemAnimator());

        pollAdapter = new PollListAdapter(PollListActivity.this, polls,
                new PollListAdapter.PollClickListener() {
                });
        pollRecycler.setAdapter(pollAdapter);

        // load session polls
        requestData(30);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered, so every tap is a submit. Answers with option id
        // "-1" are dropped. For example, (poll 1, "4") and (poll 2, "-1") leave only poll 1 to
        // send. With nothing left, an error dialog is shown instead.
        selectedVotes.clear();
        for (PollVote v : pollAdapter.answers){
            if (!v.getOptionId().equalsIgnoreCase("-1")) {
                selectedVotes.add(v);
            }
            Log.d(tag, "onClick-->" + v.getPollId() + "--" + v.getOptionId());
        }
        if (!selectedVotes.isEmpty()){
            // submit votes
            requestData(31);
        } else {
            showErrorDialog(R.string.select_one_poll);
        }
    }

    /**
     * Wraps the conference id, session id, delegate id (0 when not stored) and the filtered votes
     * in a VoteSubmission, then serialises it with Gson. If serialisation throws
     * JsonSyntaxException, an empty string is returned as the body.
     */
    private String buildVotePayload(){

        VoteSubmission payload = new VoteSubmission();
        payload.setConferenceId("56");
        payload.setSessionId(String.valueOf(sessionId));
        payload.setDelegateId(String.valueOf(PrefsUtils.getInt(PollListActivity.this,
                "spf_user_data", "spk_delegate_id", 0)));
        payload.setVoteData(selectedVotes);

        String pollVotePayload = "";
        Gson gson = new Gson();
        try {
            pollVotePayload = gson.toJson(payload);
            Log.d(tag, "pollVotePayload-->" + pollVotePayload);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return pollVotePayload;
    }

    @Override
    public void requestData(int iApiRequestCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
            return;
        }

        showProgressDialog(getResources().getString(R.string.loading));

        switch (iApiRequestCode) {

            case 30: // poll list
                final int requestCode = iApiRequestCode;
                String params = getString(R.string.api_session_detail,
                        Integer.parseInt("56"), sessionId);

                String url = "https://live.conference-api.example/api/delegate/v7/listSessionPoll?" + params;

                ApiRequest pollList = new ApiRequest<PollListModel>(url, getApiHeaders(), null,
                        PollListModel.class, new VolleyErrorListener(PollListActivity.this,
                        requestCode)) {
                    @Override
                    protected void onSuccess(PollListModel response) {

                        if (networkResponse != null && networkResponse.data != null) {
                            String json = new String(networkResponse.data);
                            Log.d(tag, "response: " + json);
                        }

                        onResponse(true, requestCode, response);
                    }
                };

                RequestManager.addRequest(pollList);
                break;

            case 31: // poll vote
                final int requestVote = iApiRequestCode;

                // The vote response is parsed with the same model as the poll list. onResponse can
                // then redraw from the polls it returns.
                ApiRequest pollVote = new ApiRequest<PollListModel>(
                        "https://live.conference-api.example/api/delegate/v7/pollVote",
                        getApiHeaders(), buildVotePayload(),
                        PollListModel.class, new VolleyErrorListener(PollListActivity.this,
                        requestVote)) {
                    @Override
                    protected void onSuccess(PollListModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String json = new String(networkResponse.data);
                            Log.d(tag, "response: " + json);
                        }

                        onResponse(true, requestVote, response);
                    }
                };

                RequestManager.addRequest(pollVote);
                break;
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int iApiRequestCode, Object response) {
        hideProgressDialog();
        // Same checks in the same order as the other activities: a String failure, a non-BaseModel
        // result, then a false status.
        if (!isSuccess && (response instanceof String)) {
            showRequestFailure();
            return;
        }

        if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
            return;
        }

        if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            handleApiError(response);
            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
            return;
        }

        switch (iApiRequestCode) {
            case 30:
                pollData = (PollListModel) response;
                if (!pollData.getResponse().isSuccess()) {
                    showModelError(pollData.getResponse());
                    break;
                }
                showPolls();
                break;
            case 31:
                pollData = (PollListModel) response;
                if (!pollData.getResponse().isSuccess()) {
                    showModelError(pollData.getResponse());
                    break;
                }
                // The selections are cleared before redrawing, so votes already sent are not
                // submitted again with the next tap.
                pollAdapter.answers.clear();
                showPolls();
                break;
        }
    }

    // Live polls the delegate has not voted on come first
    private void showPolls() {
        // Splits the polls into those with status 1 that the delegate has not voted on, and the
        // rest, keeping the server's order inside each group. For example, A (status 1, voted), B
        // (status 1, not voted) and C (status 0) become B, A, C.
        List<Poll> pendingList = new ArrayList<>();
        List<Poll> endedList = new ArrayList<>();

        for (Poll p : pollData.getResponse().getPolls()) {
            if (p.getStatus().intValue() == 1 && !p.getDelegateVoted()) {
                pendingList.add(p);
            } else {
                endedList.add(p);
            }
        }

        polls.clear();

        polls.addAll(pendingList);
        polls.addAll(endedList);

        // The answers are cleared after every load as well as after a vote. Choices are always
        // reset when the list changes.
        if (pollAdapter.answers != null && pollAdapter.answers.size() > 0) {
            pollAdapter.answers.clear();
        }

        pollAdapter.notifyDataSetChanged();

        // With no live unvoted polls there is nothing to submit, so the button is hidden. It
        // reappears when a later load finds one.
        if (pendingList.isEmpty()) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
    }
}
