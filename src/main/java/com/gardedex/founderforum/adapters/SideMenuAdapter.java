/*
 * Feeds a two-level navigation menu to an ExpandableListView. Group rows are the titles in
 * groupTitles, and each group's children are the strings stored under its title in children. Child
 * views get their label and, for eight known labels, a tag holding a screen class name. The last
 * group's header changes its arrow and divider when it is expanded.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;

import java.util.HashMap;
import java.util.List;

/**
 * ExpandableListView adapter for the navigation menu; child rows are tagged
 * with the class name of the activity they open.
 */
public class SideMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Maps a group title to its child labels. A title with no entry is a group with no children.
     */
    private HashMap<String, List<String>> children;
    private List<String> groupTitles;

    public SideMenuAdapter(Context context, List<String> groups,
                           HashMap<String, List<String>> children) {
        this.context = context;
        this.groupTitles = groups;
        this.children = children;
    }

    /**
     * Only swaps the map; open groups do not redraw until notifyDataSetChanged is called.
     */
    public void setChildItems(HashMap<String, List<String>> children) {
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws if the group's title has no entry in children. getChildrenCount reports 0 for
        // such a group, so the list does not ask for its children.
        return this.children.get(
                this.groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChildExp, View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);

        // Inflates only when there is no view to reuse. A reused view arrives with the text,
        // divider and tag set for its previous child.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_submenu_list_items, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        View lineView = convertView.findViewById(R.id.line_view);

        // The divider shows only under the last child of a group.
        if (isLastChildExp) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        txtListChild.setText(childText);
        // Labels are compared against the string resources ignoring case. A label that matches
        // none of the eight leaves the view's tag as it was.
        if (childText.equalsIgnoreCase(context.getString(R.string.innovation_hub))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.DisruptiveDemosListActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.rising_stars_tab))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.RisingStarListActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.collect_gift_bag))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.GiftBagActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.f_factor))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.FFactorListActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.facebook_group))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.BuzzActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.recommendations))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.RecommendationActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.art_exhibition))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.AuctionActivity");
        } else if (childText.equalsIgnoreCase(context.getString(R.string.whats_on))) {
            convertView.setTag("com.gardedex.founderforum.ui.activity.WhatsOnActivity");
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no entry in children counts as 0 children instead of throwing.
        int count = this.children.get(
                this.groupTitles.get(groupPosition)) == null ? 0 : this.children.get(
                this.groupTitles.get(groupPosition)).size();
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_navigation_main_menu, null);
        }

        ImageView arrowImageView = convertView.findViewById(R.id.iv_arrow);
        View lineView = convertView.findViewById(R.id.line_view);

        // Only the last group reacts to expansion: when expanded, its arrow turns 270 degrees,
        // gains _10sdp of right padding and loses the divider; when collapsed, the rotation resets
        // and the divider shows. Every other group gets rotation 0, no padding and a divider.
        if (groupPosition + 1 == groupTitles.size()) {
            if (isExpanded) {
                arrowImageView.setRotation(270);
                arrowImageView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen._10sdp), 0);
                lineView.setVisibility(View.GONE);
            } else {
                arrowImageView.setRotation(0);
                lineView.setVisibility(View.VISIBLE);
            }
        } else {
            arrowImageView.setRotation(0);
            arrowImageView.setPadding(0, 0, 0, 0);
            lineView.setVisibility(View.VISIBLE);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // false because the ids are positions, which move whenever the group or child lists
        // change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so taps on child rows reach the list's child click
        // handling.
        return true;
    }
}
