/*
 * Shows match interests as checkbox rows and records each tick on the MatchInterest objects. The
 * adapter keeps the caller's list itself rather than a copy. As a result, getInterests returns
 * that same list with the selected flags updated by the checkbox listener. A tap anywhere on the
 * row is passed on to the checkbox, and there is no limit on how many interests may be selected.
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
import com.gardedex.founderforum.models.my_profile.MatchInterest;

import java.util.ArrayList;

public class MatchInterestAdapter extends RecyclerView.Adapter<MatchInterestAdapter.MatchInterestViewHolder> {
    private String className = getClass().getSimpleName();
    ArrayList<MatchInterest> interests = new ArrayList<>();

    public MatchInterestAdapter(ArrayList<MatchInterest> interests) {
        // Stores the caller's list reference, so any later change to it is shared by both sides.
        this.interests = interests;
    }

    @Override
    public MatchInterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.match_interest_row, null);

        return new MatchInterestViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MatchInterestViewHolder holder, final int position) {
        holder.nameView.setText(interests.get(position).getName());
        // Checked state comes from the model on every bind, so a recycled row never keeps the tick
        // of the interest it showed before.
        holder.checkBox.setChecked(interests.get(position).isSelected());
        holder.checkBox.setTag(interests.get(position));
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward the row click to the checkbox inside the row
                LinearLayout row = (LinearLayout)v;
                // Depends on the row layout: the row's first child must be a RelativeLayout whose
                // second child is the checkbox.
                RelativeLayout checkBoxLayout = (RelativeLayout)row.getChildAt(0);
                CheckBox rowCheckBox = (CheckBox)checkBoxLayout.getChildAt(1);
                rowCheckBox.performClick();


            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // The interest is read from the tag set during this bind, and the same flag is
                // also written through the position captured here. Both writes set the new checked
                // state.
                MatchInterest matchInterest = (MatchInterest) checkBox.getTag();
                matchInterest.setSelected(checkBox.isChecked());
                interests.get(position).setSelected(checkBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    public static class MatchInterestViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowLayout;
        public TextView nameView;
        public CheckBox checkBox;

        public MatchInterestViewHolder(View view) {
            super(view);
            rowLayout = (LinearLayout) view.findViewById(R.id.checkbox_row);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.chkSelected);
        }
    }
    /**
     * Returns the list passed to the constructor, carrying the user's current selections.
     */
    public ArrayList<MatchInterest> getInterests() {
        return interests;
    }
}
