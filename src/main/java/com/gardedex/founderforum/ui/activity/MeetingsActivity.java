/*
 * Shows meetings in three tabs (received, sent, booked) and can switch between a delegates view
 * and a sponsors view when stored preference flags allow it. onCreate reads the user type and
 * permission flags, builds one RecyclerView and adapter per tab over lists held in this activity,
 * then creates MeetingListPresenter and asks it to load. The presenter answers through
 * showMeetings or showMeetingsError. showMeetings refills the three lists, filtered by listLabel,
 * and refreshes the empty text for the tab that currentTab marks. Cancelling a meeting from any
 * list goes through a confirmation dialog to presenter.cancelMeeting, and switching between
 * delegates and sponsors reloads through the presenter.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.MyMeetingsAdapter;
import com.gardedex.founderforum.adapters.MeetingsListAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.meetings.MeetingListPresenter;
import com.gardedex.founderforum.meetings.MeetingsContract;
import com.gardedex.founderforum.models.meetings_list.MeetingListModel;
import com.gardedex.founderforum.models.meetings_list.MeetingSendReceiveData;
import com.gardedex.founderforum.models.my_meetings.MyMeetingData;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows three meeting lists (received, sent, booked) behind tabs, each filtered by whether the
 * sponsors or delegates view is active. It also acts as the view side for MeetingListPresenter,
 * which hands itself back through setPresenter.
 */
public class MeetingsActivity extends FFBaseActivity implements View.OnClickListener, MeetingsContract.MeetingsView {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String logTag = getClass().getSimpleName();
    private RecyclerView receivedRecycler;
    private RecyclerView sendRecycler;
    private RecyclerView bookedRecycler;
    private MeetingsListAdapter receivedAdapter;
    private MeetingsListAdapter sendAdapter;
    private MyMeetingsAdapter bookedAdapter;
    /**
     * Each list is handed to its adapter once in onCreate. showMeetings clears and refills these
     * same list objects and never swaps in new ones before notifying the adapters.
     */
    private List<MeetingSendReceiveData> receivedList = new ArrayList<>();
    private List<MeetingSendReceiveData> sentList = new ArrayList<>();
    private List<MyMeetingData> bookedList = new ArrayList<>();
    /**
     * Stays null until the MeetingListPresenter constructor calls setPresenter. Every call on it
     * assumes that has already happened.
     */
    private MeetingListPresenter presenter;
    private TextView delegatesTab;
    private TextView sponsorsTab;
    /**
     * The shown code only ever assigns the text of R.string.delegates or R.string.sponsors here.
     * showMeetings compares against those two strings to pick which id fields decide the
     * filtering.
     */
    private String listLabel;
    private TextView meetingsLeftText;
    private TextView meetingCountText;
    private FrameLayout receivedTabFrame;
    /**
     * Shared by all three tabs. Its text comes from getConfigValue(0), (1) or (2) for the
     * received, sent or booked tab when that tab's list is empty.
     */
    TextView emptyText;

    @Override
    public void setPresenter(BasePresenter payload) {
        // Any BasePresenter other than a MeetingListPresenter would make this cast throw
        // ClassCastException.
        presenter = (MeetingListPresenter) payload;
    }

    /**
     * Holds the last response passed to showMeetings. Only showMeetings writes it.
     */
    MeetingListModel meetingListModel;
    TextView tabReceived;
    private LinearLayout containerLayout;
    TextView tabSent;
    TextView tabBooked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);
        // Preference values fall back to an empty user type and to 0 for every flag, so a missing
        // value is treated as a non-sponsor user with no permissions.
        String userType = PrefsUtils.getString(this, "spf_user_data", "spk_user_type", "");

        containerLayout = (LinearLayout) findViewById(R.id.container_layout);
        tabReceived = (TextView) findViewById(R.id.tv_received);
        receivedTabFrame = (FrameLayout)findViewById(R.id.fl_received);
        tabSent = (TextView) findViewById(R.id.tv_sent);
        tabBooked = (TextView) findViewById(R.id.tv_booked);
        delegatesTab = (TextView) findViewById(R.id.tv_delegates_tab);
        sponsorsTab = (TextView) findViewById(R.id.tv_sponsors_tab);

        meetingsLeftText = (TextView) findViewById(R.id.tv_meetings_left);
        FrameLayout delegateLayout = (FrameLayout) findViewById(R.id.ll_delegate_sponsors_tab);
        meetingCountText = (TextView) findViewById(R.id.tv_meeting_count);
        int can_create_meeting_with_delegate = PrefsUtils.getInt(this, "spf_user_data", "can_create_meeting_with_delegate", 0);
        int can_create_meeting_with_sponsor = PrefsUtils.getInt(this, "spf_user_data", "can_create_meeting_with_sponsor", 0);

        ((GradientDrawable)delegatesTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        delegatesTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        sponsorsTab.setTextColor(Color.parseColor(FFApplication.accentColor));

        // For example, a sponsor user with can_create_meeting_with_delegate 1 and
        // has_sponsor_representative 1 sees the switcher and starts on delegates. A sponsor user
        // with both at 0 gets no switcher and the sponsors label. A sponsor user with the delegate
        // flag 1 but no representative fails the first three tests and lands in the fourth branch:
        // switcher hidden, delegates label.
        listLabel = getString(R.string.delegates);
        if (userType.startsWith(getString(R.string.sponsors_prefix)) && can_create_meeting_with_delegate == 1
                && PrefsUtils.getInt(this, "spf_config_data", "has_sponsor_representative", 0)==1) {
            delegateLayout.setVisibility(View.VISIBLE);
            listLabel = getString(R.string.delegates);
        } else if (userType.startsWith(getString(R.string.sponsors_prefix)) && can_create_meeting_with_delegate != 1
                && PrefsUtils.getInt(this, "spf_config_data", "has_sponsor_representative", 0)==0) {
            delegateLayout.setVisibility(View.GONE);
            listLabel = getString(R.string.sponsors);
        }else if(can_create_meeting_with_sponsor == 1 && PrefsUtils.getInt(this, "spf_config_data", "has_sponsor_representative", 0)==1){
            delegateLayout.setVisibility(View.VISIBLE);
            listLabel = getString(R.string.delegates);
        }else if(PrefsUtils.getInt(this, "spf_config_data", "has_sponsor_representative", 0)==0){
            delegateLayout.setVisibility(View.GONE);
            listLabel = getString(R.string.delegates);
        }else {
            delegateLayout.setVisibility(View.GONE);
            listLabel = getString(R.string.delegates);
        }

        // The received tab starts selected, which matches the initial value of currentTab.
        receivedTabFrame.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_selected));
        ((GradientDrawable)receivedTabFrame.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        tabReceived.setTextColor(Color.parseColor(FFApplication.whiteColor));
        tabSent.setTextColor(Color.parseColor(FFApplication.accentColor));
        tabBooked.setTextColor(Color.parseColor(FFApplication.accentColor));
        emptyText = (TextView) findViewById(R.id.text_no_meetings);
        receivedRecycler = (RecyclerView) findViewById(R.id.recycler_view_received);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        receivedRecycler.setLayoutManager(mLayoutManager);
        receivedRecycler.setItemAnimator(new DefaultItemAnimator());
        // listLabel has been settled by this point because each adapter takes it as a constructor
        // argument.
        receivedAdapter = new MeetingsListAdapter(this, receivedList, listLabel, getConfigIntD(), new MeetingsListAdapter.MeetingActionListener() {
            @Override
            public void onItemClick(MeetingSendReceiveData meetingData, int position) {
                // Request code 120 is the one onActivityResult checks before reloading.
                Intent intent = new Intent(MeetingsActivity.this, MeetingDetailActivity.class);
                intent.putExtra("meeting_data", meetingData);
                startActivityForResult(intent, 120);
            }

            @Override
            public void onCrossClick(final MeetingSendReceiveData meetingData, int position) {
                AppUtils.showConfirmDialog(MeetingsActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(logTag, "onCancel --> ");
                        // Other dialog buttons only log. Cancellation happens on the positive
                        // button alone.
                        if(id== DialogInterface.BUTTON_POSITIVE){
                            presenter.cancelMeeting(meetingData.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        }, true);
        receivedRecycler.setAdapter(receivedAdapter);

        sendRecycler = (RecyclerView) findViewById(R.id.recycler_view_send);
        RecyclerView.LayoutManager mLayoutManagerData = new LinearLayoutManager(this);
        sendRecycler.setLayoutManager(mLayoutManagerData);
        sendRecycler.setItemAnimator(new DefaultItemAnimator());
        // Tapping a sent row does nothing. Only the cross action is wired up.
        sendAdapter = new MeetingsListAdapter(this, sentList, listLabel, getConfigIntD(), new MeetingsListAdapter.MeetingActionListener() {
            @Override
            public void onItemClick(MeetingSendReceiveData meetingData, int position) {

            }

            @Override
            public void onCrossClick(final MeetingSendReceiveData meetingData, int position) {
                AppUtils.showConfirmDialog(MeetingsActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(logTag, "onCancel --> ");
                        if(id== DialogInterface.BUTTON_POSITIVE){
                            presenter.cancelMeeting(meetingData.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        }, false);
        sendRecycler.setAdapter(sendAdapter);

        bookedRecycler = (RecyclerView) findViewById(R.id.recycler_view_booked);
        RecyclerView.LayoutManager mLayoutManagerDatas = new LinearLayoutManager(this);
        bookedRecycler.setLayoutManager(mLayoutManagerDatas);
        bookedRecycler.setItemAnimator(new DefaultItemAnimator());
        // This adapter takes no context or label. Tapping a booked row does nothing, and the cross
        // action cancels like the other lists.
        bookedAdapter = new MyMeetingsAdapter(bookedList, getConfigIntD(), new MyMeetingsAdapter.MyMeetingActionListener() {
            @Override
            public void onItemClick(MyMeetingData meetingData, int position) {
            }

            @Override
            public void onCrossClick(final MyMeetingData meetingData, int position) {
                AppUtils.showConfirmDialog(MeetingsActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(logTag, "onCancel --> ");
                        if(id== DialogInterface.BUTTON_POSITIVE){
                            presenter.cancelMeeting(meetingData.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        });
        bookedRecycler.setAdapter(bookedAdapter);

        // The received tab listens on its enclosing frame, not on its TextView, so onClick matches
        // R.id.fl_received.
        receivedTabFrame.setOnClickListener(this);
        tabSent.setOnClickListener(this);
        tabBooked.setOnClickListener(this);
        delegatesTab.setOnClickListener(this);
        sponsorsTab.setOnClickListener(this);
        // the presenter registers itself through setPresenter
        new MeetingListPresenter(this, this);
        // Must come after the constructor above, which fills in the presenter field, and after the
        // adapters and emptyText exist, since showMeetings uses them.
        presenter.loadMeetings();
        // This runs after loadMeetings. In the booked-only case it moves the selection to booked,
        // so an early response would have been shown against the received tab's empty text first.
        updateTabVisibility();
    }

    private void updateTabVisibility() {
        // With getConfigIntC() equal to 1 and can_create_meeting 1, all three tabs share weight 3.
        // With can_create_meeting 0, sent is hidden and weight 2 is left. With any other
        // getConfigIntC() value only booked remains, at weight 1, and it is selected because
        // received is hidden.
        if(getConfigIntC() == 1){
            if (PrefsUtils.getInt(this, "spf_user_data", "can_create_meeting", 0) == 1) {
                containerLayout.setWeightSum(3);
                receivedTabFrame.setVisibility(View.VISIBLE);
                tabSent.setVisibility(View.VISIBLE);
            } else {
                containerLayout.setWeightSum(2);
                tabSent.setVisibility(View.GONE);
            }
        } else {
            containerLayout.setWeightSum(1);
            receivedTabFrame.setVisibility(View.GONE);
            tabSent.setVisibility(View.GONE);
            selectBookedTab();
        }
    }

    @Override
    public void showMeetings(MeetingListModel meetingListModel) {
        // Clearing all three lists first means a response replaces the previous contents, and rows
        // from an earlier delegates or sponsors filter do not linger.
        this.meetingListModel = meetingListModel;
        receivedList.clear();
        sentList.clear();
        bookedList.clear();

        // An empty received list hides the count badge up front, since the loop below then never
        // runs to set it.
        if(this.meetingListModel.getResponse().getData().getReceived().isEmpty() || this.meetingListModel.getResponse().getData().getReceived().size()==0){
            meetingCountText.setVisibility(View.GONE);
        }

        if(listLabel.equals(getString(R.string.sponsors))) {
            // The limit line shows the sponsor limit message and is hidden when that message is
            // null or empty.
            meetingsLeftText.setText(this.meetingListModel.getResponse().getData().getSrLimitMessage());
            meetingsLeftText.setVisibility(StringUtils.isNullOrEmpty(this.meetingListModel.getResponse().getData().getSrLimitMessage()) ? View.GONE : View.VISIBLE);
            // In the sponsors view, a meeting counts only if its sponsor id (FromSrId) is above 0;
            // 0 or negative means it did not come from a sponsor. Each kept row updates the badge
            // to the running size. A skipped row hides the badge only while no row was kept, so
            // with ids 5, 0, 7 or 5, 7, 0 the badge ends visible with "2".
            for (MeetingSendReceiveData meeting : this.meetingListModel.getResponse().getData().getReceived()) {
                if (meeting.getFromSrId() > 0) {
                    receivedList.add(meeting);
                    int size = receivedList.size();
                    meetingCountText.setText(String.valueOf(size));
                    meetingCountText.setTextColor(getResources().getColor(R.color.white));
                    meetingCountText.setVisibility(View.VISIBLE);
                }else if(receivedList.isEmpty()){
                    meetingCountText.setVisibility(View.GONE);
                }
            }

            // A sent meeting stays in the sponsors view only when its target sponsor id is above
            // 0. A booked meeting stays only when its sponsor id is above 0.
            for (MeetingSendReceiveData meeting : this.meetingListModel.getResponse().getData().getSend()) {
                if (meeting.getToSrId() > 0) {
                    sentList.add(meeting);
                }
            }
            for (MyMeetingData meetingData : this.meetingListModel.getResponse().getData().getBooked()) {
                if (meetingData.getSrId() > 0) {
                    bookedList.add(meetingData);
                }
            }
        } else if(listLabel.equals(getString(R.string.delegates))){
            // The delegates view shows the delegate limit message instead, with the same
            // null-or-empty hiding rule.
            meetingsLeftText.setText(this.meetingListModel.getResponse().getData().getDelegateLimitMessage());
            meetingsLeftText.setVisibility(StringUtils.isNullOrEmpty(this.meetingListModel.getResponse().getData().getDelegateLimitMessage()) ? View.GONE : View.VISIBLE);
            // This is the same filtering for the delegates view, keyed on FromDelegateId, with
            // the badge kept as described above.
            for (MeetingSendReceiveData meeting : this.meetingListModel.getResponse().getData().getReceived()) {
                if (meeting.getFromDelegateId() > 0) {
                    receivedList.add(meeting);
                    int size = receivedList.size();
                    meetingCountText.setText(String.valueOf(size));
                    meetingCountText.setTextColor(getResources().getColor(R.color.white));
                    meetingCountText.setVisibility(View.VISIBLE);
                }else if(receivedList.isEmpty()){
                    meetingCountText.setVisibility(View.GONE);
                }
            }

            // This is the delegates version of the sent and booked filtering, keyed on
            // ToDelegateId and DelegateId above 0.
            for (MeetingSendReceiveData meeting : this.meetingListModel.getResponse().getData().getSend()) {
                if (meeting.getToDelegateId() > 0) {
                    sentList.add(meeting);
                }
            }
            for (MyMeetingData meetingData : this.meetingListModel.getResponse().getData().getBooked()) {
                if (meetingData.getDelegateId() > 0) {
                    bookedList.add(meetingData);
                }
            }
        }

        // All three adapters are notified, not only the visible one, so switching tabs later needs
        // no further refresh.
        receivedAdapter.notifyDataSetChanged();
        sendAdapter.notifyDataSetChanged();
        bookedAdapter.notifyDataSetChanged();
        // Only the tab in currentTab gets its empty text updated. The other tabs update theirs
        // when selected.
        updateEmptyView();
    }

    @Override
    public void showMeetingsError(String message) {
        // The listener ignores which button was pressed, so dismissing the dialog through its
        // button always retries the load.
        AppUtils.showOkDialog(MeetingsActivity.this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                presenter.loadMeetings();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is the request code used when opening a received meeting's details. Any of the three
        // listed result codes reloads the lists, and any other result leaves them unchanged.
        if (120 == requestCode) {
            if (resultCode == 121
                    || resultCode == 122
                    || resultCode == 119) {
                presenter.loadMeetings();
            }
        }
    }

    // 1 = received, 2 = sent, 3 = booked
    private int currentTab = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delegates_tab:
                // The label is set before selectDelegatesTab because that method triggers
                // loadMeetings. The response is then filtered by the new label in showMeetings.
                listLabel = getString(R.string.delegates);
                selectDelegatesTab();
                break;
            case R.id.tv_sponsors_tab:
                listLabel = getString(R.string.sponsors);
                selectSponsorsTab();
                break;
            case R.id.fl_received:
                // selectReceivedTab already sets currentTab and the empty text this way, so the
                // lines after it leave the same state.
                selectReceivedTab();
                currentTab = 1;
                if (receivedList.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getConfigValue(0));
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sent:
                selectSentTab();
                currentTab = 2;
                if (sentList.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getConfigValue(1));
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_booked:
                selectBookedTab();
                currentTab = 3;
                if (bookedList.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getConfigValue(2));
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void selectSponsorsTab(){
        sponsorsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
        ((GradientDrawable)sponsorsTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        delegatesTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        sponsorsTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        delegatesTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        // Reloads instead of refiltering meetingListModel, so the sponsors view always reflects a
        // fresh response.
        presenter.loadMeetings();
    }

    private void selectDelegatesTab(){
        delegatesTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
        ((GradientDrawable)delegatesTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        sponsorsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        delegatesTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        sponsorsTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        // Reloads so showMeetings can refilter by the delegates label set in onClick.
        presenter.loadMeetings();
    }

    /**
     * Reapplies the empty-text rule for whichever tab is current after the lists change.
     * currentTab is only ever set to 1, 2 or 3, so one of the branches always runs.
     */
    private void updateEmptyView() {
        if (currentTab == 1) {
            // received tab
            if (receivedList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getConfigValue(0));
            } else {
                emptyText.setVisibility(View.GONE);
            }
        } else if (currentTab == 2) {
            // sent tab
            if (sentList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getConfigValue(1));
            } else {
                emptyText.setVisibility(View.GONE);
            }

        } else if (currentTab == 3) {
            // booked tab
            if (bookedList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getConfigValue(2));
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks received as selected: new selected background tinted with the accent color, unselected
     * backgrounds on sent and booked, swapped text colors, and only the received list shown. Then
     * it records tab 1 and sets the empty text.
     */
    private void selectReceivedTab() {
        int sentLeft = 0;
        int receivedLeft = 0, receivedTop = 0, receivedRight = 0, receivedBottom= 0;
        int bookedLeft = 0, bookedTop = 0, bookedRight = 0, bookedBottom = 0;
        int sentTop = 0, sentRight = 0, sentBottom = 0;
        // before Lollipop, setBackground resets the padding, so it is saved and restored
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(receivedTabFrame != null) {
                receivedLeft = receivedTabFrame.getPaddingLeft();
                receivedTop = receivedTabFrame.getPaddingTop();
                receivedRight = receivedTabFrame.getPaddingRight();
                receivedBottom = receivedTabFrame.getPaddingBottom();
            }
            if(tabSent != null) {
                sentLeft = tabSent.getPaddingLeft();
                sentTop = tabSent.getPaddingTop();
                sentRight = tabSent.getPaddingRight();
                sentBottom = tabSent.getPaddingBottom();
            }
            if(tabBooked != null) {
                bookedLeft = tabBooked.getPaddingLeft();
                bookedTop = tabBooked.getPaddingTop();
                bookedRight = tabBooked.getPaddingRight();
                bookedBottom = tabBooked.getPaddingBottom();
            }
        }
        assert receivedTabFrame != null;
        // The selected drawable is tinted right after it is set, because the tint is applied to
        // whatever background the view holds at that moment.
        receivedTabFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
        ((GradientDrawable)receivedTabFrame.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        tabSent.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        tabBooked.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Padding is restored only on the same older versions where it was read. On newer
            // versions the saved values stay 0 and are never applied.
            receivedTabFrame.setPadding(receivedLeft, receivedTop, receivedRight, receivedBottom);
            tabSent.setPadding(sentLeft, sentTop, sentRight, sentBottom);
            tabBooked.setPadding(bookedLeft, bookedTop, bookedRight, bookedBottom);
        }
        tabReceived.setTextColor(Color.parseColor(FFApplication.whiteColor));
        tabSent.setTextColor(Color.parseColor(FFApplication.accentColor));
        tabBooked.setTextColor(Color.parseColor(FFApplication.accentColor));
        // Only one of the three RecyclerViews is visible at a time, and emptyText is laid over
        // whichever one that is.
        receivedRecycler.setVisibility(View.VISIBLE);
        sendRecycler.setVisibility(View.GONE);
        bookedRecycler.setVisibility(View.GONE);
        currentTab = 1;
        if (receivedList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getConfigValue(0));
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * This is the sent-tab version of selectReceivedTab. Unlike the other two selectors, it reads
     * paddings without null checks, so all three tab views must already be found.
     */
    private void selectSentTab() {
        int receivedLeft = 0, receivedTop = 0, receivedRight = 0, receivedBottom = 0;
        int sentLeft = 0, sentTop = 0, sentRight = 0, sentBottom = 0;
        int bookedLeft = 0, bookedTop = 0, bookedRight = 0, bookedBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            receivedLeft = receivedTabFrame.getPaddingLeft();
            receivedTop = receivedTabFrame.getPaddingTop();
            receivedRight = receivedTabFrame.getPaddingRight();
            receivedBottom = receivedTabFrame.getPaddingBottom();

            sentLeft = tabSent.getPaddingLeft();
            sentTop = tabSent.getPaddingTop();
            sentRight = tabSent.getPaddingRight();
            sentBottom = tabSent.getPaddingBottom();

            bookedLeft = tabBooked.getPaddingLeft();
            bookedTop = tabBooked.getPaddingTop();
            bookedRight = tabBooked.getPaddingRight();
            bookedBottom = tabBooked.getPaddingBottom();
        }

        tabSent.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
        ((GradientDrawable)tabSent.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        receivedTabFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        tabBooked.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            receivedTabFrame.setPadding(receivedLeft, receivedTop, receivedRight, receivedBottom);
            tabSent.setPadding(sentLeft, sentTop, sentRight, sentBottom);
            tabBooked.setPadding(bookedLeft, bookedTop, bookedRight, bookedBottom);
        }
        tabSent.setTextColor(Color.parseColor(FFApplication.whiteColor));
        tabReceived.setTextColor(Color.parseColor(FFApplication.accentColor));
        tabBooked.setTextColor(Color.parseColor(FFApplication.accentColor));
        // The received list is hidden here even though receivedTabFrame stays visible, and
        // emptyText now reflects the sent list.
        receivedRecycler.setVisibility(View.GONE);
        sendRecycler.setVisibility(View.VISIBLE);
        bookedRecycler.setVisibility(View.GONE);
        currentTab = 2;
        if (sentList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getConfigValue(1));
        } else {
            emptyText.setVisibility(View.GONE);
        }

    }

    /**
     * Selects booked the same way. updateTabVisibility also calls it directly when received and
     * sent are hidden, so it must work before any tab click.
     */
    private void selectBookedTab() {
        int receivedLeft = 0, receivedTop = 0, receivedRight = 0, receivedBottom= 0;
        int bookedLeft = 0, bookedTop = 0, bookedRight = 0, bookedBottom = 0;
        int sentLeft = 0, sentTop = 0, sentRight = 0, sentBottom = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(receivedTabFrame != null) {
                receivedLeft = receivedTabFrame.getPaddingLeft();
                receivedTop = receivedTabFrame.getPaddingTop();
                receivedRight = receivedTabFrame.getPaddingRight();
                receivedBottom = receivedTabFrame.getPaddingBottom();
            }
            if(tabSent != null) {
                sentLeft = tabSent.getPaddingLeft();
                sentTop = tabSent.getPaddingTop();
                sentRight = tabSent.getPaddingRight();
                sentBottom = tabSent.getPaddingBottom();
            }
            if(tabBooked != null) {
                bookedLeft = tabBooked.getPaddingLeft();
                bookedTop = tabBooked.getPaddingTop();
                bookedRight = tabBooked.getPaddingRight();
                bookedBottom = tabBooked.getPaddingBottom();
            }
        }
        assert tabBooked != null;
        tabBooked.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
        ((GradientDrawable)tabBooked.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        receivedTabFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        tabSent.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        receivedTabFrame.setPadding(receivedLeft, receivedTop, receivedRight, receivedBottom);
        tabSent.setPadding(sentLeft, sentTop, sentRight, sentBottom);
        tabBooked.setPadding(bookedLeft, bookedTop, bookedRight, bookedBottom);
        }
        tabBooked.setTextColor(Color.parseColor(FFApplication.whiteColor));
        tabReceived.setTextColor(Color.parseColor(FFApplication.accentColor));
        tabSent.setTextColor(Color.parseColor(FFApplication.accentColor));
        receivedRecycler.setVisibility(View.GONE);
        sendRecycler.setVisibility(View.GONE);
        bookedRecycler.setVisibility(View.VISIBLE);
        // Setting tab 3 here keeps later showMeetings calls, through updateEmptyView, reporting
        // the booked list's empty state.
        currentTab = 3;
        if (bookedList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            // getConfigValue(2) supplies the text shown when no booked meetings passed the current
            // filter.
            emptyText.setText(getConfigValue(2));
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

}
