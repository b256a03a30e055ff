/*
 * Shows auction items as rows with a title and an image, and tapping a row opens
 * AuctionDetailActivity with that item's id. Rows are bound and counted from filteredAuctions,
 * while the filter from getFilter searches the auctions field. The filter builds its matches off
 * the main thread, then publishResults swaps filteredAuctions, reports emptiness to the
 * EmptyStateListener and refreshes the list. Both fields start as the same list object, and
 * updateAuctions changes only auctions, so the rows shown change after the next filter run.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.auction.AuctionItem;
import com.gardedex.founderforum.ui.activity.AuctionDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AuctionItemAdapter extends RecyclerView.Adapter<AuctionItemAdapter.AuctionViewHolder> implements Filterable {

    private Context context;
    private String tag = AuctionItemAdapter.class.getSimpleName();

    /**
     * Source list that performFiltering scans, and the one it returns whole for an empty query.
     */
    private List<AuctionItem> auctions;
    /**
     * List the rows read by position. It is the constructor's list until publishResults replaces
     * it.
     */
    private List<AuctionItem> filteredAuctions;
    private EmptyStateListener emptyStateListener;

    /**
     * Called from publishResults after every filter run, with true when no item matched.
     */
    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    /**
     * Caches the views of one bid_items_row so binding does not look them up again.
     */
    public class AuctionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameText;
        ImageView arrowImage;
        ImageView itemImage;

        public AuctionViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_bid_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_bid_item_name);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
            itemImage = (ImageView) itemView.findViewById(R.id.iv_bid_item);
        }
    }

    /**
     * Both list fields point at the same object passed in. The listener must be non-null before a
     * filter publishes, since publishResults calls it directly.
     */
    public AuctionItemAdapter(Context context, List<AuctionItem> auctions, EmptyStateListener emptyStateListener) {
        this.context = context;
        this.auctions = auctions;
        this.filteredAuctions = auctions;
        this.emptyStateListener = emptyStateListener;
    }

    /**
     * Replaces only the list that filtering reads. It does not touch filteredAuctions or notify
     * the adapter, so the rows change after the next filter publishes.
     */
    public void updateAuctions(List<AuctionItem> auctions) {
        if (this.auctions.isEmpty()) {
            this.auctions.clear();
        }
        this.auctions = auctions;
    }

    @Override
    public AuctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_items_row, parent,
                false);
        return new AuctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuctionViewHolder holder, int position) {
        // Position indexes filteredAuctions, the same list getItemCount counts, so a bind never
        // reads past it.
        final AuctionItem auction = filteredAuctions.get(position);
        // A null or empty title shows as blank text.
        holder.nameText.setText(StringUtils.isNullOrEmpty(auction.getTitle()) ? "" : auction.getTitle());
        if (!StringUtils.isNullOrEmpty(auction.getImage())) {
            Picasso.with(context).load(auction.getImage()).error(R.drawable.ic_loading).placeholder
                    (R.drawable.ic_loading).into(holder.itemImage);
        } else {
            // Even with no image URL, a request is still made on this ImageView, so a recycled
            // row's earlier request is replaced and the ic_loading drawable is shown instead of
            // the previous item's picture.
            Picasso.with(context).load("null").error(R.drawable.ic_loading).placeholder
                    (R.drawable.ic_loading).into(holder.itemImage);
        }

        // A new listener on each bind captures the item bound now, so a reused row opens the right
        // id.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuctionDetailActivity.class);
                intent.putExtra("auction_item_id", auction.getAuctionItemId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (null != filteredAuctions && !filteredAuctions.isEmpty() ?
                filteredAuctions.size() : 0);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs off the main thread, so only publishResults swaps the list the rows read.
                List<AuctionItem> matches;
                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself, not a copy; for example,
                    // "art" matches the title "Modern ART Print" because both sides are
                    // lower-cased.
                    matches = auctions;
                } else {
                    List<AuctionItem> filteredList = new ArrayList<>();
                    for (AuctionItem auction : auctions) {
                        // case-insensitive match on the item title; an item without a title
                        // matches no query
                        if (auction.getTitle() != null && auction.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(auction);
                        }
                    }
                    matches = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredAuctions = (ArrayList<AuctionItem>) filterResults.values;
                // The listener hears about the empty state before the rows redraw.
                emptyStateListener.onEmptyStateChanged(filteredAuctions.isEmpty());
                notifyDataSetChanged();
            }
        };
    }
}
