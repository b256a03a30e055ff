/*
 * Builds a fixed-order menu of information entries, each a SponsorListData holding a label string
 * and a drawable id, and shows it through SponsorListAdapter in a RecyclerView. The drawable id
 * doubles as the entry's key: onItemClick switches on it to open a native screen or
 * WebViewActivity with a URL read from the spf_config_data preferences. Some entries are added
 * only when their config checks return 1 or a config text is non-empty, so positions depend on
 * configuration.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.SponsorListAdapter;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to display the information menu like help desk, venue map, about pages and settings.
 */
public class InformationActivity extends FFBaseActivity implements SponsorListAdapter.OnItemClickListener {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Filled once in onCreate; click positions index straight into this list, so its order must
     * match what the adapter shows.
     */
    List<SponsorListData> sponsorItems = new ArrayList<>();

    /**
     * Called when the activity is starting.
     * Sets the content view, loads the menu items and assigns them to the recycler view.
     *
     * @param savedInstanceState pass the savedInstanceState as a parameter
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        showToolbarWithTitle(true, true, "");

        // Runs before the adapter is created, so the list is already full when it is handed over.
        loadMenuItems();

        RecyclerView recycleSponsorItems = (RecyclerView) findViewById(R.id.recycler_view_sponsor);
        recycleSponsorItems.setLayoutManager(new LinearLayoutManager(this));
        recycleSponsorItems.setItemAnimator(new DefaultItemAnimator());
        recycleSponsorItems.setAdapter(new SponsorListAdapter(this, sponsorItems, this));
    }


    /**
     * This method is called when a user clicks on a menu item in the list.
     *
     * @param position position of the clicked item
     */
    @Override
    public void onItemClick(int position) {
        // Drawable resource ids serve as keys, so each entry must use a distinct drawable; an id
        // with no case does nothing.
        switch (sponsorItems.get(position).getSponsorDrawableLogo()) {
            case R.drawable.recommendation:
                Intent myIntent = new Intent(InformationActivity.this, RecommendationActivity.class);
                startActivity(myIntent);
                break;
            case R.drawable.team:
                Intent intentMeetFF = new Intent(InformationActivity.this, MeetFFTeamActivity.class);
                startActivity(intentMeetFF);
                break;
            case R.drawable.attendee:
                Intent intentAttendee = new Intent(InformationActivity.this, WebViewActivity.class);
                // A missing preference yields an empty URL string, which is passed on as it is.
                intentAttendee.putExtra("web_view_url", PrefsUtils.getString(InformationActivity.this, "spf_config_data", "heat_map_url", ""));
                startActivity(intentAttendee);
                break;
            case R.drawable.survey:
                Intent intentSurvey = new Intent(InformationActivity.this, SurveyActivity.class);
                startActivity(intentSurvey);
                break;
            case R.drawable.about_grip:
                Intent intentGrip = new Intent(InformationActivity.this, WebViewActivity.class);
                intentGrip.putExtra("web_view_url", PrefsUtils.getString(InformationActivity.this, "spf_config_data", "about_grip_url", ""));
                startActivity(intentGrip);
                break;
            case R.drawable.about_event:
                Intent intentVenueQ = new Intent(InformationActivity.this, WebViewActivity.class);
                intentVenueQ.putExtra("web_view_url", PrefsUtils.getString(InformationActivity.this, "spf_config_data", "about_conference_url", ""));
                startActivity(intentVenueQ);
                break;
            case R.drawable.about_app:
                Intent intentAboutApp = new Intent(InformationActivity.this, WebViewActivity.class);
                intentAboutApp.putExtra("web_view_url", PrefsUtils.getString(InformationActivity.this, "spf_config_data", "about_app_url", ""));
                startActivity(intentAboutApp);
                break;
            case R.drawable.help_desk:
                Intent intentHelpDesk = new Intent(InformationActivity.this, WebViewActivity.class);
                intentHelpDesk.putExtra("web_view_url", PrefsUtils.getString(InformationActivity.this, "spf_config_data", "help_desk_url", ""));
                startActivity(intentHelpDesk);
                break;
            case R.drawable.setting:
                Intent intentSettingApp = new Intent(InformationActivity.this, SettingActivity.class);
                startActivity(intentSettingApp);
                break;
            case R.drawable.venue:
                Intent intentVenueMap= new Intent(InformationActivity.this, ViewMapActivity.class);
                startActivity(intentVenueMap);
                break;
            case R.drawable.venue_details:
                Intent intentVenueDetailApp = new Intent(InformationActivity.this, WebViewActivity.class);
                intentVenueDetailApp.putExtra("web_view_url", PrefsUtils.getString(InformationActivity.this, "spf_config_data", "venue_detail_url", ""));
                startActivity(intentVenueDetailApp);
                break;

        }
    }


    /**
     * This method is used to load menu items like about app, about event, about grip, help desk etc.
     */
    private void loadMenuItems() {
        // Help desk and venue map always come first and settings last; with every condition off
        // the list is those 3 entries, and with every condition met it has 8.
        SponsorListData sponsorListData1 = new SponsorListData();
        sponsorListData1.setSponsorName(getString(R.string.ia_helpdesk));
        sponsorListData1.setSponsorDrawableLogo(R.drawable.help_desk);
        sponsorItems.add(sponsorListData1);

        SponsorListData sponsorListData2 = new SponsorListData();
        sponsorListData2.setSponsorName(getString(R.string.ia_venuemap));
        sponsorListData2.setSponsorDrawableLogo(R.drawable.venue);
        sponsorItems.add(sponsorListData2);


        // Each condition compares to exactly 1; any other value leaves the entry out.
        if (getConfigIntG() == 1) {
            SponsorListData sponsorListData3 = new SponsorListData();
            sponsorListData3.setSponsorName(getString(R.string.ia_attendeeheatmap));
            sponsorListData3.setSponsorDrawableLogo(R.drawable.attendee);
            sponsorItems.add(sponsorListData3);
        }

        if (hasConfigB() == 1) {
            SponsorListData sponsorListData3 = new SponsorListData();
            sponsorListData3.setSponsorName(getString(R.string.ia_aboutevent));
            sponsorListData3.setSponsorDrawableLogo(R.drawable.about_event);
            sponsorItems.add(sponsorListData3);
        }

        if (hasConfigA() == 1) {
            SponsorListData sponsorListData3 = new SponsorListData();
            sponsorListData3.setSponsorName(getString(R.string.ia_aboutapp));
            sponsorListData3.setSponsorDrawableLogo(R.drawable.about_app);
            sponsorItems.add(sponsorListData3);
        }

        if (isRegisterOnGrip() == 1) {
            SponsorListData sponsorListData3 = new SponsorListData();
            sponsorListData3.setSponsorName(getString(R.string.ia_aboutgrip));
            sponsorListData3.setSponsorDrawableLogo(R.drawable.about_grip);
            sponsorItems.add(sponsorListData3);
        }

        // This entry is gated on a config text, but its click loads venue_detail_url from
        // preferences, a separate value.
        if (!StringUtils.isNullOrEmpty(getConfigTextBD())) {
            SponsorListData sponsorListData3 = new SponsorListData();
            sponsorListData3.setSponsorName(getString(R.string.ia_venue_details));
            sponsorListData3.setSponsorDrawableLogo(R.drawable.venue_details);
            sponsorItems.add(sponsorListData3);
        }

        // Settings is always added last.
        SponsorListData sponsorListData3 = new SponsorListData();
        sponsorListData3.setSponsorName(getString(R.string.ia_setting));
        sponsorListData3.setSponsorDrawableLogo(R.drawable.setting);
        sponsorItems.add(sponsorListData3);
    }
}
