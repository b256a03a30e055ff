/*
 * Lists rising stars in a two-column staggered grid, backed by a local cache table and refreshed
 * from the server when stored version numbers differ. onCreate compares the local and server
 * versions held in preferences. If they are equal, the grid loads from the cache; otherwise
 * requestData(6) sends the local version to the server. onResponse then saves the newest updatedAt
 * as the local version, writes changes to the cache, and reloads the grid from it. The sponsors
 * list is the adapter's data and is rebuilt in place on each load. A vote button, active or dimmed
 * per a preference flag, opens RisingStarVoteActivity.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.SponsorGridAdapter;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.risingstar.cache.RisingStarListCache;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.rising_star_list.SponsorListData;
import com.gardedex.founderforum.models.rising_star_list.SponsorListModel;
import com.gardedex.founderforum.utils.GridSpacingDecoration;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RisingStarListActivity extends FFBaseActivity implements View.OnClickListener {
    private SponsorGridAdapter sponsorAdapter;
    String tag = getClass().getSimpleName();
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned; every change must be followed by a notify for the grid to update.
     */
    List<SponsorListData> sponsors = new ArrayList<>();
    private TextView voteButton;
    /**
     * Last server model, assigned in onResponse before saveLatestTimestamp and saveSponsorsToDb,
     * which both read it.
     */
    private SponsorListModel response;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);
        showToolbarWithTitleRes(true, true, R.string.whats_happening);
        //set data and list adapter
        voteButton = (TextView) findViewById(R.id.text_vote);
        // Also run in onResume, so the button reflects a vote cast on the vote screen, which sets
        // the flag to false.
        checkVoteButtonVisibility();
        // 2 columns
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_sponsor);
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Allows the staggered grid to move items between columns to close gaps left by cells of
        // different heights.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.grip_spacing), true));
        // Stacks on the grid decoration above; the 16 is raw pixels, not dp.
        recyclerView.addItemDecoration(new SpacingItemDecoration(16));

        sponsorAdapter = new SponsorGridAdapter(this, sponsors,
                new SponsorGridAdapter.OnSponsorClickListener() {
                    @Override
                    public void onSponsorClick(int position) {
                        // position indexes sponsors directly, the same list the adapter was given.
                        Log.d(tag, "sponsor data -->" + sponsors.get(position).getHallDetail()
                                + "---" + sponsors.get(position).getSponsorLogo());
                        //navigate to the next screen
                        Intent i = new Intent(RisingStarListActivity.this,
                                RisingStarDetailActivity.class);
                        // The whole entry is parceled under "sponsor_data", the key
                        // RisingStarDetailActivity reads.
                        i.putExtra("sponsor_data", sponsors.get(position));
                        startActivity(i);
                    }
                });
        recyclerView.setAdapter(sponsorAdapter);
        //load data from DB or make server api hit
        int localTimestamp = PrefsUtils.getInt(this, "spf_version_data",
                "rising_star_local_version", 0);
        int serverTimestamp = PrefsUtils.getInt(this, "spf_version_data",
                "rising_star_server_version", 0);
        Log.d(tag, "timestamp-->" + localTimestamp + "----" + serverTimestamp);
        // Both versions default to 0, so with neither stored the cache is used without a request.
        // Example: local 5 and server 7 trigger a fetch; local 7 and server 7 read only the cache.
        if (localTimestamp == serverTimestamp) {
            loadSponsorsFromDb();
        } else {
            requestData(6);
        }
    }

    private void checkVoteButtonVisibility(){
        // Defaults to true, so the vote is active until a successful vote stores false.
        boolean isVoteActive=PrefsUtils.getBoolean(this,"spf_rising_star_vote_data","is_vote_Active",true);
        Log.d(tag,"checkVoteButtonVisibility--->"+isVoteActive);
        if (isVoteActive){
            voteButton.setAlpha(1.0f);
            voteButton.setVisibility(View.VISIBLE);
            voteButton.setOnClickListener(this);
        }
        else {
            // When voting is closed, the button stays visible but is drawn at half opacity, and
            // its listener is removed so taps do nothing.
            voteButton.setVisibility(View.VISIBLE);
            voteButton.setAlpha(0.5f);
            voteButton.setOnClickListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVoteButtonVisibility();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.text_vote:
               startActivity(new Intent(this,RisingStarVoteActivity.class));
                break;
        }
    }

    /**
     * Rebuilds the grid from the cache table that saveSponsorsToDb writes and the vote screen also
     * reads.
     */
    private void loadSponsorsFromDb() {
        final RisingStarListCache cache = new RisingStarListCache(getApplication(),
                "risingStarListTable");
        // Clearing first stops reloads from duplicating entries; an empty cache leaves an empty
        // grid.
        sponsors.clear();
        if (!cache.getSponsors().isEmpty()) {
            sponsors.addAll(cache.getSponsors());
            // A failing sort is only logged; the list is still shown.
            try {
                Collections.sort(sponsors, new Comparator<SponsorListData>() {
                    @Override
                    public int compare(SponsorListData o1, SponsorListData o2) {
                        // Ascending by sort order; equal keys keep the cache's order.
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
        sponsorAdapter.resetFilter();
        // The list was changed directly, so the grid redraws only after this notify.
        sponsorAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestData(final int id) {
        // Offline, an alert is shown and the grid falls back to whatever the cache holds.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
            loadSponsorsFromDb();
        } else {
            // The progress dialog is hidden at the start of onResponse.
            showProgressDialog(getResources().getString(R.string.loading));
            switch (id) {
                case 6:
                    // The local version goes into the request through the api_sponsor_list format
                    // string, alongside the conference id.
                    int rsVersion = PrefsUtils.getInt(RisingStarListActivity.this,
                            "spf_version_data", "rising_star_local_version", 0);
                    int conferenceId = Integer.parseInt("56");
                    String urlParam = getString(R.string.api_sponsor_list, conferenceId, rsVersion);
                    RequestManager.addRequest(new ApiRequest<SponsorListModel>("https://live.eventapp.example/api/delegate/v7/risingStarList?" +
                            urlParam,
                            getApiHeaders(), null, SponsorListModel.class, new VolleyErrorListener(this,
                            id)) {
                        @Override
                        protected void onSuccess(SponsorListModel response) {
                            // The raw body is logged only when the network response and its data
                            // are present.
                            if (networkResponse != null && networkResponse.data != null) {
                                String json = new String(networkResponse.data);
                                Log.d(tag, "response: " + json);
                            }
                            RisingStarListActivity.this.onResponse(true, id, response);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int id, Object extra) {
        hideProgressDialog();
        // A failure carrying a String message shows an error and falls back to the cache. Anything
        // that is not a BaseModel gets the repeat-failure message. A model with a false status
        // goes to handleApiError. Only the remaining case reaches the id switch.
        if (!isSuccess && extra instanceof String) {
            showRequestFailure();
            loadSponsorsFromDb();
        } else if (!(extra instanceof BaseModel)) {
            showRequestFailureAgain();
        } else {
            if (!((BaseModel) extra).getStatus()) {
                handleApiError(extra);
                Log.e(tag, "ServiceErr->" + ((BaseModel) extra).getMessage());
            } else {
                switch (id) {
                    case 6:
                        response = (SponsorListModel) extra;
                        if (!response.getResponse().isSuccess()) {
                            showModelError(response.getResponse());
                        } else {
                            // The version is saved before the cache is written. loadSponsorsFromDb
                            // runs as soon as saveSponsorsToDb returns, without waiting for its
                            // insert and delete callbacks.
                            saveLatestTimestamp();
                            // With an empty item list, the cache is left untouched and the grid
                            // simply reloads from it.
                            if (!response.getResponse().getItems().isEmpty()) {
                                saveSponsorsToDb();
                            }
                            loadSponsorsFromDb();
                        }
                }
            }
        }
    }

    /**
     * Splits the response by its deleted flag. Entries with 0 are appended to sponsors, which
     * still holds the earlier cache load, and that whole list is inserted. Other entries
     * contribute their sponsorId to the delete list.
     */
    private void saveSponsorsToDb() {
        final ArrayList<Integer> idsToDelete = new ArrayList<>();
        for (SponsorListData sponsor : response.getResponse().getItems()) {
            if (sponsor.getDeleted() == 0) {
                sponsors.add(sponsor);
            } else {
                // Deletion is keyed by getSponsorId, not getId.
                idsToDelete.add(sponsor.getSponsorId());
            }
        }

        final RisingStarListCache cache = new RisingStarListCache(getApplication(),
                "risingStarListTable");
        cache.insertSponsors(sponsors, new OperationCallback() {
            @Override
            public void onResult(boolean success) {
                Log.d(tag, "sponsor data insert--->>" + success);
                // The delete is nested in the insert's callback, so it runs only after the insert
                // reports, whether or not the insert succeeded.
                cache.deleteSponsors(idsToDelete, new OperationCallback() {
                    @Override
                    public void onResult(boolean success) {
                        Log.d(tag, "sponsor data delete--->>" + success);
                    }
                });
            }
        });
    }

    /**
     * Sorts a copy in descending order by updatedAt, so element 0 holds the maximum. Example: 100,
     * 250, 180 stores 250 as the local version. The copy leaves the response order intact, so the
     * log line below prints the response's first item, not necessarily the maximum.
     */
    private void saveLatestTimestamp() {
        //getting maximum timestamp from the response
        if (!response.getResponse().getItems().isEmpty()) {
            List<SponsorListData> sponsorList = new ArrayList<>(response.getResponse().getItems());
            try {
                Collections.sort(sponsorList, new Comparator<SponsorListData>() {
                    @Override
                    public int compare(SponsorListData o1, SponsorListData o2) {
                        return Integer.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
                    }
                });
            } catch (NullPointerException | IllegalArgumentException e) {
                Log.d(tag, "Error=>", e);
            }
            PrefsUtils.putInt(this, "spf_version_data", "rising_star_local_version",
                    sponsorList.get(0).getUpdatedAt());
            Log.d(tag, "saveSponsorLatestTimestamp--first timestamp-->" +
                    response.getResponse().getItems().get(0).getUpdatedAt());
        }
    }

    /**
     * Adds a fixed spacing in pixels to the left, right and bottom of each cell, and keeps the top
     * edge at 0 for adapter position 0.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingItemDecoration(int spanSpacing) {
            this.spacing = spanSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildAdapterPosition(v) == 0) {
                outRect.top = 0;
            }
        }
    }
}
