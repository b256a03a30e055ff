/*
 * Shows hall names as header rows in a RecyclerView, one row per string, all of a single view
 * type. Each row's container height changes with the name's length. The holder remembers the
 * height it was inflated with, so a short name can restore it.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;

import java.util.ArrayList;

public class SessionHallHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<String> items;

    public SessionHallHeaderAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout according to the view type
        switch (viewType) {
            // getItemViewType only returns 1, so this case serves every row.
            case 1:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_hall_header, parent, false);
                return new HallHeaderViewHolder(headerView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getDimension returns pixels as a float, which the cast truncates. An 18-character name
        // keeps the inflated height, while a 19-character name gets the taller one.
        if (holder instanceof HallHeaderViewHolder) {
            // Names longer than 18 characters get a taller row, height _38sdp, so the text can
            // wrap. Shorter names get the layout's height back, as a recycled holder may be tall.
            if (items.get(position).length() > 18) {
                ((HallHeaderViewHolder) holder).layoutParams.height = (int)context.getResources().getDimension(R.dimen._38sdp);
                ((HallHeaderViewHolder) holder).container.setLayoutParams(((HallHeaderViewHolder) holder).layoutParams);
            } else {
                ((HallHeaderViewHolder) holder).layoutParams.height = ((HallHeaderViewHolder) holder).inflatedHeight;
                ((HallHeaderViewHolder) holder).container.setLayoutParams(((HallHeaderViewHolder) holder).layoutParams);
            }
            ((HallHeaderViewHolder) holder).hallNameView.setText(items.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class HallHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView hallNameView;
        private final LinearLayout container;
        private final RecyclerView.LayoutParams layoutParams;
        /**
         * The height from the layout as inflated, read before any bind changes it; short names put
         * it back.
         */
        private final int inflatedHeight;

        HallHeaderViewHolder(View itemView) {
            super(itemView);
            hallNameView = (TextView) itemView.findViewById(R.id.tv_hall_name);
            container = (LinearLayout) itemView.findViewById(R.id.ll_session_hall_header);
            // The cast only succeeds when the container is the row's root, whose params come from
            // the RecyclerView. Holder and view share this params object, and setLayoutParams
            // during binding makes a new height take effect.
            layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
            inflatedHeight = layoutParams.height;
        }

    }
}
