/*
 * Lists sponsors in a two-column staggered grid with a horizontal category bar that filters the
 * grid. Two version numbers in preferences decide the path: if they match, cached rows from
 * SponsorListTable are shown, otherwise the sponsor list is requested. A successful reply stores
 * the newest updated-at value as the local version. It then writes live sponsors to the table,
 * deletes removed ones, and rebuilds the screen from the table. The sponsors list is shared with
 * SponsorAdapter, and each showStoredSponsors call refills it and creates a new CategoryAdapter.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.CategoryAdapter;
import com.gardedex.founderforum.adapters.SponsorAdapter;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.database.sponsor.SponsorListTable;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;
import com.gardedex.founderforum.models.sponsor_list.SponsorListModel;
import com.gardedex.founderforum.ui.dialog.UrlChoiceDialog;
import com.gardedex.founderforum.utils.GridSpacingDecoration;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SponsorActivity extends FFBaseActivity {

    private CategoryAdapter categoryAdapter;
    private SponsorAdapter sponsorAdapter;
    String tag = getClass().getSimpleName();
    /**
     * Holds the most recent reply. saveLatestTimestamp and saveSponsors both read it, so
     * onResponse assigns it before calling them.
     */
    private SponsorListModel sponsorListModel;
    /**
     * The same list instance is given to SponsorAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<SponsorListData> sponsors = new ArrayList<>();
    private RecyclerView categoryRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sponsor);
        showToolbarWithTitleRes(true, true, R.string.sponsors);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_view_sponsor);
        // Two vertical columns. Items may move between columns to fill gaps left by uneven item
        // heights.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recycler.setLayoutManager(mLayoutManager);
        recycler.addItemDecoration(new GridSpacingDecoration(2, getResources().getDimensionPixelSize(R.dimen.grip_spacing), false));
        // A second decoration adds 16 pixels on the left, right and bottom of every item, on top
        // of the grid spacing from the dimension resource.
        recycler.addItemDecoration(new SpacingItemDecoration(16));

        categoryRecycler = (RecyclerView) findViewById(R.id.rcv_spnsr_catgry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setVisibility(View.VISIBLE);

        // Both keys default to 0. If neither has been written, the values match and the cached
        // table is shown even if it is empty. Example: local 0 and server 0 gives the cached path,
        // while local 0 and server 1700 sends request 6.
        int localTimestamp = PrefsUtils.getInt(this, "spf_version_data", "sponsor_local_version", 0);
        int serverTimestamp = PrefsUtils.getInt(this, "spf_version_data", "sponsor_server_version", 0);
        Log.d(tag, "timestamp-->" + localTimestamp + "----" + serverTimestamp);


        // Use the cached sponsors when the local copy is up to date, otherwise fetch them
        if (localTimestamp == serverTimestamp) {
            showStoredSponsors();
        } else {
            requestData(6);
        }

        // The adapter is created after showStoredSponsors may already have filled sponsors; it
        // gets the same list instance, so later changes show after notifyDataSetChanged.
        sponsorAdapter = new SponsorAdapter(SponsorActivity.this, sponsors, new SponsorAdapter.OnSponsorClickListener() {
            @Override
            public void onSponsorClick(int position, String chatUrl) {

                if (!StringUtils.isNullOrEmpty(chatUrl)) {
                    UrlChoiceDialog urlChoiceDialog = UrlChoiceDialog.newInstance(chatUrl);
                    urlChoiceDialog.show(getSupportFragmentManager(), "Dialog Fragment");
                } else {
                    // A sponsor with a chat URL opens the URL choice dialog. Any other sponsor is
                    // passed as the sponsor_data extra to the details screen, which reads it with
                    // getParcelableExtra.
                    startActivity(new Intent(SponsorActivity.this, SponsorsDetailsActivity.class).putExtra("sponsor_data", sponsors.get(position)));
                }
            }
        });
        recycler.setAdapter(sponsorAdapter);
        // On the cached path, or offline, categoryAdapter already exists and the first category is
        // applied; when a request went out it is still null here, so nothing happens.
        selectFirstCategory();
    }

    /**
     * Applies the first entry of the category adapter as the grid filter. It does nothing while no
     * category adapter exists or it has no categories. Callers invoke it only once sponsorAdapter
     * exists.
     */
    private void selectFirstCategory() {
        if (categoryAdapter != null && !categoryAdapter.categories.isEmpty())
            sponsorAdapter.filter(categoryAdapter.categories.get(0));
    }

    /**
     * Rebuilds the screen from the database: refills and sorts the shared list, creates a new
     * category adapter from a copy, shows or hides the category bar, and refreshes the grid if it
     * exists.
     */
    private void showStoredSponsors() {
        SponsorListTable sponsorListTable = new SponsorListTable(getApplication(), "sponsorListTable");

        // Clearing first matters because saveSponsors appends new rows to this same list. Without
        // it, sponsors already cached would appear twice.
        sponsors.clear();

        if (!sponsorListTable.getSponsors().isEmpty()) {
            sponsors.addAll(sponsorListTable.getSponsors());
        }

        //Sorting by sponsor_order item of SponsorListData object
        sortByOrder(sponsors);

        // The copy keeps the category adapter's data unchanged when the shared list is later
        // cleared.
        ArrayList<SponsorListData> categories = new ArrayList<>(sponsors);

        categoryAdapter = new CategoryAdapter(SponsorActivity.this, categories, new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(int index, List<SponsorListData> categories, String category) {
                sponsorAdapter.filter(category);
            }
        });

        // The bar is hidden when there are no sponsors or when buildCategories yields nothing.
        // buildCategories is called twice here.
        if (sponsors != null && sponsors.size() > 0
                && categoryAdapter.buildCategories() != null && categoryAdapter.buildCategories().size() > 0) {
            categoryRecycler.setVisibility(View.VISIBLE);
            categoryRecycler.setAdapter(categoryAdapter);
        } else {
            categoryRecycler.setVisibility(View.GONE);
        }

        // On the call made from onCreate the grid adapter does not exist yet, so this block is
        // skipped and onCreate applies the first category itself.
        if (sponsorAdapter != null) {
            sponsorAdapter.resetFilteredList();
            sponsorAdapter.notifyDataSetChanged();
            selectFirstCategory();
        }
    }

    /**
     * Sorts ascending by the numeric value of sponsor order. Example: orders "10" and "2" parse to
     * 10 and 2, so "2" sorts first, unlike text order. A value that is not a whole number makes
     * parseLong throw NumberFormatException, which is not caught here.
     */
    private void sortByOrder(List<SponsorListData> sponsors) {
        Collections.sort(sponsors, new Comparator<SponsorListData>() {
            @Override
            public int compare(SponsorListData lhs, SponsorListData rhs) {
                long sponsorOne = Long.parseLong(lhs.getSponsorOrder().toString());
                long sponsorTwo = Long.parseLong(rhs.getSponsorOrder().toString());

                return (Long.valueOf(sponsorOne)).compareTo(sponsorTwo);
            }
        });
    }

    @Override
    public void requestData(int taskId) {
        // Offline, the cache is shown after the alert, whatever the two version values are.
        if (!NetworkUtils.isNetworkAvailable(SponsorActivity.this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources()
                    .getString(R.string.error_internet));
            showStoredSponsors();
        } else {
            // The dialog shown here is hidden at the top of onResponse.
            showProgressDialog(getResources().getString(R.string.loading));
            switch (taskId) {
                case 6:
                    // The current local version is placed in the query together with 56.
                    int currentTimestamp = PrefsUtils.getInt(this, "spf_version_data", "sponsor_local_version", 0);
                    String apiEndPoint = getString(R.string.api_sponsor_list,
                            Integer.parseInt("56"), currentTimestamp);

                    ApiRequest<SponsorListModel> apiRequest = new ApiRequest<SponsorListModel>
                            ("https://events.example/api/delegate/v7/sponsorList?"+apiEndPoint, getApiHeaders(), null, SponsorListModel.class,
                                    new VolleyErrorListener(this, taskId)) {

                        @Override
                        protected void deliverResponse(SponsorListModel wrapper) {

                            if (networkResponse != null && networkResponse.data != null) {
                                String apiResponse = new String(networkResponse.data);
                                Log.d(tag, "response: " + apiResponse);
                            }

                            SponsorActivity.this.onResponse(true, taskId, wrapper);

                        }
                    };
                    RequestManager.addRequest(apiRequest);
                    break;

            }
        }
    }

    @Override
    public void onResponse(boolean success, int taskId, Object response) {
        hideProgressDialog();

        // Only the request-failure branch falls back to the cached list. The other error branches
        // show a message and leave the screen as it is.
        if (!success && response instanceof String) {
            //Request failed
            showRequestFailure();
            showStoredSponsors();

        } else if (!(response instanceof BaseModel)) {
            // Invalid or no response
            showRequestFailureAgain();

        } else if (response instanceof BaseModel) {

            if (!((BaseModel) response).getStatus()) {
                //Service error by server
                handleApiError(response);
                Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());

            } else
                switch (taskId) {

                    case 6:
                        sponsorListModel = (SponsorListModel) response;
                        // An unsuccessful response returns before anything is saved, so neither
                        // the version nor the table changes.
                        if (!sponsorListModel.getResponse().isSuccess()) {
                            showModelError(sponsorListModel.getResponse());
                            return;
                        }

                        // The version is stored before the rows are written. All three steps read
                        // sponsorListModel set just above.
                        saveLatestTimestamp();

                        // For an empty item list nothing is saved, and saveLatestTimestamp also
                        // skips, so only the cached rows are shown again.
                        if (!sponsorListModel.getResponse().getItems().isEmpty())
                            saveSponsors();

                        showStoredSponsors();

                        break;
                }
        }
    }

    /**
     * Splits the reply: items with a deleted flag of 0 are appended to the shared list, which
     * already holds the cached rows, and ids of all others are collected. The delete is started
     * inside the insert callback, so it begins only after the insert reports back.
     */
    private void saveSponsors() {

        final ArrayList deletedIds = new ArrayList<>();
        for (SponsorListData sponsorData : sponsorListModel.getResponse().getItems()) {
            if (sponsorData.getSponsorDeleted() == 0)
                sponsors.add(sponsorData);
            else
                deletedIds.add(sponsorData.getSponsorId());
        }

        final SponsorListTable sponsorListTable = new SponsorListTable(getApplication(), "sponsorListTable");

        // The whole shared list is inserted, so rows that were already cached are written again
        // along with the new ones.
        sponsorListTable.insertSponsors(sponsors, new OperationCallback() {
            @Override
            public void onResult(boolean status) {
                Log.d(tag, "sponsor data insert--->>" + status);

                sponsorListTable.deleteSponsors(deletedIds, new OperationCallback() {
                    @Override
                    public void onResult(boolean status) {
                        Log.d(tag, "sponsor data delete--->>" + status);
                    }
                });

            }
        });

    }

    /**
     * Stores the largest updated-at value in the reply as the local version. Example: items with
     * 100, 250 and 180 sort to 250, 180, 100, so 250 is stored. If sorting throws, the exception
     * is logged and the first element of the unsorted copy is stored instead.
     */
    private void saveLatestTimestamp() {

        if (!sponsorListModel.getResponse().getItems().isEmpty()) {
            List<SponsorListData> sponsorUpdatedTimestamp = new ArrayList<>(sponsorListModel.getResponse().getItems());

            try {
                Collections.sort(sponsorUpdatedTimestamp, new Comparator<SponsorListData>() {
                    @Override
                    public int compare(SponsorListData lhs, SponsorListData rhs) {

                        // Sorts newest first.
                        return Integer.compare(rhs.getSponsorUpdatedAt(), lhs.getSponsorUpdatedAt());
                    }
                });
            } catch (NullPointerException | IllegalArgumentException e) {
                Log.d(tag, "Error=>", e);
            }

            // The server version is not changed here. On the next launch the cache is used only if
            // this value equals the stored server version.
            PrefsUtils.putInt(this, "spf_version_data", "sponsor_local_version", sponsorUpdatedTimestamp.get(0).getSponsorUpdatedAt());

            // This log reads the first item of the unsorted reply, which can differ from the value
            // just stored.
            Log.d(tag, "saveSponsorLatestTimestamp--first timestamp-->" + sponsorListModel.getResponse().getItems().get(0).getSponsorUpdatedAt());
        }
    }

    /**
     * Adds fixed left, right and bottom offsets to each grid item. The first adapter position is
     * explicitly given a top offset of 0.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            }
        }
    }
}
