/*
 * Shows sponsors as a RecyclerView list, each row holding a name and a logo loaded by Picasso, and
 * reports row taps to an FFactorClickListener by adapter position. Rows are bound straight from
 * the sponsor list passed in, and the item count is that list's size, so the caller's list has to
 * stay in step with what the adapter has been told. A separate copy of the same sponsors is held
 * in filteredSponsors and rebuilt by clearFilter.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.f_factor_list.SponsorListData;

import java.util.ArrayList;
import java.util.List;

public class FactorListAdapter extends RecyclerView.Adapter<FactorListAdapter.FFactorViewHolder> {

    private String tag = "FFactorAdapter";
    private Context context;
    /**
     * sponsors is the caller's list, held by reference; filteredSponsors is a separate ArrayList
     * filled with the same elements.
     */
    private List<SponsorListData> sponsors, filteredSponsors;
    private final FFactorClickListener listener;

    public FactorListAdapter(Context context, List<SponsorListData> sponsors,
                             FFactorClickListener listener) {
        this.context = context;
        this.sponsors = sponsors;
        this.filteredSponsors = new ArrayList<>();
        this.filteredSponsors.addAll(sponsors);
        this.listener = listener;
    }


    @Override
    public FFactorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_list_row,
                parent, false);
        return new FFactorViewHolder(view);
    }

    /**
     * Binds the row at this position in sponsors; the click listener captures the position from
     * this bind, so a tap reports the index the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(FFactorViewHolder holder, final int position) {
        SponsorListData data = this.sponsors.get(position);
        holder.nameView.setText(data.getName());

        if (!StringUtils.isNullOrEmpty(data.getImage())) {
            Picasso.with(context)
                    .load(data.getImage())
                    .error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading)
                    .into(holder.logoView);
        } else {
            // Rows without an image URL still go through Picasso with the same placeholder, so the
            // recycled ImageView's earlier request is replaced and it does not keep the previous
            // sponsor's logo.
            Picasso.with(context)
                    .load("null")
                    .error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading)
                    .into(holder.logoView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFactorClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.sponsors.size();
    }

    public class FFactorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;

        public FFactorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_sponsor_name);
            logoView = itemView.findViewById(R.id.img_sponsor);
        }
    }

    public interface FFactorClickListener {
        void onFactorClick(int position);
    }

    /**
     * Replaces filteredSponsors with a new list holding every sponsor again; nothing here notifies
     * the adapter.
     */
    public void clearFilter() {
        filteredSponsors = new ArrayList<>();
        filteredSponsors.addAll(sponsors);
    }
}
