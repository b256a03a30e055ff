/*
 * Shows a list of location header rows and selectable time-slot rows, and lets the user tick at
 * most three time slots. The constructor copies the given slots into its own list and counts the
 * ones already selected into checkedCount. Each checkbox click then raises or lowers that count
 * and writes the new state onto the Slot. Slots whose view type is 2 are drawn as checkbox rows,
 * and every other slot is drawn as a header with its location name. A tap on the row is passed on
 * to the checkbox, so row taps and checkbox taps both go through the same three-slot check.
 */
package com.gardedex.founderforum.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.suggest_meeting.Slot;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;

import java.util.ArrayList;

public class LocationTimeSlotAdapter extends RecyclerView.Adapter<LocationTimeSlotAdapter.LocationTimeSlotViewHolder> {
    private String className = getClass().getSimpleName();
    /**
     * The list is a separate ArrayList, but it holds the same Slot objects as the caller's list.
     * Selection changes made here can therefore be seen through the caller's references.
     */
    private ArrayList<Slot> slots = new ArrayList<>();
    private FFBaseActivity activity;
    /**
     * Number of slots currently ticked. The constructor seeds it, and the checkbox listener keeps
     * it in step and uses it to enforce the limit of three.
     */
    private int checkedCount = 0;

    public LocationTimeSlotAdapter(ArrayList<Slot> slots, FFBaseActivity activity) {
        this.slots.clear();
        this.slots.addAll(slots);
        this.activity = activity;
        for (Slot slot : this.slots) {
            if (slot.isSelected()) {
                checkedCount++;
            }
        }
    }

    @Override
    public LocationTimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_time_slots_row, parent, false);
        return new LocationTimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationTimeSlotViewHolder holder, int position) {
        final Slot slot = slots.get(position);
        Log.d(className, "onBindViewHolder-> " + slot.getLocationName());
        // Each branch sets the visibility of both the header and the checkbox row, because a
        // recycled holder may last have shown the other kind of row.
        if (slot.getViewType() == 2) {
            holder.headerView.setVisibility(View.GONE);
            holder.checkBoxRow.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.nameView.setText(slot.getDisplayTime());
            holder.checkBox.setChecked(slot.isSelected());
            // The tag lets the click listener read back the Slot this checkbox is bound to.
            holder.checkBox.setTag(slot);
            holder.locationRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forward the row click to the checkbox inside the row
                    LinearLayout row = (LinearLayout) v;
                    // Depends on the row layout order: the row's second child must be a
                    // RelativeLayout whose second child is the checkbox. Changing that layout
                    // breaks these casts.
                    RelativeLayout checkBoxLayout = (RelativeLayout) row.getChildAt(1);
                    CheckBox rowCheckBox = (CheckBox) checkBoxLayout.getChildAt(1);
                    rowCheckBox.performClick();
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    // The checkbox has already toggled by the time this listener runs, so
                    // isChecked gives the new state.
                    if (checkBox.isChecked()) {
                        checkedCount++;
                    } else {
                        checkedCount--;

                    }
                    Log.d(className, "mCheckedCount--> " + checkedCount);
                    // Example: with three slots ticked, a fourth tick raises the count to 4. The
                    // count is stepped back to 3, the box is unticked again and the limit message
                    // is shown, and the Slot is left unchanged.
                    if (checkedCount > 3) {
                        checkedCount--;
                        checkBox.setChecked(false);
                        activity.showMessageDialog(activity.getString(R.string.max_three_time_slots));
                    } else {
                        // The tag and the captured slot both name the Slot bound in this call, so
                        // the checkbox state reaches the model only when it stays within the
                        // limit.
                        Slot taggedSlot = (Slot) checkBox.getTag();
                        taggedSlot.setSelected(checkBox.isChecked());
                        slot.setSelected(checkBox.isChecked());
                    }
                }
            });
        } else {
            holder.checkBoxRow.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(slot.getLocationName());
        }

    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public static class LocationTimeSlotViewHolder extends RecyclerView.ViewHolder {
        LinearLayout locationRow;
        TextView nameView;
        TextView headerView;
        CheckBox checkBox;
        View lineView;
        View checkBoxRow;


        public LocationTimeSlotViewHolder(View view) {
            super(view);
            this.locationRow = (LinearLayout) view.findViewById(R.id.location_time_row);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.headerView = (TextView) view.findViewById(R.id.tv_header);
            lineView = view.findViewById(R.id.line);
            checkBoxRow = view.findViewById(R.id.checkbox_row);
            this.checkBox = (CheckBox) view.findViewById(R.id.chkSelected);
        }
    }
}
