/*
 * Builds one card view per GripMatchAnswer, showing the delegate's name, designation, company,
 * bio, photo, an optional last-seen location and interest lists. Views are inflated once and
 * reused through a holder kept in the view's tag; each bind resets the bio heading, last-seen line
 * and interest sections so a recycled card keeps no stale state. Skip and interested taps go to a
 * GripSwipeListener with the card's position. When the host is WhoIsHereActivity the bound holder
 * is also published to it. The backing layers behind the card are faded according to how many
 * cards the list holds.
 */
package com.gardedex.founderforum.adapters;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.grip_match.GripMatchAnswer;
import com.gardedex.founderforum.models.grip_match.GripMatchDelegate;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.ui.activity.WhoIsHereActivity;
import com.gardedex.founderforum.utils.ViewListUtils;

import java.util.List;

public class GripCardAdapter extends BaseAdapter {

    /**
     * One card per element; getView reads each element's delegate data by position.
     */
    private List<GripMatchAnswer> connects;
    private FFBaseActivity activity;
    /**
     * Receives skip and interested taps together with the card position.
     */
    private final GripSwipeListener connectListener;

    public GripCardAdapter(List<GripMatchAnswer> connects, FFBaseActivity activity,
                           GripSwipeListener connectListener) {
        this.connects = connects;
        this.activity = activity;
        this.connectListener = connectListener;
    }

    @Override
    public int getCount() {
        return connects.size();
    }

    /**
     * Returns the position itself rather than the answer object, so a caller needing the data must
     * index connects.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Inflates the card and looks up its views only when no view is offered for reuse, storing the
     * holder in the view's tag; a reused view gets its holder back from the tag. The rest of the
     * method rewrites text and visibility so nothing carries over from the card the view showed
     * before.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GripCardHolder gripCardHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
            gripCardHolder = new GripCardHolder();
            gripCardHolder.connectNameView = view.findViewById(R.id.text_connect_name);
            gripCardHolder.designationView = view.findViewById(R.id.text_connect_desig);
            gripCardHolder.roleView = view.findViewById(R.id.text_connect_role);
            gripCardHolder.lastSeenView = view.findViewById(R.id.text_connect_last_seen);
            gripCardHolder.lookingToMeetView = view.findViewById(R.id.text_looking_to_meet);
            gripCardHolder.interestedInView = view.findViewById(R.id.text_interestedin);
            gripCardHolder.potentialMatchView = view.findViewById(R.id.text_potential_match);
            gripCardHolder.lookingToMeetHeadingView = view.findViewById(R.id.text_looking_to_meet_heading);
            gripCardHolder.interestedInHeadingView = view.findViewById(R.id.text_interestedin_heading);
            gripCardHolder.potentialMatchHeadingView = view.findViewById(R.id.text_potential_match_heading);
            // backgroundLayout is a static field, so this sets the single layout shared by every
            // holder to the background of the most recently inflated card.
            GripCardHolder.backgroundLayout = view.findViewById(R.id.background);
            gripCardHolder.backgroundTwo = view.findViewById(R.id.background_two);
            gripCardHolder.lookingToMeetLayout = view.findViewById(R.id.layout_looking_to_meet);
            gripCardHolder.interestedInLayout = view.findViewById(R.id.layout_interestedin);
            gripCardHolder.potentialMatchLayout = view.findViewById(R.id.layout_potential_match);
            gripCardHolder.profileImageView = view.findViewById(R.id.image_connect_profile);
            gripCardHolder.skipView = view.findViewById(R.id.text_skip);
            gripCardHolder.interestedView = view.findViewById(R.id.text_interested);
            gripCardHolder.bioView = view.findViewById(R.id.text_bio);
            gripCardHolder.bioHeadingView = view.findViewById(R.id.text_bio_heading);
            // Lets the bio scroll inside the height it is capped to further down.
            gripCardHolder.bioView.setMovementMethod(new ScrollingMovementMethod());
            view.setTag(gripCardHolder);
        } else {
            gripCardHolder = (GripCardHolder) view.getTag();
        }
        GripMatchDelegate gripMatchDelegate = connects.get(position).getDelegateData();
        // Concatenating with an empty string turns a null name, designation or company into the
        // text "null" instead of passing null to setText.
        gripCardHolder.connectNameView.setText("" + gripMatchDelegate.getName());
        gripCardHolder.designationView.setText("" + gripMatchDelegate.getDesignation());
        gripCardHolder.roleView.setText("" + gripMatchDelegate.getCompany());
        // The heading is hidden for a null or empty description, but the text is still set in both
        // branches so a recycled card drops the previous bio.
        if(StringUtils.isNullOrEmpty(gripMatchDelegate.getDescription())){
            gripCardHolder.bioHeadingView.setVisibility(View.GONE);
            gripCardHolder.bioView.setText(gripMatchDelegate.getDescription());
        }else{
            gripCardHolder.bioHeadingView.setVisibility(View.VISIBLE);
            gripCardHolder.bioView.setText(gripMatchDelegate.getDescription());
        }
        // Glide loads only when an image URL is present; otherwise any earlier load is cleared and
        // the layout's default picture is shown.
        if (!StringUtils.isNullOrEmpty(gripMatchDelegate.getProfileImage())) {
            Glide.with(activity).load(gripMatchDelegate.getProfileImage()).into(gripCardHolder.profileImageView);
        } else {
            Glide.clear(gripCardHolder.profileImageView);
            gripCardHolder.profileImageView.setImageResource(R.drawable.user_profile);
        }

        // The last-seen line needs a location object, getConfigIntG() returning 1 and a non-empty
        // location name; if any of the three is missing it is hidden.
        if (gripMatchDelegate.getLocation() != null && activity.getConfigIntG() == 1) {
            gripCardHolder.lastSeenView.setVisibility(View.VISIBLE);
            if (!StringUtils.isNullOrEmpty(gripMatchDelegate.getLocation().getLocationName())) {
                gripCardHolder.lastSeenView.setText(String.format(activity.getString(R.string.last_seen), gripMatchDelegate.getLocation().getLocationName()));
            } else {
                gripCardHolder.lastSeenView.setVisibility(View.GONE);
            }
        } else {
            gripCardHolder.lastSeenView.setVisibility(View.GONE);
        }

        // Each interest section is shown or hidden together with its layout, so a recycled card
        // that had interests loses them when the new delegate has none; looking-to-meet items are
        // joined with a comma and a space.
        if (!gripMatchDelegate.getMatchInterests().isEmpty()) {
            gripCardHolder.lookingToMeetLayout.setVisibility(View.VISIBLE);
            gripCardHolder.lookingToMeetView.setVisibility(View.VISIBLE);
            gripCardHolder.lookingToMeetView.setText(TextUtils.join(", ", gripMatchDelegate.getMatchInterests()));

        } else {
            gripCardHolder.lookingToMeetLayout.setVisibility(View.GONE);
            gripCardHolder.lookingToMeetView.setVisibility(View.GONE);
        }

        if (!gripMatchDelegate.getGripRtmRawSubjectInterests().isEmpty()) {
            gripCardHolder.potentialMatchLayout.setVisibility(View.VISIBLE);
            gripCardHolder.potentialMatchView.setVisibility(View.VISIBLE);
            gripCardHolder.potentialMatchView.setText(ViewListUtils.joinWithSeparator(gripMatchDelegate.getGripRtmRawSubjectInterests(), ","));
        } else {
            gripCardHolder.potentialMatchLayout.setVisibility(View.GONE);
            gripCardHolder.potentialMatchView.setVisibility(View.GONE);
        }

        // Stores the holder of the most recently bound card in a static field on
        // WhoIsHereActivity; when several cards are bound, the last getView call wins.
        if (activity instanceof WhoIsHereActivity) {
            WhoIsHereActivity.gripCardHolder = gripCardHolder;
        }

        // With fewer than 3 cards the second backing layer is hidden, and with fewer than 2 the
        // shared first layer is too. Only the second layer's alpha is restored here.
        if (connects.size() < 3) {
            // For example, with 5 cards backgroundTwo gets alpha 1, with 2 it gets 0, and with 1
            // the shared backgroundLayout below is set to 0 as well.
            gripCardHolder.backgroundTwo.setAlpha(0);
        } else {
            gripCardHolder.backgroundTwo.setAlpha(1);
        }

        if (connects.size() < 2) {
            GripCardHolder.backgroundLayout.setAlpha(0);
        }

        // Both listeners are replaced on each bind and capture this call's position; skip reports
        // false and interested reports true.
        gripCardHolder.skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectListener.onConnectAction(position, false);
            }
        });

        gripCardHolder.interestedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectListener.onConnectAction(position, true);
            }
        });

        // Limit the bio to as many lines as fit its laid-out height
        gripCardHolder.bioView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once layout has given the bio a height; for example, a 210 px tall bio with
                // 40 px lines gets 5 lines, the integer division dropping the partial line.
                int maxLines = gripCardHolder.bioView.getHeight() / gripCardHolder.bioView.getLineHeight();
                gripCardHolder.bioView.setMaxLines(maxLines);
                // Removed after its first call, so the cap is worked out once per bind; each bind
                // adds a new listener.
                gripCardHolder.bioView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        return view;
    }

    /**
     * Holds a card's views so they are looked up once per inflated view; backgroundLayout is
     * static and therefore shared by all cards rather than kept per card.
     */
    public static class GripCardHolder {
        public static FrameLayout backgroundLayout;
        public View backgroundTwo;
        public TextView connectNameView, designationView, roleView, lastSeenView,
                lookingToMeetView, interestedInView, potentialMatchView, lookingToMeetHeadingView,
                interestedInHeadingView, potentialMatchHeadingView, skipView, interestedView, bioView, bioHeadingView;

        public ImageView profileImageView;

        public LinearLayout lookingToMeetLayout, interestedInLayout, potentialMatchLayout;
    }

    /**
     * Implemented by the host to act on a card's skip or interested button.
     */
    public interface GripSwipeListener {
        void onConnectAction(int position, boolean isInterested);
    }
}
