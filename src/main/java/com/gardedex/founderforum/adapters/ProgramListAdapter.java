/*
 * Shows a program schedule in a RecyclerView with two kinds of row: header rows with a "starting
 * from" label and a start time, and program rows with name, subtitle, location and an optional
 * arrow. getItemViewType picks the kind, and binding reads the programs list passed to the
 * constructor at the same position. Two flags fixed at construction choose the subtitle format and
 * whether the arrow is hidden. A tap on a program row hands its position to the listener.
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
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = ProgramListAdapter.class.getSimpleName();
    private final Context context;
    private final SimpleProgramListAdapter.OnProgramClickListener listener;
    private List<ProgramListData> programs;
    private int position = 0;
    private final boolean showSubtitle;
    private final boolean hideArrow;
    /**
     * A separate copy of the items, filled in the constructor and rebuilt by refreshItems.
     */
    List<ProgramListData> displayedItems;

    public ProgramListAdapter(Context context, List<ProgramListData> items, boolean showSubtitle, boolean hideArrow,
                              SimpleProgramListAdapter.OnProgramClickListener listener) {
        this.showSubtitle = showSubtitle;
        this.context = context;
        this.hideArrow = hideArrow;
        this.programs = items;
        this.listener = listener;
        this.displayedItems = new ArrayList<>();
        this.displayedItems.addAll(items);
    }

    /**
     * Replaces displayedItems with a new copy of programs, so additions or removals made to the
     * shared list since construction show up in it.
     */
    public void refreshItems()
    {
        displayedItems = new ArrayList<>();
        displayedItems.addAll(programs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout according to the view type
        switch (viewType) {
            // View type 0 is the header layout and 1 the program row. getItemViewType yields no
            // other value, so the default null branch is not reached.
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_header_list_row, parent, false);
                return new HeaderViewHolder(headerView);
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_list_row, parent, false);
                return new ItemViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProgramListData data = programs.get(position);
        // Header rows read only the start date, a number in string form parsed to a long. Its time
        // of day follows the starting_from text with no separator added.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).startTimeView.setText(String.format("%s%s",context.getString(R.string.starting_from),
                    AppUtils.formatTimeOfDay(Long.parseLong(data.getStartDate().toString()))));
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).titleView.setText(data.getName());
            // With showSubtitle the subtitle reads "<day label> | <time label>"; otherwise it
            // shows just the time label.
            if (showSubtitle) {
                ((ItemViewHolder) holder).subtitleView.setText(data.getDayLabel() + " | " + data.getTimeLabel());
            } else {
                ((ItemViewHolder) holder).subtitleView.setText(data.getTimeLabel());
            }
            // INVISIBLE keeps the arrow's space so rows line up. The else branch restores the
            // arrow on a recycled holder.
            if (hideArrow) {
                ((ItemViewHolder) holder).arrowView.setVisibility(View.INVISIBLE);
            } else {
                ((ItemViewHolder) holder).arrowView.setVisibility(View.VISIBLE);
            }
            ((ItemViewHolder) holder).locationView.setText(data.getLocation());
            ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured when the row was bound.
                    listener.onProgramClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header only when its name is exactly "Header" and it has no session day. A
        // program named "Header" that has a day still renders as a normal row.
        if (programs.get(position).getName().equals("Header") && programs.get(position).getSessionDay() == null)
            return 0;
        else
            return 1;
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView startTimeView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_session_start_time);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public TextView locationView;
        public ImageView arrowView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_program_name);
            subtitleView = (TextView) itemView.findViewById(R.id.text_program_time);
            locationView = (TextView) itemView.findViewById(R.id.text_program_location);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
        }
    }
}
