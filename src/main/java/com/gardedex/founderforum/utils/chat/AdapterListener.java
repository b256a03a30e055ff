package com.gardedex.founderforum.utils.chat;

/**
 * Paging callback of the chat lists: called when the top of the list is reached.
 */
public interface AdapterListener {
    /**
     * Older messages loaded here go above the current rows, as MessageListAdapter.addMessages
     * inserts them.
     */
    void onLoadMore();
}
