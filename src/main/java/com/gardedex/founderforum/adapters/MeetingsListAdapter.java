/*
 * Shows sent or received meeting requests, each with the other party, the purpose and up to three
 * proposed times. A time whose location slot is below 1 fills one of three plain time rows; any
 * other value fills one of three location rows with a title and divider. The time's index in the
 * list decides which of the three rows it uses. The constructor flags control the right-hand icon
 * and the clash label. With showClash, the arrow is shown and clashes read "Clash". Otherwise, the
 * cross icon follows displayMode and the admin flag, and clashes read "Potential Clash". Taps on
 * the row and on the cross go to the MeetingActionListener with the bound meeting and position.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.meetings_list.MeetingSendReceiveData;
import com.gardedex.founderforum.models.meetings_list.MeetingTime;

import java.util.List;

public class MeetingsListAdapter extends RecyclerView.Adapter<MeetingsListAdapter.MeetingViewHolder> {
    private String className = getClass().getSimpleName();
    private List<MeetingSendReceiveData> meetings;
    private final MeetingActionListener listener;
    private final Context context;
    private String label;
    /**
     * Mode 1 shows the cross on every row when clashes are not shown. Other values hide the cross
     * only for meetings created by an admin.
     */
    private int displayMode = 0;
    private boolean showClash ;

    public MeetingsListAdapter(Context context, List<MeetingSendReceiveData> meetings, String label, int displayMode, MeetingActionListener listener, boolean showClash) {
        this.context = context;
        this.label = label;
        this.meetings = meetings;
        this.listener = listener;
        this.showClash = showClash;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(final MeetingViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final MeetingSendReceiveData meeting = meetings.get(position);
        Log.d(className, "onBindViewHolder-->" + meeting.getPurpose()+ " -- " + meeting.getMeetingWith());
        holder.meetingWithView.setText(meeting.getMeetingWith());
        holder.purposeView.setText(meeting.getPurpose());
        // Label shown beside any time whose clash status is 1. It changes to "Clash" below when
        // the adapter was built with showClash.
        String clashText = "Potential Clash";

        // In clash mode the arrow replaces the cross, so the cross listener set further down is
        // attached to a hidden view.
        if (showClash) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.crossView.setVisibility(View.GONE);
            clashText = "Clash";

        } else {
            holder.arrowView.setVisibility(View.GONE);
            // Example with showClash false: displayMode 1 shows the cross for any meeting.
            // displayMode 0 with isCreatedByAdmin 1 hides it, and displayMode 0 with
            // isCreatedByAdmin 0 shows it.
            if (displayMode == 1) {
                holder.crossView.setVisibility(View.VISIBLE);

            } else if (meeting.getIsCreatedByAdmin() == 1) {
                holder.crossView.setVisibility(View.GONE);

            } else {
                holder.crossView.setVisibility(View.VISIBLE);
            }
        }

        // Every slot and divider starts hidden, so a recycled row shows only this meeting's times.
        holder.suggestedTimeOneLayout.setVisibility(View.GONE);
        holder.suggestedTimeTwoLayout.setVisibility(View.GONE);
        holder.suggestedTimeThreeLayout.setVisibility(View.GONE);
        holder.locationTimeOneLayout.setVisibility(View.GONE);
        holder.locationTimeTwoLayout.setVisibility(View.GONE);
        holder.locationTimeThreeLayout.setVisibility(View.GONE);
        holder.lineOneView.setVisibility(View.GONE);
        holder.lineTwoView.setVisibility(View.GONE);

        // Index of the current time in meeting.getTimes(). Values 0, 1 and 2 pick the first,
        // second and third row; any later time matches no branch, so at most three times are
        // shown.
        int timeSlot=0;
        for (MeetingTime meetingTime : meeting.getTimes()) {
            // Each time switches the whole section between the plain and the location layout. If a
            // meeting mixes both kinds, its last time decides which section is visible. With an
            // empty times list, neither container's visibility is touched and all six rows stay
            // hidden.
            if (meetingTime.getLocationSlot() < 1) {
                holder.locationTimeSlotLayout.setVisibility(View.GONE);
                holder.standardTimeLayout.setVisibility(View.VISIBLE);
                if (timeSlot == 0) {
                    holder.suggestedTimeOneLayout.setVisibility(View.VISIBLE);
                    holder.timeOneView.setText(meetingTime.getMeetingTimeText());
                    // The clash label is set in both branches, because a recycled holder may still
                    // show a label from an earlier meeting.
                    if (meetingTime.getClashStatus() == 1) {
                        holder.clashOneView.setVisibility(View.VISIBLE);
                        holder.clashOneView.setText(clashText);
                    } else {
                        holder.clashOneView.setVisibility(View.GONE);
                    }
                } else if (timeSlot == 1) {
                    holder.suggestedTimeTwoLayout.setVisibility(View.VISIBLE);
                    holder.timeTwoView.setText(meetingTime.getMeetingTimeText());
                    if (meetingTime.getClashStatus() == 1) {
                        holder.clashTwoView.setVisibility(View.VISIBLE);
                        holder.clashTwoView.setText(clashText);
                    } else {
                        holder.clashTwoView.setVisibility(View.GONE);
                    }
                } else if (timeSlot == 2) {
                    holder.suggestedTimeThreeLayout.setVisibility(View.VISIBLE);
                    holder.timeThreeView.setText(meetingTime.getMeetingTimeText());
                    if (meetingTime.getClashStatus() == 1) {
                        holder.clashThreeView.setVisibility(View.VISIBLE);
                        holder.clashThreeView.setText(clashText);
                    } else {
                        holder.clashThreeView.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.standardTimeLayout.setVisibility(View.GONE);
                holder.locationTimeSlotLayout.setVisibility(View.VISIBLE);
                if (timeSlot == 0) {
                    holder.locationTimeOneLayout.setVisibility(View.VISIBLE);
                    // The first divider is shown with the first location row and the second
                    // divider with the second. The third location row brings no divider.
                    holder.lineOneView.setVisibility(View.VISIBLE);
                    holder.locationOneView.setText(meetingTime.getLocationTitle());
                    holder.slotTimeOneView.setText(meetingTime.getMeetingTimeText());
                    if (meetingTime.getClashStatus() == 1) {
                        holder.clashOneLocationView.setVisibility(View.VISIBLE);
                        holder.clashOneLocationView.setText(clashText);
                    } else {
                        holder.clashOneLocationView.setVisibility(View.GONE);
                    }

                } else if (timeSlot == 1) {
                    holder.locationTimeTwoLayout.setVisibility(View.VISIBLE);
                    holder.lineTwoView.setVisibility(View.VISIBLE);
                    holder.locationTwoView.setText(meetingTime.getLocationTitle());
                    holder.slotTimeTwoView.setText(meetingTime.getMeetingTimeText());
                    if (meetingTime.getClashStatus() == 1) {
                        holder.clashTwoLocationView.setVisibility(View.VISIBLE);
                        holder.clashTwoLocationView.setText(clashText);
                    } else {
                        holder.clashTwoLocationView.setVisibility(View.GONE);
                    }
                } else if (timeSlot == 2) {
                    holder.locationTimeThreeLayout.setVisibility(View.VISIBLE);
                    holder.locationThreeView.setText(meetingTime.getLocationTitle());
                    holder.slotTimeThreeView.setText(meetingTime.getMeetingTimeText());
                    if (meetingTime.getClashStatus() == 1) {
                        holder.clashThreeLocationView.setVisibility(View.VISIBLE);
                        holder.clashThreeLocationView.setText(clashText);
                    } else {
                        holder.clashThreeLocationView.setVisibility(View.GONE);
                    }
                }
            }
            // Advances for every time, whichever kind it is, so a plain time and a location time
            // never take the same row index. Example: a plain first time and a location second
            // time fill plain row one and location row two.
            timeSlot++;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the adapter position captured when this row was last bound.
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
    public MeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sent_receive_meeting_list_row, parent, false);
        return new MeetingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    /**
     * Holds every view a meeting row may need. That means three plain time rows and three location
     * time rows, each with its clash label, plus the two containers that switch between them and
     * the two dividers.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        TextView meetingWithView;
        TextView purposeView;
        private RelativeLayout suggestedTimeOneLayout;
        private RelativeLayout suggestedTimeTwoLayout;
        private RelativeLayout suggestedTimeThreeLayout;
        private final LinearLayout meetingsLayout;
        TextView clashOneView;
        TextView clashTwoView;
        TextView clashThreeView;
        TextView timeOneView;
        TextView timeTwoView;
        TextView timeThreeView;
        ImageView arrowView;
        ImageView crossView;
        View standardTimeLayout;
        View locationTimeSlotLayout;
        View locationTimeOneLayout;
        View locationTimeTwoLayout;
        View locationTimeThreeLayout;
        View lineOneView;
        View lineTwoView;
        TextView locationOneView;
        TextView locationTwoView;
        TextView locationThreeView;
        TextView slotTimeOneView;
        TextView slotTimeTwoView;
        TextView slotTimeThreeView;
        TextView clashOneLocationView;
        TextView clashTwoLocationView;
        TextView clashThreeLocationView;


        public MeetingViewHolder(View view) {
            super(view);
            this.meetingWithView = (TextView) view.findViewById(R.id.text_meeting_with);
            this.purposeView = (TextView) view.findViewById(R.id.text_meeting_purpose);
            this.suggestedTimeOneLayout = (RelativeLayout) view.findViewById(R.id.layout_suggested_time_one);
            this.suggestedTimeTwoLayout = (RelativeLayout) view.findViewById(R.id.layout_suggested_time_two);
            this.suggestedTimeThreeLayout = (RelativeLayout) view.findViewById(R.id.layout_suggested_time_three);
            this.meetingsLayout = (LinearLayout) view.findViewById(R.id.ll_meetings);
            this.clashOneView = (TextView) view.findViewById(R.id.text_clash_one);
            this.clashTwoView = (TextView) view.findViewById(R.id.text_clash_two);
            this.clashThreeView = (TextView) view.findViewById(R.id.text_clash_three);
            this.timeOneView = (TextView) view.findViewById(R.id.text_meeting_time_one);
            this.timeTwoView = (TextView) view.findViewById(R.id.text_meeting_time_two);
            this.timeThreeView = (TextView) view.findViewById(R.id.text_meeting_time_three);
            this.arrowView = (ImageView) view.findViewById(R.id.img_arrow);
            this.crossView = (ImageView) view.findViewById(R.id.img_cross);
            this.standardTimeLayout = view.findViewById(R.id.layout_standard_time);
            this.locationTimeSlotLayout = view.findViewById(R.id.layout_location_time_slot);
            this.locationTimeOneLayout = view.findViewById(R.id.layout_location_time_one);
            this.locationTimeTwoLayout = view.findViewById(R.id.layout_location_time_two);
            this.locationTimeThreeLayout = view.findViewById(R.id.layout_location_time_three);
            // The dividers and location clash labels are looked up inside locationTimeSlotLayout.
            // The clash ids text_clash_one to text_clash_three are also used for the plain-time
            // labels, and searching only that section picks its own copies.
            this.lineOneView = locationTimeSlotLayout.findViewById(R.id.line_one);
            this.lineTwoView = locationTimeSlotLayout.findViewById(R.id.line_two);
            this.locationOneView = (TextView) view.findViewById(R.id.location_one);
            this.locationTwoView = (TextView) view.findViewById(R.id.location_two);
            this.locationThreeView = (TextView) view.findViewById(R.id.location_three);
            this.slotTimeOneView = (TextView) view.findViewById(R.id.time_one);
            this.slotTimeTwoView = (TextView) view.findViewById(R.id.time_two);
            this.slotTimeThreeView = (TextView) view.findViewById(R.id.time_three);
            this.clashOneLocationView = (TextView) locationTimeSlotLayout.findViewById(R.id.text_clash_one);
            this.clashTwoLocationView = (TextView) locationTimeSlotLayout.findViewById(R.id.text_clash_two);
            this.clashThreeLocationView = (TextView) locationTimeSlotLayout.findViewById(R.id.text_clash_three);


        }
    }

    /**
     * Callbacks for the row's two touch targets. Each receives the meeting and the adapter
     * position from the last bind.
     */
    public interface MeetingActionListener {
        void onItemClick(MeetingSendReceiveData meeting, int position);

        void onCrossClick(MeetingSendReceiveData meeting, int position);
    }
}
