/*
 * Keeps a list of chat dialogs behind BaseAdapter: the count, the item and a position-based id all
 * come from that list, and updateDialogs swaps in a new list and redraws.
 */
package com.gardedex.founderforum.utils.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter for chat dialogs; subclasses build the rows.
 */
public abstract class DialogListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dialogs;

    public DialogListAdapter(Context context, List<T> dialogs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dialogs = dialogs;
    }

    /**
     * The list reference is replaced, not copied, so later changes to the passed list show on the
     * next redraw.
     */
    public void updateDialogs(List<T> dialogs) {
        this.dialogs = dialogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dialogs.size();
    }

    @Override
    public T getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across updateDialogs.
        return position;
    }
}
