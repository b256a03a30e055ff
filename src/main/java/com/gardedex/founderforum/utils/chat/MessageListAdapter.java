package com.gardedex.founderforum.utils.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter for chat messages, oldest first; subclasses build the rows.
 */
public abstract class MessageListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> messages;

    public MessageListAdapter(Context context, List<T> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Copying into an ArrayList lets add and addMessages work even on an unmodifiable list,
        // and leaves the caller's list untouched.
        this.messages = new ArrayList<>(messages);
    }

    /** Adds a newer message at the bottom. */
    public void add(T message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /** Adds a page of older messages (oldest first) above the ones shown. */
    public void addMessages(List<T> olderMessages) {
        // Every shown row moves down by the page size: with 20 older messages, old row 0 becomes
        // row 20, so a saved scroll position needs the same offset.
        messages.addAll(0, olderMessages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public T getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after addMessages.
        return position;
    }
}
