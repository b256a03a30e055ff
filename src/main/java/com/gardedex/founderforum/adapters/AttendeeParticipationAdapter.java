/*
 * Binds a list of participation items into rows of the shared program_list_row layout for a
 * RecyclerView. Each bind shows one of two kinds of row. A placeholder row is recognised by its
 * name matching the no_events_added string. A full row shows a date-and-time line and a location,
 * and a tap on it reports the row's position to the ItemClickListener given at construction. The
 * list is held by reference, so its current size and order drive getItemCount and binding
 * directly.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.attendee_participation.ParticipationItem;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.List;

public class AttendeeParticipationAdapter extends RecyclerView.Adapter<AttendeeParticipationAdapter.AttendeeViewHolder> {

    private Context context;
    private String TAG = "AttendeeParticipation";
    // Data
    private List<ParticipationItem> items;
    private final ItemClickListener listener;

    public AttendeeParticipationAdapter(Context context, List<ParticipationItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Receives the adapter position of a tapped row; placeholder rows never call it.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_list_row, parent, false);
        return new AttendeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendeeViewHolder holder, final int position) {

        final ParticipationItem data = items.get(position);
        holder.nameView.setText(data.getName());

        // The placeholder row clears the click listener a recycled holder may keep from an earlier
        // bind.
        if(data.getName().equalsIgnoreCase(context.getString(R.string.no_events_added))) {
            holder.itemView.setOnClickListener(null);
            // Placeholder rows hide the time and location views. The else branch sets them VISIBLE
            // again because a recycled holder may last have shown a placeholder.
            holder.timeView.setVisibility(View.GONE);
            holder.locationView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.locationView.setVisibility(View.VISIBLE);
            // Start and end dates hold numbers in string form: each is parsed as a long and
            // formatted by AppUtils, giving text shaped like "<date> | <start time> - <end time>".
            // A non-numeric value makes parseLong throw NumberFormatException.
            String detailText = AppUtils.formatDate(Long.parseLong(data.getStartDate().toString())) + " | " + AppUtils.formatTimeOfDay(Long.parseLong(data.getStartDate().toString())) + " - "
                    + AppUtils.formatTimeOfDay(Long.parseLong(data.getEndDate().toString()));
            holder.timeView.setText(detailText);
            holder.locationView.setText(data.getLocation());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when the row was bound, not looked up again
                    // at tap time.
                    listener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AttendeeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView locationView;
        public ImageView arrowView;

        public AttendeeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_program_name);
            timeView = (TextView) itemView.findViewById(R.id.text_program_time);
            locationView = (TextView) itemView.findViewById(R.id.text_program_location);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            // The arrow is hidden once per holder, since no bind shows it again.
            arrowView.setVisibility(View.GONE);
        }
    }
}
