/*
 * Lists program groups as rows, each holding a nested vertical RecyclerView filled by a
 * ProgramAdapter with that group's items. The context and spanCount given to this adapter are
 * passed on to every child adapter. A null group list shows no rows, and a group with no items
 * shows an empty child list.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_list.ProgramListGroup;

import java.util.List;

public class PlannerAdapter extends RecyclerView.Adapter<PlannerAdapter.ParentViewHolder> {

    private Context context;
    private List<ProgramListGroup> programGroups;
    /**
     * Not read by this adapter itself; it is handed unchanged to each ProgramAdapter.
     */
    private int spanCount;

    public PlannerAdapter(List<ProgramListGroup> programGroups, Context context, int spanCount) {
        this.programGroups = programGroups;
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_parent,
                parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParentViewHolder viewHolder, int position) {
        // Groups with a null or empty item list get no child adapter, and a recycled row's old one
        // is removed.
        if (programGroups != null && !programGroups.isEmpty() &&
                programGroups.get(position).getItems() != null && !programGroups.get(position).getItems().isEmpty()) {
            ProgramAdapter adapter = new ProgramAdapter(programGroups.get(position).getItems(), context, spanCount);
            // Each bind builds a fresh ProgramAdapter and LinearLayoutManager for the row, so
            // nothing from a recycled row's child list is reused.
            viewHolder.childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.childRecyclerView.setAdapter(adapter);
            // Turns off nested scrolling for the inner list, so it does not dispatch nested scroll
            // events to the outer list.
            viewHolder.childRecyclerView.setNestedScrollingEnabled(false);
        } else {
            viewHolder.childRecyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is not reached for a null list.
        return programGroups == null ? 0 : programGroups.size();
    }


    class ParentViewHolder extends RecyclerView.ViewHolder {
        private TextView hallNameView;
        private RecyclerView childRecyclerView;

        public ParentViewHolder(View itemView) {
            super(itemView);
            hallNameView = itemView.findViewById(R.id.text_hall);
            childRecyclerView = itemView.findViewById(R.id.recycler_child);
        }
    }
}
