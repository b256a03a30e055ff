/*
 * Lists program sessions (ProgramListData) as rows showing each session's name, time label and
 * location. The tapped row's position goes to an OnWhatsHappeningClickListener. The session list
 * is held by reference, so its size is the row count and the listener's position indexes that same
 * list.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_list.ProgramListData;

import java.util.List;

public class WhatsHappeningAdapter extends RecyclerView.Adapter<WhatsHappeningAdapter.WhatsHappeningViewHolder> {
    private String tag = "WhatsHpngNowAdapter";
    private Context context;
    private List<ProgramListData> items;

    private final WhatsHappeningAdapter.OnWhatsHappeningClickListener listener;

    public WhatsHappeningAdapter(Context context, List<ProgramListData> sessions, WhatsHappeningAdapter.OnWhatsHappeningClickListener onWhatsHappeningClickListener) {
        this.context = context;
        this.items = sessions;
        this.listener = onWhatsHappeningClickListener;
    }

    @Override
    public WhatsHappeningAdapter.WhatsHappeningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv_whts_hpng, parent, false);
        return new WhatsHappeningAdapter.WhatsHappeningViewHolder(layoutView);
    }

    /**
     * Each text is read from items at this position; the time text is whatever getTimeLabel
     * returns, with no formatting here.
     */
    @Override
    public void onBindViewHolder(final WhatsHappeningAdapter.WhatsHappeningViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getName());
        holder.time.setText(items.get(position).getTimeLabel());
        holder.place.setText(items.get(position).getLocation());
        // The listener is called with no null check, so a null listener makes a tap throw
        // NullPointerException. The position is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three text views of layout_rv_whts_hpng once per inflated row.
     */
    public class WhatsHappeningViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public TextView place;

        public WhatsHappeningViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.rv_sessn_title);
            time = (TextView) view.findViewById(R.id.rv_sessn_time);
            place = (TextView) view.findViewById(R.id.rv_sessn_place);
        }
    }

    /**
     * The position indexes the session list passed to the adapter's constructor.
     */
    public interface OnWhatsHappeningClickListener {
        void onItemClick(int position);
    }
}
