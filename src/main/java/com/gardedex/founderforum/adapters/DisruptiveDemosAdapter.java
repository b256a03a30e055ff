/*
 * Shows sponsor logos in a RecyclerView grid and reports taps by row position to the
 * SponsorClickListener passed to the constructor. Each row inflates sponsor_grid_row, and Picasso
 * fills its image with ic_loading as both placeholder and error image. The row count and binding
 * both read the sponsors list given to the constructor.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.disruptive_demos_list.SponsorListData;

import java.util.ArrayList;
import java.util.List;

public class DisruptiveDemosAdapter extends RecyclerView.Adapter<DisruptiveDemosAdapter.SponsorViewHolder> {

    private String tag = "SponsorAdapter";
    private Context context;
    /**
     * Receives the adapter position of a tapped row, the same index used into sponsors.
     */
    private final SponsorClickListener listener;

    private List<SponsorListData> sponsors;
    private List<SponsorListData> filteredSponsors;

    public interface SponsorClickListener {
        void onSponsorClick(int position);
    }

    public class SponsorViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;

        public SponsorViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.img_sponsor);
        }
    }

    public DisruptiveDemosAdapter(Context context, List<SponsorListData> sponsors, SponsorClickListener
        listener) {
        this.context = context;
        this.sponsors = sponsors;
        // A new list, so later changes to this copy leave the caller's sponsors list alone.
        this.filteredSponsors = new ArrayList<>();
        this.filteredSponsors.addAll(sponsors);
        this.listener = listener;
    }

    /**
     * Throws away the current copy and takes a fresh one from sponsors; it does not notify the
     * RecyclerView, so nothing redraws until the next bind.
     */
    public void resetSponsors() {
        this.filteredSponsors = new ArrayList<>();
        this.filteredSponsors.addAll(sponsors);
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_grid_row, parent,
            false);
        return new SponsorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SponsorViewHolder holder, final int position) {
        // Indexes sponsors directly, so position must stay below sponsors.size(), which is what
        // getItemCount returns.
        SponsorListData sponsor = sponsors.get(position);
        if (!StringUtils.isNullOrEmpty(sponsor.getImage())) {
            Picasso.with(context).load(sponsor.getImage()).error(R.drawable.ic_loading).placeholder
                (R.drawable.ic_loading).into(holder.logoImage);
        } else {
            // Picasso rejects an empty path, so the empty or null image is never passed in; this
            // fixed non-empty path cannot be resolved, and the view ends up showing the error
            // drawable.
            Picasso.with(context).load("null").error(R.drawable.ic_loading).placeholder
                (R.drawable.ic_loading).into(holder.logoImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                listener.onSponsorClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

}
