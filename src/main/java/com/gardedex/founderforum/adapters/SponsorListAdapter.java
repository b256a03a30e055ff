/*
 * Shows sponsors as rows with a name and a logo that Picasso loads, and reports each tap by
 * position to the OnItemClickListener. Binding and the count both read the sponsors list passed to
 * the constructor.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;

import java.util.ArrayList;
import java.util.List;

public class SponsorListAdapter extends RecyclerView.Adapter<SponsorListAdapter.SponsorViewHolder> {

    private String tag = getClass().getSimpleName();
    private Context context;
    private List<SponsorListData> sponsors, filteredSponsors;
    private final OnItemClickListener clickListener;

    public SponsorListAdapter(Context context, List<SponsorListData> sponsors,
                          OnItemClickListener clickListener) {
        this.context = context;
        this.sponsors = sponsors;
        this.filteredSponsors = new ArrayList<>();
        // A separate new list, so changes to it do not reach sponsors.
        this.filteredSponsors.addAll(sponsors);
        this.clickListener = clickListener;
    }


    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsor_list_row,
                parent, false);
        return new SponsorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SponsorViewHolder holder, final int position) {
        // Indexes sponsors, so position must stay below its size, which is what getItemCount
        // returns.
        SponsorListData data = this.sponsors.get(position);
        holder.nameView.setText(data.getSponsorName());
        // A transparent background, so the loaded logo is drawn with nothing behind it.
        holder.logoView.setBackgroundResource(R.color.fully_transparent);
        Picasso.with(context).load(data.getSponsorDrawableLogo()).into(holder.logoView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.sponsors.size();
    }

    public class SponsorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;

        public SponsorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_sponsor_name);
            logoView = itemView.findViewById(R.id.img_sponsor);
        }
    }

    /**
     * The position indexes the same sponsors list that the adapter binds from.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
