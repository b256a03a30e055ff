/*
 * Shows the Hall entries passed in the launching Intent under "last_location_data" as a list,
 * using LastLocationAdapter in the RecyclerView of the activity_match_interest layout. getAdapter
 * exposes that adapter once onCreate has run.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.LastLocationAdapter;
import com.gardedex.founderforum.models.conf_configuration.Hall;

import java.util.ArrayList;

public class LastLocationActivity extends FFBaseActivity{

    private String TAG = this.getClass().getSimpleName();
    private RecyclerView recyclerView;
    private LastLocationAdapter lastLocationAdapter;

    ArrayList<Hall> lastLocations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_interest);
        showToolbarWithTitle(true, true, "");

        lastLocations.clear();

        // The list from the Intent replaces the field; if the extra is absent,
        // getParcelableArrayListExtra returns null and the adapter receives null.
        lastLocations = getIntent().getParcelableArrayListExtra("last_location_data");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_match_interest);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lastLocationAdapter = new LastLocationAdapter(lastLocations);
        recyclerView.setAdapter(lastLocationAdapter);
    }

    /**
     * Returns null until onCreate has built the adapter.
     */
    public LastLocationAdapter getAdapter() {
        return lastLocationAdapter;
    }
}
