/*
 * Shows the user's booked meetings in the same row layout as the meeting request list, but with a
 * single time per meeting. If the meeting's location slot is below 1, the time goes in the first
 * plain-time row under the booked-time heading. Any other value puts the location title and time
 * in the first location row. The cross icon follows displayMode and the admin flag, the arrow is
 * always hidden, and no clash labels are set. Row and cross taps go to MyMeetingActionListener
 * with the meeting and its bound position.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.my_meetings.MyMeetingData;

import java.util.List;

public class MyMeetingsAdapter extends RecyclerView.Adapter<MyMeetingsAdapter.MyMeetingViewHolder> {
    private String className = getClass().getSimpleName();
    private List<MyMeetingData> meetings;
    private final MyMeetingActionListener listener;
    private int displayMode;
    /**
     * Heading for the plain-time row. The adapter receives no Context, so this is filled from the
     * booked_time string in onCreateViewHolder, which runs before any row is bound.
     */
    private String bookedTimeText = "";

    public MyMeetingsAdapter(List<MyMeetingData> meetings, int displayMode, MyMeetingActionListener listener) {
        this.meetings = meetings;
        this.listener = listener;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(final MyMeetingViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final MyMeetingData meeting = meetings.get(position);
        Log.d(className, "onBindViewHolder-->" + meeting.getPurpose() + " -- " + meeting.getMeetingWith());
        holder.meetingWithView.setText(meeting.getMeetingWith());
        holder.purposeView.setText(meeting.getPurpose());
        holder.arrowView.setVisibility(View.GONE);
        // Example: displayMode 1 shows the cross for every meeting. Any other mode hides it only
        // when isCreatedByAdmin is 1.
        if (displayMode == 1) {
            holder.crossView.setVisibility(View.VISIBLE);
        } else if (meeting.getIsCreatedByAdmin() == 1) {
            holder.crossView.setVisibility(View.GONE);
        } else {
            holder.crossView.setVisibility(View.VISIBLE);
        }
        // Each branch sets both containers, so a recycled holder switches correctly between a
        // plain-time meeting and a location meeting. Only the first row of each section is made
        // visible; the other rows keep whatever visibility the layout gives them.
        if (meeting.getLocationSlot() < 1) {
            holder.locationTimeSlotLayout.setVisibility(View.GONE);
            holder.standardTimeLayout.setVisibility(View.VISIBLE);
            holder.suggestedTimeOneLayout.setVisibility(View.VISIBLE);
            // Replaces the row's time heading with the booked-time text read from resources.
            holder.timeTitleOneView.setText(bookedTimeText);
            holder.timeOneView.setText(meeting.getMeetingTimeText());


        } else {
            holder.standardTimeLayout.setVisibility(View.GONE);
            holder.locationTimeSlotLayout.setVisibility(View.VISIBLE);
            holder.locationTimeOneLayout.setVisibility(View.VISIBLE);
            holder.locationOneView.setText(meeting.getLocationTitle());
            holder.slotTimeOneView.setText(meeting.getMeetingTimeText());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(meeting, position);
            }
        });
        holder.crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCrossClick(meeting, position);
            }
        });
    }

    @Override
    public MyMeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sent_receive_meeting_list_row, parent, false);
        // Read each time a holder is created. It is the same resource every time, and no row can
        // be bound before a holder exists.
        bookedTimeText = parent.getContext().getString(R.string.booked_time);
        return new MyMeetingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    /**
     * Looks up views of the shared row layout. Binding uses the two text lines, the two icons, the
     * first plain-time row and the first location row.
     */
    public class MyMeetingViewHolder extends RecyclerView.ViewHolder {
        TextView meetingWithView;
        TextView purposeView;
        private RelativeLayout suggestedTimeOneLayout;
        TextView clashOneView;
        TextView clashTwoView;
        TextView clashThreeView;
        TextView timeTitleOneView;
        TextView timeOneView;
        TextView timeTwoView;
        TextView timeThreeView;
        ImageView arrowView;
        ImageView crossView;
        View standardTimeLayout;
        View locationTimeSlotLayout;
        View locationTimeOneLayout;
        TextView locationOneView;
        TextView slotTimeOneView;
        TextView clashOneLocationView;


        public MyMeetingViewHolder(View view) {
            super(view);
            this.meetingWithView = (TextView) view.findViewById(R.id.text_meeting_with);
            this.purposeView = (TextView) view.findViewById(R.id.text_meeting_purpose);
            this.suggestedTimeOneLayout = (RelativeLayout) view.findViewById(R.id.layout_suggested_time_one);
            this.clashOneView = (TextView) view.findViewById(R.id.text_clash_one);
            this.clashTwoView = (TextView) view.findViewById(R.id.text_clash_two);
            this.clashThreeView = (TextView) view.findViewById(R.id.text_clash_three);
            this.timeTitleOneView = (TextView) view.findViewById(R.id.text_meeting_time_title_one);
            this.timeOneView = (TextView) view.findViewById(R.id.text_meeting_time_one);
            this.timeTwoView = (TextView) view.findViewById(R.id.text_meeting_time_two);
            this.timeThreeView = (TextView) view.findViewById(R.id.text_meeting_time_three);
            this.arrowView = (ImageView) view.findViewById(R.id.img_arrow);
            this.crossView = (ImageView) view.findViewById(R.id.img_cross);
            this.standardTimeLayout = view.findViewById(R.id.layout_standard_time);
            this.locationTimeSlotLayout = view.findViewById(R.id.layout_location_time_slot);
            this.locationTimeOneLayout = view.findViewById(R.id.layout_location_time_one);
            this.locationOneView = (TextView) view.findViewById(R.id.location_one);
            this.slotTimeOneView = (TextView) view.findViewById(R.id.time_one);
            // Looked up inside the location section, because the same clash id is also used in the
            // plain-time section.
            this.clashOneLocationView = (TextView) locationTimeSlotLayout.findViewById(R.id.text_clash_one);

        }
    }

    /**
     * Callbacks for a tap on the row and a tap on its cross icon. Each receives the meeting and
     * the position from the last bind.
     */
    public interface MyMeetingActionListener {
        void onItemClick(MyMeetingData meeting, int position);

        void onCrossClick(MyMeetingData meeting, int position);
    }
}
