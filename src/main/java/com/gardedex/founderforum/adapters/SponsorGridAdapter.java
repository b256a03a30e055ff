/*
 * Shows sponsor logos in a recycler grid, loading each image with Picasso and reporting taps
 * through OnSponsorClickListener with the row position. Counting and binding read the sponsors
 * list passed to the constructor. A separate copy is kept in filteredSponsors and is rebuilt by
 * resetFilter.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.rising_star_list.SponsorListData;

import java.util.ArrayList;
import java.util.List;

public class SponsorGridAdapter extends RecyclerView.Adapter {
    private String tag = SponsorGridAdapter.class.getSimpleName();

    private List<SponsorListData> sponsors;
    private Context context;
    /**
     * Independent list built from sponsors in the constructor and again in resetFilter.
     */
    private List<SponsorListData> filteredSponsors;
    private final OnSponsorClickListener listener;

    public interface OnSponsorClickListener {
        void onSponsorClick(int adapterPosition);
    }

    public SponsorGridAdapter(Context context, List<SponsorListData> sponsors, OnSponsorClickListener listener) {
        this.context = context;
        this.sponsors = sponsors;
        this.filteredSponsors = new ArrayList<>();
        this.filteredSponsors.addAll(sponsors);
        this.listener = listener;
    }

    /**
     * Builds a fresh copy holding every sponsor; no change notification is sent.
     */
    public void resetFilter() {
        this.filteredSponsors = new ArrayList<>();
        this.filteredSponsors.addAll(sponsors);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSponsorViewHolder(parent, viewType);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindSponsorViewHolder((SponsorViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

    public SponsorViewHolder createSponsorViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_grid_row, parent, false);
        return new SponsorViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    public void bindSponsorViewHolder(SponsorViewHolder holder, final int position) {
        final SponsorListData sponsor = sponsors.get(position);
        // Each bind loads into the holder's image view again, so Picasso replaces any request left
        // from the row this holder showed before.
        if (!StringUtils.isEmpty(sponsor.getSponsorLogo())) {
            Picasso.with(context).load(sponsor.getSponsorLogo()).error(R.drawable.ic_loading).placeholder(R.drawable.ic_loading).into(holder.logoView);
        } else {
            // When StringUtils.isEmpty reports the logo as empty, the literal text "null" is
            // passed as the path, so the loading drawable shows while it loads and again as the
            // error image if it fails.
            Picasso.with(context).load("null").error(R.drawable.ic_loading).placeholder(R.drawable.ic_loading).into(holder.logoView);
        }

        // The listener gets the position as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSponsorClick(position);
            }
        });
    }

    /**
     * Holds the single logo image view, found once per holder.
     */
    public class SponsorViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;

        public SponsorViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.img_sponsor);
        }
    }
}
