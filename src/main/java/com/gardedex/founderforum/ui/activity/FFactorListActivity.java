/*
 * Shows the F Factor list in a vertical list backed by a local table, refreshing it from the
 * server when the stored local and server versions differ. onCreate builds the adapter over the
 * shared sponsors list, then either reads the table or calls requestData. A successful response is
 * handled in onResponse: the newest updatedAt is saved as the local version, returned rows are
 * written to the table, rows marked deleted are removed, and the list is rebuilt from the table.
 * With no network, or when the request fails at the network level, the saved table is shown
 * instead.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.FactorListAdapter;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.ffactor.FFactorListDao;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.f_factor_list.SponsorListData;
import com.gardedex.founderforum.models.f_factor_list.SponsorListModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Displays the F Factor list.
 *
 */
public class FFactorListActivity extends FFBaseActivity {
    private SponsorListModel sponsorModel;
    String logTag = getClass().getSimpleName();
    /**
     * Backing list for the adapter and for click positions. It is changed in place so the adapter
     * keeps seeing the same instance.
     */
    List<SponsorListData> sponsors =new ArrayList<>();
    private FactorListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);

        showToolbarWithTitleRes(true, true,R.string.f_factor);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_sponsor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new FactorListAdapter(this, sponsors, new FactorListAdapter.FFactorClickListener() {
            @Override
            public void onFactorClick(int pos) {
                // The tapped position indexes this same list. The item goes to
                // FFactorDetailActivity under "sponsor_data", which reads it back as a Parcelable.
                Log.d(logTag,"sponsor data -->"+sponsors.get(pos).getHallDetail()+"---"+sponsors.get(pos).getImage());
                Intent intent = new Intent(FFactorListActivity.this, FFactorDetailActivity.class);
                intent.putExtra("sponsor_data",sponsors.get(pos));
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

        // Both versions default to 0, so with nothing stored they match and the table is read
        // without a request; otherwise requestData fetches from the server.
        int loTimeStamp= PrefsUtils.getInt(this,"spf_version_data","f_factor_local_version",0);
        int srTimeStamp=PrefsUtils.getInt(this,"spf_version_data","f_factor_server_version",0);
        Log.d(logTag,"timestamp-->"+loTimeStamp+"----"+srTimeStamp);
        if(loTimeStamp==srTimeStamp){
            loadFactorsFromDb();
        }else
            requestData(6);
    }

    /**
     * Clears and refills sponsors from the table, sorts it by order and notifies the adapter.
     * Clearing first means rows removed from the table disappear here too; an empty table leaves
     * an empty list.
     */
    private void loadFactorsFromDb() {
        FFactorListDao dao = new FFactorListDao(getApplication(), "fFactorListTable");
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
            }catch (IllegalArgumentException iae){
                Log.d(logTag, "Error=>", iae);
            }
        }

        for (SponsorListData item : sponsors)
            Log.d(logTag,"getDataFromDB--->"+item.getName()+"--"+item.getFactorId()+"--"+item.getId());

        adapter.clearFilter();  //reseting ArrayList
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestData(int requestType) {
        // Offline, the alert is followed by the saved table, so the screen shows the last stored
        // rows.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
            loadFactorsFromDb();
        }else {
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestType){
                case 6:
                    // Read again here because saveLatestTimestamp may have changed it since
                    // onCreate; the query built from api_sponsor_list carries it.
                    int loTimeStamp= PrefsUtils.getInt(this,"spf_version_data","f_factor_local_version",0);
                    String query = getString(R.string.api_sponsor_list, Integer.parseInt("56"),loTimeStamp);
                    ApiRequest<SponsorListModel> apiReq = new ApiRequest<SponsorListModel>(
                            "https://live.eventsapp.example/api/delegate/v7/fFactorList?" + query, this.getApiHeaders(), null,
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
            loadFactorsFromDb();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else {
            if ((response instanceof BaseModel) && !((BaseModel) response).getStatus()) {
                handleApiError(response);
                Log.e(logTag, "ServiceErr->" + ((BaseModel) response).getMessage());
            }else {
                switch (reqCode) {
                    case 6:
                        sponsorModel = (SponsorListModel) response;
                        if (sponsorModel.getResponse().isSuccess()) {
                            // The version is saved before the rows. With an empty list neither
                            // step changes anything, but the table is still reloaded.
                            saveLatestTimestamp();
                            if(!sponsorModel.getResponse().getList().isEmpty()){
                                saveSponsors();
                            }
                            loadFactorsFromDb();
                        } else {
                            showModelError(sponsorModel.getResponse());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Rows with deleted == 0 join sponsors, and the rest queue their factorId for removal. The
     * insert runs first with the whole sponsors list, and the delete starts only from the insert
     * callback, whatever its result, so the two table operations happen in that order.
     */
    private void saveSponsors() {
        //DB operations
        final ArrayList<Integer> factorIdList=new ArrayList<>();
        for(SponsorListData data:sponsorModel.getResponse().getList()){
            if(data.getDeleted()==0)
                sponsors.add(data);
            else
                factorIdList.add(data.getFactorId());
        }

        final FFactorListDao dao = new FFactorListDao(getApplication(), "fFactorListTable");
        dao.insertSponsors(sponsors, new OperationCallback() {
            @Override
            public void onResult(boolean mResult) {
                Log.d(logTag, "sponsor data insert--->>" + mResult);
                dao.deleteSponsors(factorIdList, new OperationCallback() {
                            @Override
                            public void onResult(boolean mResult) {
                                Log.d(logTag, "sponsor data delete--->>" + mResult);
                            }
                        });
            }
        });
    }

    /**
     * Saves the largest updatedAt in the response as the local version that onCreate compares and
     * the next request sends. Sorting a copy, newest first, leaves the response list in its own
     * order; for example, values 5, 9 and 7 give 9. An empty response saves nothing.
     */
    private void saveLatestTimestamp() {
        if (!sponsorModel.getResponse().getList().isEmpty()) {
            List<SponsorListData> list =new ArrayList<>();
            list.addAll(sponsorModel.getResponse().getList());
            try {
                Collections.sort(list, new Comparator<SponsorListData>() {
                    public int compare(SponsorListData obj1, SponsorListData obj2) {
                        return Integer.compare(obj2.getUpdatedAt(), obj1.getUpdatedAt());
                    }
                });
            } catch (NullPointerException ne) {
                Log.d(logTag, "Error=>", ne);
            }catch (IllegalArgumentException iae){
                Log.d(logTag, "Error=>", iae);
            }
            int firstTimeStamp=list.get(0).getUpdatedAt();
            PrefsUtils.putInt(this, "spf_version_data", "f_factor_local_version",firstTimeStamp);
            Log.d(logTag,"saveSponsorLatestTimestamp--first timestamp-->"+sponsorModel.getResponse().getList().get(0).getUpdatedAt());


        }
    }

}
