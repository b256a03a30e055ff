/*
 * Lists auction items in a RecyclerView, with a search box that filters them. initViews sets up
 * the search field and the list, then creates an AuctionPresenter, which hands itself back through
 * setPresenter, and asks it to load items. The presenter's showAuctionItems call builds the
 * adapter and wires search text changes to the adapter's filter, and the adapter's empty-state
 * callback switches between the list and the no-data text. Only showAuctionItems and
 * onEmptyStateChanged change the screen; the other view callbacks have empty bodies.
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

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.AuctionItemAdapter;
import com.gardedex.founderforum.models.auction.AuctionDocList;
import com.gardedex.founderforum.models.auction.AuctionItem;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.auction.AuctionContract;
import com.gardedex.founderforum.auction.AuctionPresenter;

import java.util.List;

/**
 * Lists auction items with search filtering. The adapter reports empty results through
 * EmptyStateListener, and the presenter reports data through AuctionContract.View.
 */
public class AuctionActivity extends FFBaseActivity implements
    AuctionItemAdapter.EmptyStateListener, AuctionContract.View {

    private SearchView searchView;
    private RecyclerView bidList;
    private TextView emptyView;
    /**
     * Both are set to the same list reference in showAuctionItems.
     */
    private List<AuctionItem> bids, filteredBids;
    private AuctionItemAdapter auctionAdapter;
    private String TAG = AuctionActivity.class.getSimpleName();

    private AuctionPresenter presenter;

    /**
     * The cast throws ClassCastException if a presenter other than an AuctionPresenter is passed.
     */
    @Override
    public void setPresenter(BasePresenter payload) { presenter = (AuctionPresenter) payload; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction);
        showToolbarWithTitleRes(true, true, R.string.art_exhibition);
        initViews();
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_no_data);
        searchView = findViewById(R.id.search_view);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE); // DONE ACTION in keypad
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchView.setIconifiedByDefault(false); // set search icon outside
        searchView.setQueryHint(getResources().getString(R.string.search_hint_bid)); // set query hint
        // Not focusable, so the field does not take focus on its own when the screen opens.
        searchView.setFocusable(false);
        bidList = findViewById(R.id.rv_bids);
        bidList.setLayoutManager(new LinearLayoutManager(this));
        bidList.setItemAnimator(new DefaultItemAnimator());

        // the presenter registers itself through setPresenter
        new AuctionPresenter(this, this);
        // presenter is assigned during the constructor call above; without that, loadItems would
        // throw a NullPointerException.
        presenter.loadItems();
    }

    @Override
    public void showAuctionItems(List<AuctionItem> auctionItems) {
        // With an empty list, no adapter is attached and no search listener is set; the no-data
        // text is shown instead.
        if (!auctionItems.isEmpty()) {
            filteredBids = auctionItems;
            bids = auctionItems;
            auctionAdapter = new AuctionItemAdapter(this, bids, this);
            bidList.setAdapter(auctionAdapter);
            auctionAdapter.updateAuctions(bids);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.d(TAG, "onQueryTextSubmit");
                    // Returning false lets SearchView apply its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.d(TAG, "onQueryTextChange");
                    // Every change, clearing the text included, re-runs the adapter's Filter with
                    // the new text.
                    auctionAdapter.getFilter().filter(newText);
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    Log.d(TAG, "onClose");
                    return false;
                }
            });
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick");
                    // Tapping the search view expands it for typing.
                    searchView.setIconified(false);
                }
            });
            auctionAdapter.notifyDataSetChanged();
        } else {
            onEmptyStateChanged(true);
        }
    }

    /**
     * This callback and the two after it have empty bodies, so details, bid results and documents
     * change nothing on this screen.
     */
    @Override
    public void showAuctionDetails(List<AuctionItem> auctionDetailsList) {

    }

    @Override
    public void showBidResult(DummyModel dummyModel) {

    }

    @Override
    public void showAuctionDocuments(AuctionDocList auctionDocument) {

    }

    /**
     * Called by the adapter, and with true by showAuctionItems for an empty list; afterwards
     * exactly one of the no-data text and the list is visible.
     */
    @Override
    public void onEmptyStateChanged(boolean state) {
        if (state) { // no auction items found
            emptyView.setVisibility(View.VISIBLE);
            bidList.setVisibility(View.GONE);
        } else { // auction items found
            emptyView.setVisibility(View.GONE);
            bidList.setVisibility(View.VISIBLE);
        }
    }
}
