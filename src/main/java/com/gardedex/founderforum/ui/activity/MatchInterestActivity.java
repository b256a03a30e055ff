/*
 * Read-only list of match interests: the list passed in the intent is handed once to a
 * MatchInterestAdapter in a vertical RecyclerView.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.MatchInterestAdapter;
import com.gardedex.founderforum.models.my_profile.MatchInterest;

import java.util.ArrayList;

public class MatchInterestActivity extends FFBaseActivity {
    private String logTag = getClass().getSimpleName();
    ArrayList<MatchInterest> interests = new ArrayList<>();
    private MatchInterestAdapter adapter;
    private RecyclerView interestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_interest);
        showToolbarWithTitle(true, true, "");
        interests = new ArrayList<>();
        // Replaces the empty list created above, so the adapter receives whatever the intent holds
        // under match_interest_data.
        interests = getIntent().getParcelableArrayListExtra("match_interest_data");

        interestList = (RecyclerView) findViewById(R.id.recycler_view_match_interest);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        interestList.setLayoutManager(mLayoutManager);

        adapter = new MatchInterestAdapter(interests);
        interestList.setAdapter(adapter);
    }

    /**
     * Returns the adapter built in onCreate, or null before onCreate runs.
     */
    public MatchInterestAdapter getAdapter(){
        return adapter;
    }
}
