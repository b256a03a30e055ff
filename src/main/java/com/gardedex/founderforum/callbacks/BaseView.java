package com.gardedex.founderforum.callbacks;

/**
 * A screen receives its presenter through this when the presenter is constructed.
 */
public interface BaseView<T> {

    /**
     * AuctionPresenter calls this from its own constructor, before it sends any request.
     */
    void setPresenter(T presenter);
}
