package com.gardedex.founderforum.auction;

import com.gardedex.founderforum.callbacks.BaseView;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.auction.AuctionDocList;
import com.gardedex.founderforum.models.auction.AuctionItem;
import com.gardedex.founderforum.models.dummy_model.DummyModel;

import java.util.List;

/**
 * Ties the auction screens to the AuctionPresenter, which hands itself over through setPresenter
 * and reports each reply through View.
 */
public interface AuctionContract {

    /**
     * Adds nothing to BasePresenter; AuctionPresenter implements it.
     */
    interface Presenter extends BasePresenter {
    }

    /**
     * setPresenter receives a BasePresenter, so a screen calling the auction requests needs the
     * AuctionPresenter type itself.
     */
    interface View extends BaseView<BasePresenter> {
        void showAuctionItems(List<AuctionItem> auctionItems);

        void showAuctionDetails(List<AuctionItem> auctionDetails);

        void showBidResult(DummyModel response);

        void showAuctionDocuments(AuctionDocList documents);
    }
}
