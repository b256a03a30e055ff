/*
 * Lists teams grouped by company, one row per group of ConnectListData, and filters them by
 * company name. The constructor copies the groups from teamsByName into allTeams and visibleTeams,
 * and rows bind and count from visibleTeams. getFilter builds the matching subset from allTeams;
 * publishResults swaps it in, tells the EmptyStateListener whether it is empty, and refreshes.
 * Tapping a row opens MeetFFTeamActivity with that group's members.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.ui.activity.MeetFFTeamActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupedConnectListAdapter extends RecyclerView.Adapter<GroupedConnectListAdapter.TeamViewHolder> implements Filterable {

    private String tag = GroupedConnectListAdapter.class.getSimpleName();

    /**
     * LinkedHashMap keeps insertion order, so the rows appear in the order the groups were put in.
     */
    private final LinkedHashMap<String, List<ConnectListData>> teamsByName;
    private Context context;
    /**
     * allTeams is the full set that the filter searches, and visibleTeams is what the rows show.
     * An empty query makes visibleTeams the allTeams list itself, not a copy.
     */
    private ArrayList<List<ConnectListData>> allTeams, visibleTeams;
    private EmptyStateListener emptyListener;

    public GroupedConnectListAdapter(Context context, LinkedHashMap<String, List<ConnectListData>> teamsByName,
                               EmptyStateListener emptyListener) {
        this.context = context;
        this.teamsByName = teamsByName;
        this.emptyListener = emptyListener;
        // Two separate ArrayLists hold the same group lists, so replacing visibleTeams never
        // changes allTeams.
        allTeams = new ArrayList<>(this.teamsByName.values());
        visibleTeams = new ArrayList<>(this.teamsByName.values());
    }


    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ff_home_team_items_row,
                parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Every group needs at least one member, because the name comes from its first entry. A
        // null or empty company name shows the others string, so a group whose first member has no
        // company appears as others.
        holder.companyNameView.setText(StringUtils.isNullOrEmpty(visibleTeams.get(position).get(0).getCompanyName()) ? context.getString(R.string.others) :
                visibleTeams.get(position).get(0).getCompanyName());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeetFFTeamActivity.class);
                // putParcelableArrayListExtra takes an ArrayList, so each group must be an
                // ArrayList at runtime, or the cast throws ClassCastException on tap.
                intent.putParcelableArrayListExtra("ff_home_team", (ArrayList<ConnectListData>) visibleTeams.get(position));
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Gives zero rows for a null list as well as an empty one.
        return (visibleTeams != null && !visibleTeams.isEmpty()) ? visibleTeams.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here, so the filter must be given a non-null query. An
                // empty string restores the full list.
                String charString = constraint.toString();
                // Runs off the main thread, so only publishResults swaps the list the rows read.
                ArrayList<List<ConnectListData>> matches;
                // Example: the query "acme" keeps groups whose first member's company contains
                // acme in any case, such as "Acme Ltd". An empty query skips the loop entirely.
                if (charString.isEmpty()) {
                    matches = allTeams;
                } else {
                    ArrayList<List<ConnectListData>> filteredList = new ArrayList<>();
                    // Only the first member of each group is checked, the same entry whose name
                    // the row shows.
                    for (List<ConnectListData> team : allTeams) {
                        // Case-insensitive substring match on the company name. Teams with a null
                        // or empty name are kept when the query is part of the "others" label,
                        // matching what their row displays.
                        if (team.get(0).getCompanyName() != null && team.get(0).getCompanyName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(team);
                        } else if (context.getString(R.string.others).
                                toLowerCase().contains(charString.toLowerCase())
                                && StringUtils.isNullOrEmpty(team.get(0).getCompanyName())) {
                            filteredList.add(team);
                        }
                    }

                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list changes only here, on the main thread, right before the notify.
                visibleTeams = (ArrayList<List<ConnectListData>>) results.values;

                // Reported on every publish, including when the full list comes back, so the
                // caller can hide its empty view again.
                emptyListener.setEmptyState(visibleTeams.isEmpty());
                // Redraws the whole list, since no finer change notices are worked out.
                notifyDataSetChanged();
            }
        };
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView companyNameView;
        ImageView arrowView;

        public TeamViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_item);
            companyNameView = view.findViewById(R.id.tv_company_name);
            arrowView = view.findViewById(R.id.iv_right_arrow);
        }
    }

    /**
     * setEmptyState(true) means the last filter left no groups.
     */
    public interface EmptyStateListener {
        void setEmptyState(boolean isEmpty);
    }
}
