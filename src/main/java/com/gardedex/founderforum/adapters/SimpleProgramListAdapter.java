/*
 * Lists programs in a recycler with one uniform row type, showing the name, time, location and a
 * right arrow. The two flags given to the constructor fix, for the adapter's whole life, how the
 * time text is built and whether the arrow is visible. A tap on a row reports its position to
 * OnProgramClickListener. Binding and counting read the programs list passed in.
 */
package com.gardedex.founderforum.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_list.ProgramListData;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per program; showTime adds the day label before the time label, and hideArrow hides the right arrow.
 */
public class SimpleProgramListAdapter extends RecyclerView.Adapter {

    private String tag = "ProgramAdapter";
    private List<ProgramListData> programs;
    private boolean showTime = false;
    private boolean hideArrow = false;
    /**
     * Copy of programs made in the constructor, so later changes to the copy do not touch
     * programs.
     */
    private List<ProgramListData> filteredPrograms;
    private final OnProgramClickListener listener;

    public interface OnProgramClickListener {
        void onProgramClick(int index);
    }

    public SimpleProgramListAdapter(boolean showTime, boolean hideArrow, List<ProgramListData> programs, OnProgramClickListener listener) {
        this.showTime = showTime;
        this.hideArrow = hideArrow;
        this.programs = programs;
        this.listener = listener;
        this.filteredPrograms = new ArrayList<>();
        this.filteredPrograms.addAll(programs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProgramViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindProgramViewHolder((ProgramViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    public ProgramViewHolder createProgramViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_list_row, parent, false);
        return new ProgramViewHolder(v);
    }

    public void bindProgramViewHolder(ProgramViewHolder holder, final int position) {
        ProgramListData program = programs.get(position);
        holder.nameView.setText(program.getName());
        if (showTime) {
            // Joined as "day | time" only when showTime is set; otherwise only the time label is shown.
            holder.timeView.setText(program.getDayLabel() + " | " + program.getTimeLabel());
        } else {
            holder.timeView.setText(program.getTimeLabel());
        }
        // Both branches set the arrow's visibility, so a recycled holder never keeps the state of
        // its previous row.
        if (hideArrow)
            holder.arrowView.setVisibility(View.INVISIBLE);
        else
            holder.arrowView.setVisibility(View.VISIBLE);

        holder.locationView.setText(program.getLocation());

        // The listener receives the index the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProgramClick(position);
            }
        });
    }

    /**
     * Holds the row's three text views and the arrow image, looked up once per holder.
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, timeView, locationView;
        public ImageView arrowView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_program_name);
            timeView = (TextView) itemView.findViewById(R.id.text_program_time);
            locationView = (TextView) itemView.findViewById(R.id.text_program_location);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
        }
    }
}
