package com.gardedex.founderforum.callbacks;

/**
 * Marker for a presenter, which hands itself to its screen through BaseView.setPresenter.
 */
public interface BasePresenter {
}
