/*
 * Shows "must meet" user cards with a photo, a name, a role line, a last-seen time and a bio. It
 * reports chat and profile taps through MustMeetActionListener. Each optional line is hidden when
 * its text is null or empty and made visible again otherwise, so recycled rows do not keep another
 * user's details. Photos are loaded with Picasso, with the user_profile drawable set both as the
 * placeholder and as the error image.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.must_meet.MustMeetData;

import java.util.List;

public class MustMeetAdapter extends RecyclerView.Adapter<MustMeetAdapter.MustMeetViewHolder> {
    private List<MustMeetData> users;
    private Context context;
    private MustMeetActionListener listener;

    public MustMeetAdapter(Context context, List<MustMeetData> users, MustMeetActionListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public MustMeetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rcv_must_meets, parent, false);
        return new MustMeetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MustMeetViewHolder holder, final int position) {
        // An empty list or a null entry leaves the row's views as they were, and no new click
        // listeners are attached.
        if (users != null && users.size() > 0) {
            final MustMeetData user = users.get(position);
            if (user != null) {
                // Example: first name "Ada" and last name "Lee" give "Ada Lee". A null part is
                // formatted as the text "null".
                holder.nameView.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
                // If designation and company are both empty, the line is hidden. If both are
                // present, they are joined as "CEO, Acme". If only one is present, it is shown on
                // its own. Rows are recycled, so each branch sets the visibility.
                if (StringUtils.isNullOrEmpty(user.getDesignation()) && StringUtils.isNullOrEmpty(user.getCompany())) {
                    holder.designationView.setVisibility(View.GONE);
                } else if (!StringUtils.isNullOrEmpty(user.getDesignation()) && !StringUtils.isNullOrEmpty(user.getCompany())) {
                    holder.designationView.setVisibility(View.VISIBLE);
                    holder.designationView.setText(String.format("%s, %s", user.getDesignation(), user.getCompany()));
                } else {
                    holder.designationView.setVisibility(View.VISIBLE);
                    holder.designationView.setText(StringUtils.isNullOrEmpty(user.getDesignation()) ? user.getCompany() : user.getDesignation());
                }
                // getLocationMap() is called without a null check, so every bound user must carry
                // a location map.
                if (StringUtils.isNullOrEmpty(user.getLocationMap().getLastSeen())) {
                    holder.lastSeenView.setVisibility(View.GONE);
                } else {
                    holder.lastSeenView.setVisibility(View.VISIBLE);
                    // The last_seen string resource is used as a format pattern, with the
                    // last-seen value as its single argument.
                    holder.lastSeenView.setText(String.format(context.getString(R.string.last_seen), user.getLocationMap().getLastSeen()));
                }
                // The bio heading and its text are hidden or shown together, so a heading never
                // appears without a description.
                if (StringUtils.isNullOrEmpty(user.getDescription())) {
                    holder.bioView.setVisibility(View.GONE);
                    holder.bioDescView.setVisibility(View.GONE);
                }else{
                    holder.bioView.setVisibility(View.VISIBLE);
                    holder.bioDescView.setVisibility(View.VISIBLE);
                    holder.bioDescView.setText(user.getDescription());
                }
                // Both branches set user_profile as placeholder and error image, so that drawable
                // appears until a load succeeds.
                if (!StringUtils.isNullOrEmpty(user.getImage())) {
                    Picasso.with(this.context).load(user.getImage()).error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(holder.photoView);
                } else {
                    Picasso.with(this.context).load("null").error(R.drawable.user_profile).placeholder(R.drawable.user_profile).into(holder.photoView);
                }
                holder.chatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chat callback receives the bound position as well as the user; the
                        // profile callback receives only the user.
                        listener.onChatClick(position, user);
                    }
                });
                holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onProfileClick(user);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only sets text, visibility, images and
     * listeners.
     */
    public class MustMeetViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameView, designationView, lastSeenView, bioDescView, chatView, bioView;
        RelativeLayout userInfoLayout;

        public MustMeetViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.rcv_img_usr);
            nameView = (TextView) view.findViewById(R.id.rcv_txt_usr_nme);
            designationView = (TextView) view.findViewById(R.id.rcv_txt_usr_desig);
            lastSeenView = (TextView) view.findViewById(R.id.rcv_txt_usr_lastseen);
            bioDescView = (TextView) view.findViewById(R.id.rcv_txt_bio_desc);
            chatView = (TextView) view.findViewById(R.id.rcv_txt_chat);
            userInfoLayout = (RelativeLayout) view.findViewById(R.id.rltv_usr_info);
            bioView = (TextView) view.findViewById(R.id.rcv_txt_bio);
        }
    }

    /**
     * Receives taps from a card's chat text and from its user-info area.
     */
    public interface MustMeetActionListener {
        void onChatClick(int position, MustMeetData data);

        void onProfileClick(MustMeetData data);
    }
}
