/*
 * Shows a schedule that mixes header rows and program rows taken from the same programs list.
 * getItemViewType marks each item as a header or a program, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it after checking the holder's class. Header rows
 * show a start time, while program rows show the name, day and time, location and a delete icon.
 * Taps on a row or on its delete icon go to OnScheduleClickListener with the row position and a
 * flag telling which was tapped.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProgramListData> programs;
    private Context context;
    /**
     * A separate copy of programs, built in the constructor and rebuilt by resetFilter.
     */
    private List<ProgramListData> filteredPrograms;
    private final OnScheduleClickListener listener;

    /**
     * isCancel is true when the delete icon was tapped and false for a tap on the rest of the row.
     */
    public interface OnScheduleClickListener {
        void onScheduleClick(int adapterPosition, boolean isCancel);
    }


    public ProgramScheduleAdapter(Context context, List<ProgramListData> programs, OnScheduleClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
        // A new list, so adding to or removing from the copy leaves programs untouched.
        this.filteredPrograms = new ArrayList<>();
        this.filteredPrograms.addAll(programs);
    }

    /**
     * Replaces the copy with a fresh one holding every item of programs; no change notification is
     * sent.
     */
    public void resetFilter() {
        this.filteredPrograms = new ArrayList<>();
        this.filteredPrograms.addAll(programs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, though getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // 0: header row, 1: program row
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_header_list_row, parent, false);
                viewHolder = new ProgramHeaderViewHolder(v);
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_list_row, parent, false);
                viewHolder = new ProgramRowViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are ordinary entries of programs, so the position indexes the same list for both
        // row kinds.
        ProgramListData program = programs.get(position);
        if (holder instanceof ProgramHeaderViewHolder) {
            ProgramHeaderViewHolder headerViewHolder = (ProgramHeaderViewHolder) holder;
            // getStartDate() is turned into a string and parsed as a long, so a null or non-numeric value
            // throws here.
            headerViewHolder.startTimeText.setText(String.format("%s%s", context.getString(R.string.starting_from), AppUtils.formatTimeOfDay(Long.parseLong(program.getStartDate().toString()))));
        } else if (holder instanceof ProgramRowViewHolder) {
            ProgramRowViewHolder programViewHolder = (ProgramRowViewHolder) holder;
            programViewHolder.nameText.setText(program.getName());
            // A row whose name matches the "no events" string is a placeholder: no time, location
            // or delete icon, and the row click of a recycled holder is cleared.
            if (program.getName().equalsIgnoreCase(context.getString(R.string.no_events_added))) {
                programViewHolder.itemView.setOnClickListener(null);
                programViewHolder.arrowView.setVisibility(View.INVISIBLE);
                programViewHolder.deleteView.setVisibility(View.GONE);
                programViewHolder.timeText.setVisibility(View.GONE);
                programViewHolder.locationText.setVisibility(View.GONE);
            } else {
                programViewHolder.timeText.setVisibility(View.VISIBLE);
                programViewHolder.locationText.setVisibility(View.VISIBLE);
                programViewHolder.timeText.setText(String.format("%s | %s", program.getDayLabel(), program.getTimeLabel()));
                programViewHolder.locationText.setText(program.getLocation());
                // The arrow is hidden in both branches, so a recycled holder never shows it.
                programViewHolder.arrowView.setVisibility(View.INVISIBLE);
                programViewHolder.deleteView.setVisibility(View.VISIBLE);
                // Both click handlers capture position as it was at bind time, and that index is
                // what the listener receives.
                programViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onScheduleClick(position, true);
                    }
                });

                programViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onScheduleClick(position, false);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header only when its name is exactly "Header" (case-sensitive) and getSessionDay() is
        // null; anything else is a program row.
        return (programs.get(position).getName().equals("Header") && programs.get(position).getSessionDay() == null) ? 0 : 1;
    }

    /**
     * Holds the five child views of a program row, looked up once when the holder is created.
     */
    public class ProgramRowViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView locationText;
        ImageView arrowView, deleteView;

        ProgramRowViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_program_name);
            timeText = (TextView) itemView.findViewById(R.id.text_program_time);
            locationText = (TextView) itemView.findViewById(R.id.text_program_location);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete_event);
        }
    }

    /**
     * Holds the single text view that shows the header's start time.
     */
    public class ProgramHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView startTimeText;

        ProgramHeaderViewHolder(View itemView) {
            super(itemView);
            startTimeText = (TextView) itemView.findViewById(R.id.tv_session_start_time);
        }
    }
}
