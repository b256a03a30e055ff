/*
 * Lists bid records in a recycler, each row showing the bid price after a currency prefix, the
 * hour of the bid and its day and month. updateBids swaps in a new currency and list but does not
 * notify the RecyclerView itself. Until updateBids runs, currency is null, and string
 * concatenation prints it as "null" before each amount.
 */
package com.gardedex.founderforum.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.auction.BidRecord;
import com.gardedex.founderforum.utils.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PreviousBidsAdapter extends RecyclerView.Adapter {
    private String tag = PreviousBidsAdapter.class.getSimpleName();
    private List<BidRecord> bids;
    private String currency;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBidViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBidViewHolder((PreviousBidViewHolder) holder, position);
    }

    public PreviousBidsAdapter(List<BidRecord> bids) {
        this.bids = bids;
    }

    public void updateBids(String currency, List<BidRecord> bids) {
        this.currency = currency;
        this.bids = bids;

    }

    public PreviousBidViewHolder createBidViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_bids_row, parent, false);
        return new PreviousBidViewHolder(v);
    }

    public void bindBidViewHolder(PreviousBidViewHolder holder, int position) {
        BidRecord bid = bids.get(position);

        // English symbols with the "0" pattern give no grouping separators and a dot for decimals,
        // and allowing up to 340 fraction digits means nothing is rounded off; 1500.0 prints as
        // 1500 and 12.25 as 12.25.
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setMaximumFractionDigits(340); //340 = DecimalFormat.DOUBLE_FRACTION_DIGITS
        holder.amountView.setText(currency + df.format(bid.getBidPrice()));
        // The hour text is lowercased and followed by a comma, so the row reads as hour, then
        // date.
        holder.timeView.setText(String.format("%s,", AppUtils.formatDateWithCustomPattern(bid.getBidTime(), "hha").toLowerCase()));
        holder.dateView.setText(AppUtils.formatDateWithPattern(bid.getBidTime(), "dd/MM"));
        Log.d(tag, AppUtils.formatDateWithCustomPattern(bid.getBidTime(), "hha").toLowerCase());
        Log.d(tag, AppUtils.formatDateWithPattern(bid.getBidTime(),"dd/MM"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (bids != null) && !bids.isEmpty() ? bids.size() : 0;
    }

    /**
     * Holds the amount, time and date text views, looked up once per holder.
     */
    public class PreviousBidViewHolder extends RecyclerView.ViewHolder {
        TextView amountView, timeView, dateView;

        public PreviousBidViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tv_bid_amount);
            timeView = (TextView) itemView.findViewById(R.id.tv_bid_time);
            dateView = (TextView) itemView.findViewById(R.id.tv_bid_date);
        }
    }
}
