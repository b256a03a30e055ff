/*
 * Shows a list of connections, each with name, designation, role, an optional last-seen location
 * line, a profile image and a match label. The location line appears only when the entry's
 * visibility flag is 1, the activity's getConfigIntG() returns 1 and a location name is present.
 * Whether match labels can show comes from a preference read once in the constructor. Taps go to
 * the ConnectActionListener with the bound position: the row reports onItemClick and the location
 * line reports onMatchClick.
 */
package com.gardedex.founderforum.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;

import java.util.List;

public class ConnectListAdapter extends RecyclerView.Adapter<ConnectListAdapter.ConnectViewHolder> {

    private List<ConnectListData> connects;
    private FFBaseActivity activity;
    private final ConnectActionListener listener;
    /**
     * Read once at construction, so later changes to the preference take effect only in a new
     * adapter.
     */
    private int registerOnGrip = 0;

    public interface ConnectActionListener{
        void onItemClick(int position);
        void onMatchClick(int position);
    }

    public class ConnectViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText, designationText, roleText, locationText, matchText;
        public ImageView profileImage;

        public ConnectViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_connect_name);
            designationText = (TextView) itemView.findViewById(R.id.text_connect_desig);
            roleText = (TextView) itemView.findViewById(R.id.text_connect_role);
            locationText = (TextView) itemView.findViewById(R.id.text_connect_location);
            matchText = (TextView) itemView.findViewById(R.id.text_match);
            profileImage = (ImageView) itemView.findViewById(R.id.image_connect_profile);
        }
    }

    public ConnectListAdapter(FFBaseActivity activity, List<ConnectListData> connects,
                              ConnectActionListener listener) {
        this.activity = activity;
        this.connects = connects;
        this.listener = listener;
        // A missing preference gives 0, which hides every match label.
        this.registerOnGrip = PrefsUtils.getInt(this.activity, "spf_config_data", "register_on_grip", 0);
    }

    @Override
    public ConnectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.connect_list_row, parent,
                false);
        return new ConnectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConnectViewHolder holder, int position) {
        final ConnectListData connect = connects.get(position);
        // Java string concatenation turns a null first or last name into the text "null".
        holder.nameText.setText(connect.getFirstName() + " " + connect.getLastName());
        holder.designationText.setText(connect.getDesignation());
        holder.roleText.setText(connect.getRole());
        // Both the entry's flag and the activity's config must equal 1; any other value hides the
        // line.
        if (connect.getLocationVisible().intValue() == 1 && activity.getConfigIntG()==1) {
            if (connect.getLocation() != null) {
                holder.locationText.setVisibility(View.VISIBLE);
                if(!StringUtils.isNullOrEmpty(connect.getLocation().getLocationName())) {
                    // The last_seen string is a format that the location name is inserted into.
                    holder.locationText.setText(String.format(activity.getString(R.string.last_seen), connect.getLocation().getLocationName()));
                }else{
                    holder.locationText.setVisibility(View.GONE);
                }
            } else {
                holder.locationText.setVisibility(View.GONE);
            }
        } else {
            holder.locationText.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(connect.getProfileImage())) {
            Picasso.with(activity).load(connect.getProfileImage()).error(R.drawable.user_profile).placeholder
                    (R.drawable.user_profile).into(holder.profileImage);
        } else {
            // Without a URL a request is still made, which replaces any earlier load on a recycled
            // view and leaves the user_profile drawable shown.
            Picasso.with(activity).load("null").error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile).into(holder.profileImage);
        }

        // The label shows only when the preference is 1 and the entry is a match.
        if (registerOnGrip == 1) {
            if (connect.getIsMatch().intValue() == 1) {
                holder.matchText.setVisibility(View.VISIBLE);
            } else {
                holder.matchText.setVisibility(View.GONE);
            }
        } else {
            holder.matchText.setVisibility(View.GONE);
        }
        // The position is captured at bind time and passed unchanged to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        holder.locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMatchClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // connects must be non-null; there is no null check here.
        return connects.size();
    }
}
