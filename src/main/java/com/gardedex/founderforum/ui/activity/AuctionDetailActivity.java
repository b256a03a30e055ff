/*
 * Detail screen driven by AuctionPresenter through the AuctionContract.View callbacks. onCreate
 * wires the views and an empty bid list, constructs the presenter, which hands itself back through
 * setPresenter, and asks it for this lot's details. showAuctionDetails then fills the screen from
 * the first item returned. A bid goes through presenter.placeBid, and showBidResult reloads the
 * details once the user dismisses the result. The contract's list and document callbacks do
 * nothing here.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.PreviousBidsAdapter;
import com.gardedex.founderforum.auction.AuctionContract;
import com.gardedex.founderforum.auction.AuctionPresenter;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.auction.AuctionDocList;
import com.gardedex.founderforum.models.auction.AuctionItem;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.List;

/**
 * One auction lot ("auction_item_id" extra): picture, description, highest bid and earlier bids.
 * A bid is placed from here, and the lot's documents open in ViewDocumentsForAuctionActivity.
 */
public class AuctionDetailActivity extends FFBaseActivity implements AuctionContract.View, View.OnClickListener {

    private AuctionPresenter presenter;
    private int auctionItemId;
    private PreviousBidsAdapter bidsAdapter;
    private ImageView itemImage;
    private TextView titleText, descText, highestBidText;
    private EditText bidEdit;

    @Override
    public void setPresenter(BasePresenter payload) {
        presenter = (AuctionPresenter) payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_detail);
        showToolbarWithTitleRes(true, true, R.string.art_exhibition);

        // Taken from the intent, or 0 when the extra is missing; the same id is used for loading,
        // bidding and the documents screen.
        auctionItemId = getIntent().getIntExtra("auction_item_id", 0);
        itemImage = findViewById(R.id.img_auction_item);
        titleText = findViewById(R.id.text_auction_title);
        descText = findViewById(R.id.text_auction_desc);
        highestBidText = findViewById(R.id.text_highest_bid);
        bidEdit = findViewById(R.id.edit_bid_amount);
        findViewById(R.id.text_place_bid).setOnClickListener(this);
        findViewById(R.id.text_view_documents).setOnClickListener(this);

        RecyclerView bidsRecycler = findViewById(R.id.recycler_previous_bids);
        bidsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no bids; updateBids fills it once details arrive.
        bidsAdapter = new PreviousBidsAdapter(null);
        bidsRecycler.setAdapter(bidsAdapter);

        // the presenter registers itself through setPresenter
        new AuctionPresenter(this, this);
        // presenter is assigned only in setPresenter, so this call works only because that
        // happened during the construction just above.
        presenter.loadItemDetails(auctionItemId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_place_bid:
                String amount = bidEdit.getText().toString().trim();
                double bid;
                // Text that is empty or not a number parses to 0 and is rejected in the same way
                // as a zero or negative amount: "abc" and "" both show the dialog, while "12.5" is
                // sent as 12.5.
                try {
                    bid = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    bid = 0;
                }
                if (bid <= 0) {
                    showMessageDialog("Please enter a valid bid amount.");
                } else {
                    presenter.placeBid(auctionItemId, bid);
                }
                break;
            case R.id.text_view_documents:
                Intent intent = new Intent(this, ViewDocumentsForAuctionActivity.class);
                intent.putExtra("auction_item_id", auctionItemId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showAuctionItems(List<AuctionItem> auctionItems) {
    }

    @Override
    public void showAuctionDetails(List<AuctionItem> auctionDetails) {
        // On a null or empty list nothing is touched, so the screen keeps what it already showed.
        if (auctionDetails == null || auctionDetails.isEmpty()) {
            return;
        }
        AuctionItem item = auctionDetails.get(0);
        // A missing currency becomes empty text so "null" is never printed; the label is "Highest
        // bid: " followed directly by the currency and then the bid, with no space between them.
        String currency = StringUtils.isNullOrEmpty(item.getCurrency()) ? "" : item.getCurrency();
        titleText.setText(item.getTitle());
        descText.setText(item.getDescription());
        highestBidText.setText(item.getCurrentHighestBid() == null ? ""
                : "Highest bid: " + currency + item.getCurrentHighestBid());
        // Without an image URL the image view is left unchanged; otherwise Picasso shows the
        // loading drawable while it fetches and also on error.
        if (!StringUtils.isNullOrEmpty(item.getImage())) {
            Picasso.with(this).load(item.getImage()).error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading).into(itemImage);
        }
        // The adapter gets the same currency text, so the bid rows match the highest-bid label.
        bidsAdapter.updateBids(currency, item.getPreviousBid());
        bidsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBidResult(DummyModel response) {
        bidEdit.setText("");
        AppUtils.showOkDialog(this, response.getResponse().getMessage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reloading after OK shows the highest bid and the bid list as the server now
                // holds them.
                presenter.loadItemDetails(auctionItemId);
            }
        });
    }

    @Override
    public void showAuctionDocuments(AuctionDocList documents) {
    }
}
