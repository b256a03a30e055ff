/*
 * Shows connects grouped under their company names, with an extra group at the end for entries
 * that have no company, and filters the groups as the search text changes. initViews styles the
 * search field and the list, then creates the presenter, which has to call setPresenter before
 * loadConnectList is invoked on the field. The list arrives in onConnectListReceived, is grouped
 * into an ordered map and handed to a new adapter, which is given this activity as its empty-state
 * listener.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.GroupedConnectListAdapter;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.connectlist.ConnectListContract;
import com.gardedex.founderforum.connectlist.ConnectListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Displays the team list grouped by organisation, with search.
 *
 */
public class FFHomeTeamListActivity extends FFBaseActivity implements GroupedConnectListAdapter.EmptyStateListener, ConnectListContract.ConnectListListener {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SearchView searchView;
    private String logTag = FFHomeTeamListActivity.class.getSimpleName();
    /**
     * Insertion order matters: keys are added alphabetically with the others group last, and
     * LinkedHashMap keeps that order for the adapter.
     */
    private LinkedHashMap<String, List<ConnectListData>> groupedConnects;
    private List<ConnectListData> connectList;
    private GroupedConnectListAdapter adapter;
    /**
     * Assigned only in setPresenter, never directly in initViews.
     */
    private ConnectListPresenter presenter;

    @Override
    public void setPresenter(BasePresenter payload) {
        presenter = (ConnectListPresenter) payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction);

        showToolbarWithTitleRes(true,true,R.string.art_exhibition);

        initViews();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Reaches the support library's inner text field by its id so the typed text and the hint
        // can be coloured white.
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.search_by_company));
        searchView.setFocusable(false);

        recyclerView = (RecyclerView) findViewById(R.id.rv_bids);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Search View Query Text Listeners
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(logTag, "onQueryTextSubmit");
                // Returning false lets SearchView perform its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.d(logTag, "onQueryTextChange");
                // The adapter is only created when the first non-empty list arrives; until then
                // there is nothing to filter.
                if (adapter != null)
                    adapter.getFilter().filter(query);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.d(logTag, "onClose");
                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "onClick");
                searchView.setIconified(false);
            }
        });
        // The new instance is not kept here; the presenter field is set only through setPresenter,
        // so the next line depends on this constructor calling it.
        new ConnectListPresenter(this, this);
        presenter.loadConnectList();
    }

    @Override
    public void onConnectListReceived(List<ConnectListData> mConnectList) {
        // Null or empty results are ignored, and any earlier groups and adapter stay as they were.
        if (mConnectList != null && !mConnectList.isEmpty()) {
            connectList = mConnectList;
            groupByOrganisation();
        }
    }

    /**
     * Example: companies "Acme", "acme", "Beta" and one blank give the keys Acme, Beta and the
     * others label, holding two, one and one connects. The TreeSet keeps the first spelling it
     * sees, and the blank entry only sets a flag.
     */
    private void groupByOrganisation() {
        //data in UI
        Set<String> orgSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER); //to avoid duplication of organisations, whatever their letter case
        boolean isOtherIncluded = false;
        for (ConnectListData item : connectList) {
            if (!StringUtils.isEmpty(item.getCompanyName()))
                orgSet.add(item.getCompanyName());
            else
                isOtherIncluded = true;
        }

        List<String> orDataList = new ArrayList<>(orgSet);
        Collections.sort(orDataList, new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareToIgnoreCase(obj2);
            }
        });

        //including others compnay to last
        if (isOtherIncluded)
            orDataList.add(getString(R.string.others));

        //processing orgDataList
        groupedConnects = new LinkedHashMap<>();
        for (int j = 0; j < orDataList.size(); j++) {
            List<ConnectListData> conDataList = new ArrayList<>();
            for (int i = 0; i < connectList.size(); i++) {
                // Names that differ only in case share one key (the first spelling seen), which
                // collects every matching connect.
                if (orDataList.get(j).equalsIgnoreCase(connectList.get(i).getCompanyName()))
                    conDataList.add(connectList.get(i));
                else if (orDataList.get(j).equalsIgnoreCase(getString(R.string.others))
                        && StringUtils.isEmpty(connectList.get(i).getCompanyName())) {
                    conDataList.add(connectList.get(i));
                }
            }
            groupedConnects.put(orDataList.get(j), conDataList);
        }

        // Each list received gets a new adapter that replaces the earlier one, and the search
        // listener then filters through it.
        adapter = new GroupedConnectListAdapter(this, groupedConnects, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEmptyState(boolean mCheckState) {
        if (mCheckState) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
