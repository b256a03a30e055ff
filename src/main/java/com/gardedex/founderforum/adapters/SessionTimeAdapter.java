/*
 * Lists session start times under a single header row. getItemViewType marks position 0 as the
 * header, getItemCount adds one row for it, and binding reads the times at position minus one.
 * Each time string is shown as given, except that "24:00" is displayed as "00:00".
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedex.fflondon19.R;

import java.util.ArrayList;

public class SessionTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private final int ITEM_TYPE_HEADER = 0;
    private final int ITEM_TYPE_ITEM = 1;
    private ArrayList<String> items;
    private String timeItems;

    public SessionTimeAdapter(Context context, String timeItems, ArrayList<String> items) {
        this.timeItems = timeItems;
        this.items = items;
    }

    /**
     * Only swaps the reference; the rows on screen change after the caller invokes a notify
     * method.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                final View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_time_header, parent, false);
                viewHolder = new HeaderViewHolder(header);
                break;
            case ITEM_TYPE_ITEM:
                final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_time_list_row, parent, false);
                viewHolder = new TimeViewHolder(layoutView);
                break;
        }
        return viewHolder;
    }

    /**
     * Header rows bind nothing. A time row at position 3 shows items.get(2), and the string
     * "24:00" is rendered as "00:00".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Row 0 is the header, so time rows are offset by one
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).startTime.setText(items.get(position - 1).equals("24:00") ? "00:00" : items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, not even the header. An empty list gives 1 row, the header
        // alone, and three times give 4 rows.
        int size = 0;
        if (items != null) {
            size = items.size() + 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM_TYPE_ITEM;
        if (position == 0) {
            viewType = ITEM_TYPE_HEADER;
        }
        return viewType;
    }

    /**
     * Holds the session_time_header view, which needs no binding.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView startTime;

        TimeViewHolder(View itemView) {
            super(itemView);
            startTime = itemView.findViewById(R.id.tv_session_start_time);
        }
    }
}
