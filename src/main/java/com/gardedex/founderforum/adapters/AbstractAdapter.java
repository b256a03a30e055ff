/*
 * Shows a list of AbstractItem entries as rows of the abstract_list_row layout. Each row gets a
 * title, a description and an icon picked from the item's file type, and a tap is reported by row
 * position to an OnAbstractClickListener. The adapter holds the caller's list by reference instead
 * of copying it, so its size is the row count. Each row holder looks up its three views once, when
 * the row is inflated.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.view_abstract_session.AbstractItem;

import java.util.List;

public class AbstractAdapter extends RecyclerView.Adapter<AbstractAdapter.AbstractViewHolder> {
    private String tag = this.getClass().getSimpleName();
    private Context context;
    private List<AbstractItem> items;
    /**
     * Called on every row tap with no null check, so a null listener makes any tap throw
     * NullPointerException.
     */
    private final OnAbstractClickListener listener;

    public AbstractAdapter(Context context, List<AbstractItem> items, OnAbstractClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.abstract_list_row, parent, false);
        return new AbstractViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, final int position) {
        AbstractItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // Only the six listed strings set an icon, and matching is case-sensitive. "PDF" or an
        // unknown type leaves the icon a recycled holder last showed, and a null file type makes
        // the String switch throw NullPointerException.
        switch (item.getFileType()) {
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
        // The handler captures the position passed to this bind, so the listener gets the index
        // the row had when it was last bound.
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
     * Finds the title, description and icon views once per inflated row, so binding never searches
     * the layout again.
     */
    public class AbstractViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public ImageView icon;

        public AbstractViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.text_title);
            description = (TextView) v.findViewById(R.id.text_desc);
            icon = (ImageView) v.findViewById(R.id.img_icon);
        }
    }

    /**
     * The position passed is an index into the list given to the adapter's constructor.
     */
    public interface OnAbstractClickListener {
        void onFileClick(int position);
    }
}
