/*
 * Turns a sponsor list into a strip of category tabs and tells a listener which sponsors belong to
 * the tapped tab. The constructor derives the distinct category names once, so later edits to the
 * sponsor list add no tabs unless categories is rebuilt. getSponsorsByCategory, by contrast, reads
 * the live list on each tap. selectedIndex is the shared state: a tap sets it, informs the
 * listener and rebinds every row, so each tab gets the background for its first, middle or last
 * place and its selected state. Tab widths depend on the tab count and on the screen width read at
 * inflation.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{
    private String tag = this.getClass().getSimpleName();
    /**
     * Index of the highlighted tab. It starts at 0, so the first tab shows as selected before any
     * tap, though the listener is not called for it.
     */
    private int selectedIndex = 0;
    private Context context;
    private List<SponsorListData> sponsors;
    private final OnCategoryClickListener listener;
    /**
     * Distinct non-empty category names in reverse alphabetical order; its size drives the item
     * count, the width rules and the background rules.
     */
    public List<String> categories;
    /**
     * Filled by readScreenResolution; both stay 0 until a holder is first created.
     */
    int screenWidth, screenHeight;

    public CategoryAdapter(Context context, List<SponsorListData> sponsors, OnCategoryClickListener listener) {
        this.context = context;
        this.sponsors = sponsors;
        this.listener = listener;
        this.categories =  buildCategories();

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rcv_spnsr_ctgry, parent, false);
        // The screen width must be read before the width rules below, since screenWidth is 0 until
        // then.
        readScreenResolution(context);
        RecyclerView.LayoutParams layoutParams =  (RecyclerView.LayoutParams) layoutView.getLayoutParams();
        // Two tabs each take screenWidth/2.2 and a single tab takes screenWidth/1.15, truncated to
        // int; on a 1080-pixel-wide screen that is 490 and 939 pixels. Three or more tabs use the
        // fixed _120sdp dimension.
        if (categories.size() == 2) {
            layoutParams.width = (int)(screenWidth/2.2);
            layoutView.setLayoutParams(layoutParams);
        } else if (categories.size() == 1) {
            layoutParams.width = (int)(screenWidth/1.15);
            layoutView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen._120sdp);
            layoutView.setLayoutParams(layoutParams);
        }
        return new CategoryViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final String category = categories.get(position);
        holder.label.setText(category);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedIndex is set before notifyDataSetChanged so that rebinding every row
                // moves the selected background to this tab.
                selectedIndex = position;
                listener.onCategorySelected(position, getSponsorsByCategory(categories.get(position)), categories.get(position));
                notifyDataSetChanged();
            }
        });
        // Selected and unselected tabs each use separate drawables for the first, last and middle
        // positions; with two tabs, position 1 takes the last-tab drawable.
        if (selectedIndex == position) {
            if (position == 0) {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_tab_selected));
            } else if (position == categories.size() -1) {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_selected));
            } else {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_thurs_selected));
            }
        } else {
            if (position == 0) {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_unselected_left));
            } else if (position == categories.size() -1) {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_unselected));
            } else {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_tab_unselected));
            }
        }
        // A lone tab is both first and last, so its background from the branches above is replaced
        // with the all-sides drawable.
        if (categories.size() == 1) {
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_tab_selected_all_sides));
        }

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public CategoryViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.txt_spnsr_ctgry);
        }
    }

    /**
     * Keeps the first occurrence of each non-null, non-empty category, then sorts descending.
     * Sponsors in Gold, Silver, Gold, Bronze give [Silver, Gold, Bronze]. The contains check is
     * case-sensitive, so "Gold" and "gold" become two tabs.
     */
    public List<String> buildCategories() {
        List<String> categoryList = new ArrayList<>();
        for (int i = 0; i < sponsors.size(); i++) {
            if (!StringUtils.isNullOrEmpty(sponsors.get(i).getCategory())) {
                if (!categoryList.contains(sponsors.get(i).getCategory())) {
                    categoryList.add(sponsors.get(i).getCategory());
                }
            }
        }
        Collections.sort(categoryList, Collections.<String>reverseOrder());
        return categoryList;
    }

    /**
     * Scans every sponsor and builds a fresh list on each call. A null argument throws
     * NullPointerException, but taps never pass one because tab names are never null.
     */
    public List<SponsorListData> getSponsorsByCategory(String category) {
        List<SponsorListData> sponsorList = new ArrayList<>();
        for (int i = 0; i < sponsors.size(); i++) {
            // Matching ignores case here, while deduplication above is case-sensitive; a sponsor
            // with a null category matches no tab.
            if (category.equalsIgnoreCase(sponsors.get(i).getCategory())) {
                sponsorList.add(sponsors.get(i));
            }
        }
        return sponsorList;
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(int position, List<SponsorListData> sponsors, String category);
    }

    /**
     * Reads the default display's full pixel size through WindowManager; screenHeight is only
     * logged.
     */
    private void readScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Log.d(tag, "getScreenResolution--->>" + screenWidth + "--" + screenHeight);
    }
}
