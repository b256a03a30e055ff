/*
 * Builds a single-question poll from the cached rising stars and submits the chosen entry as an
 * entity vote. onCreate sets up a vertical list with PollListAdapter. buildPollItems turns each
 * cached entry, sorted by sponsorOrder, into an option carrying its sponsorId. On submit, the
 * adapter's answers are checked, and requestData(31) posts the first one as JSON. On success,
 * onResponse stores false for the vote flag, which the list screen reads to dim its button. The
 * screen closes once the user confirms the dialog.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.PollListAdapter;
import com.gardedex.founderforum.risingstar.cache.RisingStarListCache;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.poll_list.Poll;
import com.gardedex.founderforum.models.poll_list.PollOption;
import com.gardedex.founderforum.models.voting.PollVote;
import com.gardedex.founderforum.models.rising_star_list.SponsorListData;
import com.gardedex.founderforum.models.rising_star_vote.RisingStarVoteModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RisingStarVoteActivity extends FFBaseActivity implements View.OnClickListener {
    private String tag = getClass().getSimpleName();
    // for poll
    List<Poll> pollItems = new ArrayList<>();
    PollListAdapter pollAdapter;
    RecyclerView recyclerView;
    TextView submitButton;
    List<SponsorListData> sponsors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rising_star_vote);
        showToolbarWithTitle(true, true, "");
        submitButton=(TextView)findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
        //set data and list adapter
        recyclerView =  (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener has no overrides; selections are read from pollAdapter.answers when
        // submitting.
        pollAdapter = new PollListAdapter(this, pollItems, new PollListAdapter.PollClickListener() {
        });
        recyclerView.setAdapter(pollAdapter);
        buildPollItems();
    }

    private void buildPollItems() {
        //build the vote question from the cached rising stars
        final RisingStarListCache cache = new RisingStarListCache(getApplication(),
                "risingStarListTable");
        // The options come only from the cache table the list screen fills; nothing is fetched
        // here. An empty cache produces a poll with no options.
        sponsors.clear();
        if (!cache.getSponsors().isEmpty()) {
            sponsors.addAll(cache.getSponsors());
            try {
                Collections.sort(sponsors, new Comparator<SponsorListData>() {
                    @Override
                    public int compare(SponsorListData o1, SponsorListData o2) {
                        return Integer.compare(o1.getSponsorOrder(), o2.getSponsorOrder());
                    }
                });
            } catch (NullPointerException | IllegalArgumentException e) {
                Log.d(tag, "Error=>", e);
            }
        }

        for (SponsorListData data : sponsors) {
            Log.d(tag, "getDataFromDB--->" + data.getSponsorName() + "--" + data.getId() + "--" + data.getSponsorType());
        }
        Poll item = new Poll();
        item.setQuestion(getString(R.string.vote_question));
        item.setDelegateVoted(false);
        // The poll is built locally, so its id and status are fixed values rather than server
        // data.
        item.setPollId(1);
        item.setStatus(1);
        List<PollOption> pollOptions = new ArrayList<>();
        for (SponsorListData sponsor : sponsors) {
            PollOption po = new PollOption();
            // The option id is the sponsorId, which buildPollVotePayload sends as entity_id.
            po.setOptionId(sponsor.getSponsorId());
            po.setOption(sponsor.getSponsorName());
            pollOptions.add(po);
        }
        item.setOptions(pollOptions);
        pollItems.add(item);
        pollAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only the submit button is registered, so any click is a submit. With no answer chosen,
        // an error dialog is shown and no request is made.
        if (!pollAdapter.answers.isEmpty()) {
            requestData(31);
        } else {
            showErrorDialog(R.string.select_one_risingstar);
        }
    }

    /**
     * Uses only the first recorded answer. A JSONException is only printed, so the returned
     * payload may lack the keys that had not been added yet.
     */
    private String buildPollVotePayload() {
        PollVote pollVote = pollAdapter.answers.get(0);
        JSONObject payload=new JSONObject();
        try {
            payload.put("entity_id",pollVote.getOptionId());
            payload.put("entity_type","rising_star");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag,"pollVotePayload-->"+payload.toString());
        return payload.toString();
    }

    @Override
    public void requestData(final int id) {
        // Offline, only an alert is shown; the vote is not sent and the flag stays unchanged.
        if(!NetworkUtils.isNetworkAvailable(this))
        {
            showAlert(getResources().getString(R.string.alert_title),getResources().getString(R.string.error_internet));
        }
        else {
            showProgressDialog(getResources().getString(R.string.loading));
            switch(id)
            {
                case 31:
                    RequestManager.addRequest(new ApiRequest<RisingStarVoteModel>("https://live.eventapp.example/api/delegate/v7/entityVote"
                            ,getApiHeaders(),buildPollVotePayload(),RisingStarVoteModel.class,new VolleyErrorListener(this, id)) {
                        @Override
                        protected void onSuccess(RisingStarVoteModel response) {
                            if (networkResponse != null && networkResponse.data != null) {
                                String json = new String(networkResponse.data);
                                Log.d(tag, "response: " +json);
                            }
                            RisingStarVoteActivity.this.onResponse(true, id, response);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int id, Object extra) {
        hideProgressDialog();
        // Uses the same branches as the list screen: a String failure, a non-BaseModel, a false
        // status, and then the id switch for a real result.
        if (!isSuccess && extra instanceof String) {
            showRequestFailure();
        } else if (!(extra instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (extra instanceof BaseModel && !((BaseModel) extra).getStatus()) {
            handleApiError(extra);
            Log.e(tag, "ServiceErr->" + ((BaseModel) extra).getMessage());
        } else {
            switch(id)
            {
                case 31:
                    RisingStarVoteModel model=(RisingStarVoteModel)extra;
                    if(!model.getResponse().isSuccess())
                    {
                        showModelError(model.getResponse());
                    }
                    else
                    {
                        // Stored before the dialog, so the list screen's onResume dims the vote
                        // button when the user returns.
                        PrefsUtils.putBoolean(this, "spf_rising_star_vote_data", "is_vote_Active", false);
                        // The screen closes only when the dialog's button is pressed.
                        AppUtils.showOkDialog(this, model.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //close the vote screen
                                finish();
                            }
                        });
                    }
                    break;
            }
        }
    }
}
