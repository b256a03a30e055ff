/*
 * Shows demo entries in a two-column staggered grid, backed by a local table that is refreshed
 * from the server when the stored local and server versions differ. onCreate builds the grid and
 * the adapter around the shared sponsors list, then either reads the table or calls requestData. A
 * successful response goes through onResponse, which stores the newest updatedAt as the local
 * version, writes the returned rows to the table, deletes rows marked deleted and reloads the list
 * from the table. When there is no network, or the request fails at the network level, the grid
 * falls back to what the table last saved.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.DisruptiveDemosAdapter;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.disruptivedemos.DisruptiveDemosListDao;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.disruptive_demos_list.SponsorListData;
import com.gardedex.founderforum.models.disruptive_demos_list.SponsorListModel;
import com.gardedex.founderforum.utils.GridSpacingDecoration;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Displays list of all demos.
 *
 */
public class DisruptiveDemosListActivity extends FFBaseActivity {
    private SponsorListModel sponsorModel;
    String logTag = getClass().getSimpleName();
    /**
     * Shared backing list: the adapter is built on it, click positions index into it, and both
     * loadDemosFromDb and saveSponsors change it in place rather than replacing it, so the adapter
     * keeps seeing the same instance.
     */
    List<SponsorListData> sponsors = new ArrayList<>();

    private DisruptiveDemosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);

        showToolbarWithTitle(true, true, getString(R.string.innovation_hub).toUpperCase());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_sponsor);
        // Two spans, filled vertically; moving items between spans lets the layout close gaps left
        // by items of different heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                2, getResources().getDimensionPixelSize(R.dimen.grip_spacing), true));
        // RecyclerView adds up the offsets of every decoration, so each item gets the grid spacing
        // plus the 16-pixel margins from SpacingItemDecoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(16));



        adapter = new DisruptiveDemosAdapter(this, sponsors, new DisruptiveDemosAdapter.SponsorClickListener() {
            @Override
            public void onSponsorClick(int pos) {
                // The tapped position indexes the same sponsors list the adapter holds, and the
                // chosen item goes to the detail screen under the "sponsor_data" key.
                Log.d(logTag, "sponsor data -->" + sponsors.get(pos).getHallDetail() + "---" + sponsors.get(pos).getImage());
                Intent intent = new Intent(DisruptiveDemosListActivity.this, DisruptiveDemosDetailActivity.class);
                intent.putExtra("sponsor_data", sponsors.get(pos));
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

        // Both versions default to 0, so on a first run with nothing stored they match and the
        // table is read; a request is made only once the stored server version differs from the
        // local one.
        int loTimeStamp = PrefsUtils.getInt(this, "spf_version_data", "disruptive_demos_local_version", 0);
        int srTimeStamp = PrefsUtils.getInt(this, "spf_version_data", "disruptive_demos_server_version", 0);
        Log.d(logTag, "timestamp-->" + loTimeStamp + "----" + srTimeStamp);
        if (loTimeStamp == srTimeStamp) {
            loadDemosFromDb();
        } else
            requestData(6);
    }

    /**
     * Rebuilds sponsors from the table on every call: it clears first so removed rows do not
     * linger, then copies, sorts by order and notifies the adapter. An empty table leaves the list
     * empty and the grid blank.
     */
    private void loadDemosFromDb() {
        DisruptiveDemosListDao dao = new DisruptiveDemosListDao(getApplication(), "disruptiveDemosListTable");
        sponsors.clear();
        if (!dao.getSponsors().isEmpty()) {
            sponsors.addAll(dao.getSponsors());
            try {
                // Ascending by order; equal orders keep the table's order.
                Collections.sort(sponsors, new Comparator<SponsorListData>() {
                    public int compare(SponsorListData obj1, SponsorListData obj2) {
                        return Integer.compare(obj1.getOrder(), obj2.getOrder());
                    }
                });
            } catch (NullPointerException ne) {
                Log.d(logTag, "Error=>", ne);
            } catch (IllegalArgumentException iae) {
                Log.d(logTag, "Error=>", iae);
            }
        }


        for (SponsorListData item : sponsors)
            Log.d(logTag, "getDataFromDB--->" + item.getName() + "--" + item.getDemoId() + "--" + item.getId());

        adapter.resetSponsors();  //reseting ArrayList
        adapter.notifyDataSetChanged();
    }

    /**
     * Only request code 6 is handled, and the same code is handed on to onResponse. With no
     * network, the alert is followed by the saved table, and no request is made.
     */
    @Override
    public void requestData(int requestType) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
            loadDemosFromDb();
        } else{
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestType) {
                case 6:
                    int loTimeStamp = PrefsUtils.getInt(this, "spf_version_data", "disruptive_demos_local_version", 0);
                    // The query built from api_sponsor_list carries the stored local version. It
                    // is read again here because saveLatestTimestamp may have changed it since
                    // onCreate.
                    String query = getString(R.string.api_sponsor_list, Integer.parseInt("56"), loTimeStamp);
                    ApiRequest<SponsorListModel> apiReq = new ApiRequest<SponsorListModel>(
                            "https://live.eventsapp.example/api/delegate/v7/demoList?" + query, this.getApiHeaders(), null,
                            SponsorListModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(SponsorListModel resp) {
                            if (networkResponse != null && networkResponse.data != null) {
                                String responseStr = new String(networkResponse.data);
                                Log.d(logTag, "response: " + responseStr);
                            }

                            onResponse(true, requestType, resp);
                        }
                    };

                    RequestManager.addRequest(apiReq);
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean success, int reqCode, Object response) {
        hideProgressDialog();
        if (!success && response instanceof String) {
            showRequestFailure();
            loadDemosFromDb();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else {
            BaseModel baseModel = (BaseModel) response;

            if ((response instanceof BaseModel) && !baseModel.getStatus()) {
                handleApiError(response);
                Log.e(logTag, "ServiceErr->" + ((BaseModel) response).getMessage());
            } else {
                switch (reqCode) {
                    case 6:
                        sponsorModel = (SponsorListModel) response;
                        if (sponsorModel.getResponse().isSuccess()) {
                            // The version is saved before the rows are written. With an empty
                            // list, saveLatestTimestamp stores nothing and no rows are saved, but
                            // the table is still reloaded.
                            saveLatestTimestamp();
                            if (!sponsorModel.getResponse().getList().isEmpty()) {
                                saveSponsors();
                            }
                            loadDemosFromDb();
                        } else {
                            showModelError(sponsorModel.getResponse());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Insert runs first, and the delete is started only from the insert callback, whatever its
     * result, so the two table operations happen in that order.
     */
    private void saveSponsors() {
        //DB operations
        final ArrayList<Integer> demoIdList = new ArrayList<>();
        for (SponsorListData data : sponsorModel.getResponse().getList()) {
            // Only rows with deleted == 0 are added; any other value queues that demoId for
            // removal. The rows are appended to the shared list, which loadDemosFromDb later clears
            // and rebuilds.
            if (data.getDeleted() == 0)
                sponsors.add(data);
            else
                demoIdList.add(data.getDemoId());
        }

        final DisruptiveDemosListDao dao = new DisruptiveDemosListDao(getApplication(), "disruptiveDemosListTable");
        // The whole sponsors list is passed, including any rows it already held before this
        // response arrived.
        dao.insertSponsors(sponsors, new OperationCallback() {
            @Override
            public void onResult(boolean mResult) {
                Log.d(logTag, "sponsor data insert--->>" + mResult);
                dao.deleteSponsors(demoIdList, new OperationCallback() {
                    @Override
                    public void onResult(boolean mResult) {
                        Log.d(logTag, "sponsor data delete--->>" + mResult);
                    }
                });
            }
        });
    }

    /**
     * Stores the largest updatedAt among the returned rows as the local version, which onCreate
     * compares and the next request sends. The list is copied first so that sorting leaves the
     * response's own order intact; an empty response stores nothing.
     */
    private void saveLatestTimestamp() {
        if (!sponsorModel.getResponse().getList().isEmpty()) {
            List<SponsorListData> list = new ArrayList<>(sponsorModel.getResponse().getList());
            try {
                // Sorts by updatedAt, newest first, so list.get(0) is the largest. For example,
                // values 10, 30 and 20 give 30.
                Collections.sort(list, new Comparator<SponsorListData>() {
                    public int compare(SponsorListData obj1, SponsorListData obj2) {
                        return Integer.compare(obj2.getUpdatedAt(), obj1.getUpdatedAt());
                    }
                });
            } catch (NullPointerException ne) {
                Log.d(logTag, "Error=>", ne);
            } catch (IllegalArgumentException iae) {
                Log.d(logTag, "Error=>", iae);
            }
            int firstTimeStamp = list.get(0).getUpdatedAt();
            PrefsUtils.putInt(this, "spf_version_data", "disruptive_demos_local_version", firstTimeStamp);
            Log.d(logTag, "saveSponsorLatestTimestamp--first timestamp-->" + sponsorModel.getResponse().getList().get(0).getUpdatedAt());
        }
    }

    /**
     * Adds a fixed margin to the left, right and bottom of each item. The value is used as raw
     * pixels and is not scaled for screen density.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int margin;

        SpacingItemDecoration(int margin) {
            this.margin = margin;
        }


        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            rect.left = margin;
            rect.right = margin;
            rect.bottom = margin;

            // Only adapter position 0 has its top offset set here; the others keep the top value
            // the rect arrived with.
            if (parent.getChildAdapterPosition(view) == 0) {
                rect.top = 0;
            }
        }
    }
}
