/*
 * Lists AuctionAbstract entries in the same abstract_list_row layout as the file rows, with a
 * title, a description and a type icon. Taps are forwarded by position to an
 * OnAuctionClickListener. The list is held by reference and its size is the row count. No Context
 * is needed because inflation uses the parent's context.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.auction.AuctionAbstract;

import java.util.List;

public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.AuctionViewHolder>{
    private String tag = this.getClass().getSimpleName();
    private List<AuctionAbstract> items;
    private final OnAuctionClickListener listener;

    public AuctionAdapter(List<AuctionAbstract> items, OnAuctionClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AuctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.abstract_list_row, parent, false);
        return new AuctionViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AuctionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        AuctionAbstract item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // The icon comes from getType(), matched case-sensitively against six strings. Any other
        // value keeps the icon a recycled holder already had, and null throws NullPointerException
        // from the String switch.
        switch (item.getType()) {
            case "word":
                holder.icon.setImageResource(R.drawable.icon_document);
                break;
            case "pdf":
                holder.icon.setImageResource(R.drawable.icon_pdf);
                break;
            case "ppt":
                holder.icon.setImageResource(R.drawable.icon_ppt);
                break;
            case "image":
                holder.icon.setImageResource(R.drawable.icon_image);
                break;
            case "audio":
                holder.icon.setImageResource(R.drawable.icon_audio);
                break;
            case "video":
                holder.icon.setImageResource(R.drawable.icon_video);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFileClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fields are package-private and found with the generic findViewById, so no casts are needed.
     */
    public class AuctionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        ImageView icon;

        public AuctionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_title);
            description = view.findViewById(R.id.text_desc);
            icon = view.findViewById(R.id.img_icon);
        }
    }

    /**
     * The position is the row index in the auction list held by the adapter.
     */
    public interface OnAuctionClickListener {
        void onFileClick(int position);
    }
}
