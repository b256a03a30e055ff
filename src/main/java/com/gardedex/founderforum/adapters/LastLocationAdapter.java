/*
 * Shows halls as checkbox rows and keeps each Hall's selected flag in step with its checkbox.
 * Binding sets the title and check state from the Hall and stores the Hall as the checkbox tag. A
 * tap on the row or on the checkbox writes the new state back, and getItems exposes the list so
 * callers can read the selections.
 */
package com.gardedex.founderforum.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.conf_configuration.Hall;

import java.util.ArrayList;

public class LastLocationAdapter extends RecyclerView.Adapter<LastLocationAdapter.HallViewHolder> {

    private String tag = getClass().getSimpleName();
    ArrayList<Hall> halls = new ArrayList<>();

    public LastLocationAdapter(ArrayList<Hall> halls) {
        // Keeps the caller's list itself, so the caller sees Hall flags changed here.
        this.halls = halls;
    }

    @Override
    public HallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the row root in XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_interest_row, null);
        return new HallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HallViewHolder holder, int position) {

        holder.nameView.setText(halls.get(position).getTitle());
        holder.checkBox.setChecked(halls.get(position).isSelected());
        // The tag lets the click listener reach the Hall straight from the checkbox view.
        holder.checkBox.setTag(halls.get(position));

        // A tap anywhere on the row toggles its checkbox
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            // The cast chain needs the row's first child to be a RelativeLayout whose second child
            // is the checkbox; if the layout changes, this throws. performClick toggles the box
            // and runs its own listener below.
            @Override
            public void onClick(View view) {
                ((CheckBox)((RelativeLayout)((LinearLayout)view).getChildAt(0)).getChildAt(1)).performClick();
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                Hall hall = (Hall) checkBox.getTag();
                // isChecked() already holds the toggled state when onClick runs, so it is copied
                // as is.
                hall.setSelected(checkBox.isChecked());
                halls.get(position).setSelected(checkBox.isChecked());

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.halls.size();
    }

    /**
     * Returns that same list, not a copy, with the selections set by taps.
     */
    public ArrayList<Hall> getItems() {
        return halls;
    }

    public static class HallViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CheckBox checkBox;
        public LinearLayout rowLayout;

        public HallViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.checkbox_row);
            nameView = view.findViewById(R.id.tv_name);
            checkBox = view.findViewById(R.id.chkSelected);
        }
    }
}
