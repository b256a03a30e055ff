/*
 * Shows sponsor logos in a grid, filters them by category text and reports a tap with the
 * sponsor's website. The adapter keeps two lists: sponsors is the caller's own list and is what
 * gets displayed, while allSponsors is a private copy taken at construction that filter draws
 * from. filter clears and refills the displayed list in place, so the caller's list changes too.
 * resetFilteredList copies whatever sponsors holds at that moment, so calling it after a filter
 * makes the filtered subset the new source.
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

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;

import java.util.ArrayList;
import java.util.List;

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.SponsorViewHolder> {
    private String tag = this.getClass().getSimpleName();
    private Context context;
    private List<SponsorListData> sponsors, allSponsors;
    private final OnSponsorClickListener listener;

    public SponsorAdapter(Context context, List<SponsorListData> sponsors, OnSponsorClickListener listener) {
        Log.d(tag, "SponsorAdapter->" + sponsors.size());
        this.context = context;
        this.sponsors = sponsors;
        this.allSponsors = new ArrayList<>();
        this.allSponsors.addAll(sponsors);
        this.listener = listener;
    }

    /**
     * Refreshes the private copy from the displayed list, so later filters search its current
     * contents.
     */
    public void resetFilteredList() {
        this.allSponsors = new ArrayList<>();
        this.allSponsors.addAll(sponsors);
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_grid_row, parent, false);
        return new SponsorViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final SponsorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final SponsorListData sponsor = sponsors.get(position);
        // Without a logo, the literal text "null" is passed as the path. Both the placeholder and
        // the error image are ic_loading, so a row whose load does not succeed shows that
        // drawable.
        if (!StringUtils.isNullOrEmpty(sponsor.getSponsorLogo())) {
            Picasso.with(context).load(sponsor.getSponsorLogo())
                    .error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading)
                    .into(holder.logo);
        } else {
            Picasso.with(context).load("null")
                    .error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading)
                    .into(holder.logo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The website comes from the sponsor captured at bind time, and the position is
                // that sponsor's index in the list as filtered at that bind.
                listener.onSponsorClick(position, sponsor.getSponsorWebsite());
            }
        });
    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

    /**
     * Empty text restores every sponsor from the copy. Otherwise a sponsor stays when its category
     * contains the text, ignoring case, so "gold" keeps both "Gold" and "Rose Gold". Null text
     * throws NullPointerException at length().
     */
    public void filter(String text) {
        Log.d(tag, "filter-->" + text + "--" + allSponsors.size());
        sponsors.clear();
        if (text.length() == 0) {
            sponsors.addAll(allSponsors);
        } else {
            for (SponsorListData item : allSponsors) {
                Log.d(tag, "filter--->>" + item.getSponsorName() + "---" + text);
                // An item with a null category matches no text.
                if (item.getCategory() != null && item.getCategory().toLowerCase().contains(text.toLowerCase())) {
                    sponsors.add(item);
                }
            }
        }
        // Rebinds all rows, since the filter may add or remove rows anywhere in the list.
        notifyDataSetChanged();
    }

    public class SponsorViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;

        public SponsorViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.img_sponsor);
        }
    }

    public interface OnSponsorClickListener {
        void onSponsorClick(int position, String url);
    }
}
