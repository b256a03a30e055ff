/*
 * Shows the user's meetings in three lists (received, sent and booked), each in its own
 * RecyclerView, and lets a row of tabs choose which list is visible. A second pair of tabs chooses
 * whether rows are kept by their delegate ids or by their sponsor ids. onCreateView reads user
 * flags from preferences to choose the starting filter, builds the three adapters over lists that
 * the fragment owns, creates the presenter and asks it to load. The presenter answers through
 * showMeetings or showMeetingsError. showMeetings empties and refills those same lists, then
 * notifies the adapters. Tab clicks restyle the tabs, record the visible list in selectedTab and
 * update the shared empty-list text, while switching the filter triggers a fresh load. Canceling
 * from any list goes through a confirm dialog to presenter.cancelMeeting.
 */
package com.gardedex.founderforum.ui.dialog;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.MeetingsListAdapter;
import com.gardedex.founderforum.adapters.MyMeetingsAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.meetings.MeetingListPresenter;
import com.gardedex.founderforum.meetings.MeetingsContract;
import com.gardedex.founderforum.models.meetings_list.MeetingListModel;
import com.gardedex.founderforum.models.meetings_list.MeetingSendReceiveData;
import com.gardedex.founderforum.models.my_meetings.MyMeetingData;
import com.gardedex.founderforum.ui.activity.MeetingDetailActivity;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's MeetingsView and as the single click listener for all five tab
 * views, with onClick dispatching on the view id.
 */
public class MeetingsFragment extends BaseFragment implements View.OnClickListener, MeetingsContract.MeetingsView {

    /**
     * noMeetingsText is one view shared by all three lists, and its text is swapped per tab.
     * meetingCountText is the badge on the received tab.
     */
    private TextView receivedTab, sentTab, bookedTab, delegatesTab, sponsorsTab, noMeetingsText, meetingsLeftText, meetingCountText;
    private FrameLayout receivedTabLayout;
    private RecyclerView receivedRecycler, sentRecycler, bookedRecycler;
    private LinearLayout containerLayout;
    private MeetingsListAdapter receivedAdapter;
    private MeetingsListAdapter sentAdapter;
    private MyMeetingsAdapter bookedAdapter;
    /**
     * These lists are handed to the adapters at construction, so they must be cleared and refilled
     * rather than reassigned, or the adapters would keep showing the old objects.
     */
    private List<MeetingSendReceiveData> receivedList = new ArrayList<>();
    private List<MeetingSendReceiveData> sentList = new ArrayList<>();
    private List<MyMeetingData> bookedList = new ArrayList<>();

    private MeetingListPresenter presenter;
    /**
     * Holds the text of either the delegates or the sponsors string resource, and showMeetings
     * compares it against getString to pick the id filter. If it matches neither, all three lists
     * stay empty. The received and sent adapters get its value when they are built, so later
     * assignments here do not reach them.
     */
    private String tabName;
    private String logTag = this.getClass().getSimpleName();

    /**
     * 1 is received, 2 is sent and 3 is booked. It starts at 1 to match the received tab, which
     * onCreateView styles as selected.
     */
    private int selectedTab = 1;

    public static MeetingsFragment newInstance() {
        return new MeetingsFragment();
    }

    /**
     * The order matters: the views and adapters must exist before the presenter is created,
     * because a response lands in showMeetings, which fills the adapters' lists and touches the
     * badge and text views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_meetings, container, false);

        String userType = PrefsUtils.getString(getActivity(), "spf_user_data", "spk_user_type", "");
        containerLayout = view.findViewById(R.id.container_layout);
        receivedTab = view.findViewById(R.id.tv_received);
        receivedTabLayout = view.findViewById(R.id.fl_received);
        sentTab = view.findViewById(R.id.tv_sent);
        bookedTab = view.findViewById(R.id.tv_booked);
        delegatesTab = view.findViewById(R.id.tv_delegates_tab);
        sponsorsTab = view.findViewById(R.id.tv_sponsors_tab);
        meetingsLeftText = view.findViewById(R.id.tv_meetings_left);
        FrameLayout filterTabs = view.findViewById(R.id.ll_delegate_sponsors_tab);
        meetingCountText = view.findViewById(R.id.tv_meeting_count);
        // Missing keys read as 0, which takes the not-allowed paths in the filter choice below.
        int canMeetDelegates =  PrefsUtils.getInt(getActivity(), "spf_user_data", "can_create_meeting_with_delegate", 0);
        int canMeetSponsors =  PrefsUtils.getInt(getActivity(), "spf_user_data", "can_create_meeting_with_sponsor", 0);
        ((GradientDrawable) receivedTabLayout.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        delegatesTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        sponsorsTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        tabName = getString(R.string.delegates);
        // Example: a user whose type starts with the sponsors prefix, with
        // can_create_meeting_with_delegate 1 and has_sponsor_representative 1, sees both filter
        // tabs and starts on delegates. The same user with both flags 0 gets no filter tabs and
        // the sponsors filter. Every other combination starts on delegates, and shows the filter
        // tabs only when can_create_meeting_with_sponsor and has_sponsor_representative are both
        // 1.
        if (userType.startsWith(getString(R.string.sponsors_prefix)) && canMeetDelegates == 1 && PrefsUtils.getInt(getActivity(), "spf_config_data", "has_sponsor_representative", 0) == 1) {
            filterTabs.setVisibility(View.VISIBLE);
            tabName = getString(R.string.delegates);
        } else if (userType.startsWith(getString(R.string.sponsors_prefix)) && canMeetDelegates != 1 && PrefsUtils.getInt(getActivity(), "spf_config_data", "has_sponsor_representative", 0) == 0) {
            filterTabs.setVisibility(View.GONE);
            tabName = getString(R.string.sponsors);
        } else if (canMeetSponsors == 1 && PrefsUtils.getInt(getActivity(), "spf_config_data", "has_sponsor_representative", 0) == 1) {
            filterTabs.setVisibility(View.VISIBLE);
            tabName = getString(R.string.delegates);

        } else if (PrefsUtils.getInt(getActivity(), "spf_config_data", "has_sponsor_representative", 0) == 0) {
            filterTabs.setVisibility(View.GONE);
            tabName = getString(R.string.delegates);
        } else {
            filterTabs.setVisibility(View.GONE);
            tabName = getString(R.string.delegates);

        }

        ((GradientDrawable) receivedTabLayout.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        // Initial styling marks the received tab as selected and the sent and booked tabs as
        // unselected, matching selectedTab 1.
        sentTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        receivedTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        sentTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        bookedTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        noMeetingsText = view.findViewById(R.id.text_no_meetings);
        receivedRecycler = view.findViewById(R.id.recycler_view_received);
        RecyclerView.LayoutManager receivedLayoutManager = new LinearLayoutManager(getActivity());
        receivedRecycler.setLayoutManager(receivedLayoutManager);
        receivedRecycler.setItemAnimator(new DefaultItemAnimator());
        // Only rows in the received list open the detail screen. Request code 120 is the one
        // onActivityResult checks before reloading.
        receivedAdapter = new MeetingsListAdapter(getActivity(), receivedList, tabName, activity.getConfigIntD(), new MeetingsListAdapter.MeetingActionListener() {
            @Override
            public void onItemClick(MeetingSendReceiveData meeting, int pos) {
                Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                intent.putExtra("meeting_data", meeting);
                startActivityForResult(intent, 120);
            }

            @Override
            public void onCrossClick(final MeetingSendReceiveData meeting, int pos) {
                AppUtils.showConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(logTag, "onCancel --> ");
                        // Only the positive button cancels. Any other button only logs.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Cancels by meeting id only, so the same call serves the received,
                            // sent and booked rows.
                            presenter.cancelMeeting(meeting.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        }, true);
        receivedRecycler.setAdapter(receivedAdapter);

        sentRecycler = view.findViewById(R.id.recycler_view_send);
        RecyclerView.LayoutManager sentLayoutManager = new LinearLayoutManager(getActivity());
        sentRecycler.setLayoutManager(sentLayoutManager);
        sentRecycler.setItemAnimator(new DefaultItemAnimator());
        sentAdapter = new MeetingsListAdapter(getActivity(), sentList, tabName, activity.getConfigIntD(), new MeetingsListAdapter.MeetingActionListener() {
            // Tapping a sent row has no effect; only the cancel action is handled.
            @Override
            public void onItemClick(MeetingSendReceiveData meeting, int pos) {
            }

            @Override
            public void onCrossClick(final MeetingSendReceiveData meeting, int pos) {
                AppUtils.showConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(logTag, "onCancel --> ");
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            presenter.cancelMeeting(meeting.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        }, false);
        sentRecycler.setAdapter(sentAdapter);

        bookedRecycler = view.findViewById(R.id.recycler_view_booked);
        RecyclerView.LayoutManager bookedLayoutManager = new LinearLayoutManager(getActivity());
        bookedRecycler.setLayoutManager(bookedLayoutManager);
        bookedRecycler.setItemAnimator(new DefaultItemAnimator());
        // Unlike the other two adapters, this one is given neither a context nor tabName.
        bookedAdapter = new MyMeetingsAdapter(bookedList, activity.getConfigIntD(), new MyMeetingsAdapter.MyMeetingActionListener() {
            @Override
            public void onItemClick(MyMeetingData meeting, int pos) {
            }

            @Override
            public void onCrossClick(final MyMeetingData meeting, int pos) {
                AppUtils.showConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(logTag, "onCancel --> ");
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            presenter.cancelMeeting(meeting.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        });
        bookedRecycler.setAdapter(bookedAdapter);

        // The received tab listens on its FrameLayout and not on the TextView, so onClick matches
        // R.id.fl_received for it. The other tabs match their own TextView ids.
        receivedTabLayout.setOnClickListener(this);
        sentTab.setOnClickListener(this);
        bookedTab.setOnClickListener(this);
        delegatesTab.setOnClickListener(this);
        sponsorsTab.setOnClickListener(this);

        // The presenter registers itself through setPresenter
        new MeetingListPresenter(activity, this);

        // presenter is non-null here only because the constructor call above has already passed it
        // back through setPresenter. Calling loadMeetings before that line would throw
        // NullPointerException.
        presenter.loadMeetings();
        // Runs after the load request. When it falls through to the booked tab it sets selectedTab
        // to 3, and updateEmptyState reads that value whenever showMeetings runs.
        configureTabs();
        return view;
    }

    /**
     * Matches the container's weight sum to the number of visible tabs. The value is 3 when
     * received, sent and booked all show, 2 when can_create_meeting is not 1 and sent is hidden,
     * and 1 when only booked remains. In that last case booked is selected explicitly, because
     * received was styled as the default.
     */
    private void configureTabs() {
        if (activity.getConfigIntC() == 1) {
            if (PrefsUtils.getInt(getActivity(), "spf_user_data", "can_create_meeting", 0) == 1) {
                containerLayout.setWeightSum(3);
                receivedTabLayout.setVisibility(View.VISIBLE);
                sentTab.setVisibility(View.VISIBLE);
            } else {
                containerLayout.setWeightSum(2);
                sentTab.setVisibility(View.GONE);
            }
        } else {
            containerLayout.setWeightSum(1);
            receivedTabLayout.setVisibility(View.GONE);
            sentTab.setVisibility(View.GONE);
            selectBookedTab();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The filter tabs set tabName before calling their select method, and that method
            // reloads. showMeetings then filters with the new value, while the visible list tab
            // stays as it was.
            case R.id.tv_delegates_tab:
                tabName = getString(R.string.delegates);
                selectDelegatesTab();
                break;
            case R.id.tv_sponsors_tab:
                tabName = getString(R.string.sponsors);
                selectSponsorsTab();
                break;
            // The list tabs pass index 0 for received, 1 for sent and 2 for booked to
            // getConfigValue for the empty-list text. updateEmptyState and the select methods use
            // the same indices.
            case R.id.fl_received:
                selectReceivedTab();
                selectedTab = 1;
                if (receivedList.isEmpty()) {
                    noMeetingsText.setVisibility(View.VISIBLE);
                    noMeetingsText.setText(activity.getConfigValue(0));
                } else {
                    noMeetingsText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sent:
                selectSentTab();
                selectedTab = 2;
                if (sentList.isEmpty()) {
                    noMeetingsText.setVisibility(View.VISIBLE);
                    noMeetingsText.setText(activity.getConfigValue(1));
                } else {
                    noMeetingsText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_booked:
                selectBookedTab();
                selectedTab = 3;
                if (bookedList.isEmpty()) {
                    noMeetingsText.setVisibility(View.VISIBLE);
                    noMeetingsText.setText(activity.getConfigValue(2));
                } else {
                    noMeetingsText.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Refills all three lists from one response, keeping only rows whose id for the current filter
     * is positive. The sponsors filter checks fromSrId, toSrId and srId, and the delegates filter
     * checks fromDelegateId, toDelegateId and delegateId. For example, under delegates a received
     * row with fromDelegateId 0 and fromSrId 4 is dropped.
     */
    @Override
    public void showMeetings(MeetingListModel response) {
        // The lists are cleared first, so a response that matches no filter leaves all three lists
        // empty rather than showing stale rows.
        receivedList.clear();
        sentList.clear();
        bookedList.clear();
        // Hides the badge up front when nothing was received. Otherwise it keeps its previous
        // state until the loop below sets it.
        if (response.getResponse().getData().getReceived().isEmpty() || response.getResponse().getData().getReceived().size() == 0) {
            meetingCountText.setVisibility(View.GONE);
        }
        if (response.getResponse().getData().getReceived().isEmpty() || response.getResponse().getData().getReceived().size() == 0) {
            meetingCountText.setVisibility(View.GONE);
        }
        if (tabName.equals(getString(R.string.sponsors))) {
            // The limit message line is hidden when the text is empty, so no blank row shows.
            meetingsLeftText.setText(response.getResponse().getData().getSrLimitMessage());
            meetingsLeftText.setVisibility(StringUtils.isEmpty(response.getResponse().getData().getSrLimitMessage()) ? View.GONE : View.VISIBLE);
            for (MeetingSendReceiveData listModel : response.getResponse().getData().getReceived()) {
                // The badge shows the count of the rows kept so far; a row that fails the id
                // filter hides it only while none was kept. For example, rows with ids 5, 7, 0
                // give a count of 2 and the badge stays shown.
                if (listModel.getFromSrId() > 0) {
                    receivedList.add(listModel);
                    meetingCountText.setText(String.valueOf(receivedList.size()));
                    meetingCountText.setTextColor(getResources().getColor(R.color.white));
                    meetingCountText.setVisibility(View.VISIBLE);
                } else if (receivedList.isEmpty()) {
                    meetingCountText.setVisibility(View.GONE);
                }
            }
            // Sent rows are kept by the recipient's id and booked rows by the row's own id,
            // mirroring the sender check used for received rows.
            for (MeetingSendReceiveData listModel : response.getResponse().getData().getSend()) {
                if (listModel.getToSrId() > 0) {
                    sentList.add(listModel);
                }
            }
            for (MyMeetingData listModel : response.getResponse().getData().getBooked()) {
                if (listModel.getSrId() > 0) {
                    bookedList.add(listModel);
                }
            }
        } else if (tabName.equals(getString(R.string.delegates))) {
            // Mirrors the sponsors branch, using the delegate limit message and the delegate id
            // fields.
            meetingsLeftText.setText(response.getResponse().getData().getDelegateLimitMessage());
            meetingsLeftText.setVisibility(StringUtils.isEmpty(response.getResponse().getData().getDelegateLimitMessage()) ? View.GONE : View.VISIBLE);
            for (MeetingSendReceiveData listModel : response.getResponse().getData().getReceived()) {
                if (listModel.getFromDelegateId() > 0) {
                    receivedList.add(listModel);
                    meetingCountText.setText(String.valueOf(receivedList.size()));
                    meetingCountText.setTextColor(getResources().getColor(R.color.white));
                    meetingCountText.setVisibility(View.VISIBLE);
                } else if (receivedList.isEmpty()) {
                    meetingCountText.setVisibility(View.GONE);
                }
            }
            for (MeetingSendReceiveData listModel : response.getResponse().getData().getSend()) {
                if (listModel.getToDelegateId() > 0) {
                    sentList.add(listModel);
                }
            }
            for (MyMeetingData listModel : response.getResponse().getData().getBooked()) {
                if (listModel.getDelegateId() > 0) {
                    bookedList.add(listModel);
                }
            }
        }
        // The adapters are notified only after all three lists are refilled, so no adapter reads a
        // half-built list.
        receivedAdapter.notifyDataSetChanged();
        sentAdapter.notifyDataSetChanged();
        bookedAdapter.notifyDataSetChanged();
        // Only the visible list decides whether the shared empty-list text shows.
        updateEmptyState();
    }


    @Override
    public void showMeetingsError(String error) {
        // The listener reloads whichever button the dialog reports, so each failed load shows the
        // dialog again after the next error.
        AppUtils.showOkDialog(getActivity(), error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.loadMeetings();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's request 120 is handled. Result codes 121, 122 and 119 reload
        // the lists, while any other code, including RESULT_OK (-1) and RESULT_CANCELED (0),
        // leaves them as they are.
        if (120 == requestCode) {
            if (resultCode == 121 || resultCode == 122 || resultCode == 119)
                presenter.loadMeetings();
        }
    }

    @Override
    public void setPresenter(BasePresenter payload) {
        // The cast assumes the payload is always a MeetingListPresenter; any other BasePresenter throws
        // ClassCastException.
        presenter = (MeetingListPresenter) payload;
    }


    /**
     * The caller must set tabName to the sponsors text before this runs, because the reload at the
     * end is filtered by it.
     */
    private void selectSponsorsTab() {
        // The selected drawable's fill is set to the accent color at runtime, which requires the
        // drawable to be a GradientDrawable for the cast.
        sponsorsTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_thurs_selected));
        ((GradientDrawable) sponsorsTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        delegatesTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));

        sponsorsTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        delegatesTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        presenter.loadMeetings();
    }

    /**
     * The caller must set tabName to the delegates text before this runs, because the reload at
     * the end is filtered by it.
     */
    private void selectDelegatesTab() {
        delegatesTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_thurs_selected));
        ((GradientDrawable) delegatesTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        sponsorsTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        delegatesTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        sponsorsTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        presenter.loadMeetings();
    }

    /**
     * Any other selectedTab value leaves the empty-list text unchanged.
     */
    private void updateEmptyState() {
        if (selectedTab == 1) {
            if (receivedList.isEmpty()) {
                noMeetingsText.setVisibility(View.VISIBLE);
                noMeetingsText.setText(activity.getConfigValue(0));
            } else noMeetingsText.setVisibility(View.GONE);
        } else if (selectedTab == 2) {
            if (sentList.isEmpty()) {
                noMeetingsText.setVisibility(View.VISIBLE);
                noMeetingsText.setText(activity.getConfigValue(1));
            } else noMeetingsText.setVisibility(View.GONE);
        } else if (selectedTab == 3) {
            if (bookedList.isEmpty()) {
                noMeetingsText.setVisibility(View.VISIBLE);
                noMeetingsText.setText(activity.getConfigValue(2));
            } else noMeetingsText.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the received tab the selected background and the other two the unselected background,
     * then shows only the received list. The background goes on the FrameLayout, but the text
     * color goes on the TextView inside it.
     */
    private void selectReceivedTab() {
        int receivedLeft = 0, receivedTop = 0, receivedRight = 0, receivedBottom = 0;
        int sentLeft = 0, sentTop = 0, sentRight = 0, sentBottom = 0;
        int bookedLeft = 0, bookedTop = 0, bookedRight = 0, bookedBottom = 0;
        // Pre-Lollipop setBackground resets padding, so it is saved and restored
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (receivedTabLayout != null) {
                receivedLeft = receivedTabLayout.getPaddingLeft();
                receivedTop = receivedTabLayout.getPaddingTop();
                receivedRight = receivedTabLayout.getPaddingRight();
                receivedBottom = receivedTabLayout.getPaddingBottom();
            }
            if (sentTab != null) {
                sentLeft = sentTab.getPaddingLeft();
                sentTop = sentTab.getPaddingTop();
                sentRight = sentTab.getPaddingRight();
                sentBottom = sentTab.getPaddingBottom();
            }
            if (bookedTab != null) {
                bookedLeft = bookedTab.getPaddingLeft();
                bookedTop = bookedTab.getPaddingTop();
                bookedRight = bookedTab.getPaddingRight();
                bookedBottom = bookedTab.getPaddingBottom();
            }
        }
        assert receivedTabLayout != null;
        receivedTabLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_thurs_selected));
        ((GradientDrawable) receivedTabLayout.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        sentTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        bookedTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            receivedTabLayout.setPadding(receivedLeft, receivedTop, receivedRight, receivedBottom);
            sentTab.setPadding(sentLeft, sentTop, sentRight, sentBottom);
            bookedTab.setPadding(bookedLeft, bookedTop, bookedRight, bookedBottom);
        }
        receivedTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        sentTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        bookedTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        // Exactly one of the three RecyclerViews is visible after each select method.
        receivedRecycler.setVisibility(View.VISIBLE);
        sentRecycler.setVisibility(View.GONE);
        bookedRecycler.setVisibility(View.GONE);

        selectedTab = 1;
        if (receivedList.isEmpty()) {
            noMeetingsText.setVisibility(View.VISIBLE);
            noMeetingsText.setText(activity.getConfigValue(0));
        } else {
            noMeetingsText.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as selectReceivedTab, with sent as the selected tab. The received tab's
     * FrameLayout gets the unselected drawable and is then tinted with the transparent color.
     */
    private void selectSentTab() {
        int receivedLeft = 0, receivedTop = 0, receivedRight = 0, receivedBottom = 0;
        int sentLeft = 0, sentTop = 0, sentRight = 0, sentBottom = 0;
        int bookedLeft = 0, bookedTop = 0, bookedRight = 0, bookedBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            receivedLeft = receivedTabLayout.getPaddingLeft();
            receivedTop = receivedTabLayout.getPaddingTop();
            receivedRight = receivedTabLayout.getPaddingRight();
            receivedBottom = receivedTabLayout.getPaddingBottom();
            sentLeft = sentTab.getPaddingLeft();
            sentTop = sentTab.getPaddingTop();
            sentRight = sentTab.getPaddingRight();
            sentBottom = sentTab.getPaddingBottom();
            bookedLeft = bookedTab.getPaddingLeft();
            bookedTop = bookedTab.getPaddingTop();
            bookedRight = bookedTab.getPaddingRight();
            bookedBottom = bookedTab.getPaddingBottom();
        }
        sentTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_thurs_selected));
        ((GradientDrawable) sentTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        receivedTabLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        // The received FrameLayout's new drawable must also be a GradientDrawable for the
        // transparent tint on the next line.
        bookedTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        ((GradientDrawable) receivedTabLayout.getBackground()).setColor(Color.parseColor(FFApplication.transparentColor));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            receivedTabLayout.setPadding(receivedLeft, receivedTop, receivedRight, receivedBottom);
            sentTab.setPadding(sentLeft, sentTop, sentRight, sentBottom);
            bookedTab.setPadding(bookedLeft, bookedTop, bookedRight, bookedBottom);
        }
        sentTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        receivedTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        bookedTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        receivedRecycler.setVisibility(View.GONE);
        sentRecycler.setVisibility(View.VISIBLE);
        bookedRecycler.setVisibility(View.GONE);

        selectedTab = 2;
        if (sentList.isEmpty()) {
            noMeetingsText.setVisibility(View.VISIBLE);
            noMeetingsText.setText(activity.getConfigValue(1));
        } else {
            noMeetingsText.setVisibility(View.GONE);
        }
    }

    /**
     * Also called from configureTabs when received and sent are hidden, so it can run before any
     * tab has been tapped.
     */
    private void selectBookedTab() {
        int receivedLeft = 0, receivedTop = 0, receivedRight = 0, receivedBottom = 0;
        int sentLeft = 0, sentTop = 0, sentRight = 0, sentBottom = 0;
        int bookedLeft = 0, bookedTop = 0, bookedRight = 0, bookedBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (receivedTabLayout != null) {
                receivedLeft = receivedTabLayout.getPaddingLeft();
                receivedTop = receivedTabLayout.getPaddingTop();
                receivedRight = receivedTabLayout.getPaddingRight();
                receivedBottom = receivedTabLayout.getPaddingBottom();
            }
            if (sentTab != null) {
                sentLeft = sentTab.getPaddingLeft();
                sentTop = sentTab.getPaddingTop();
                sentRight = sentTab.getPaddingRight();
                sentBottom = sentTab.getPaddingBottom();
            }
            if (bookedTab != null) {
                bookedLeft = bookedTab.getPaddingLeft();
                bookedTop = bookedTab.getPaddingTop();
                bookedRight = bookedTab.getPaddingRight();
                bookedBottom = bookedTab.getPaddingBottom();
            }
        }
        assert bookedTab != null;
        // Background changes come before the padding restore below, because on pre-Lollipop
        // releases setBackground is what resets the padding.
        bookedTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_thurs_selected));
        ((GradientDrawable) bookedTab.getBackground()).setColor(Color.parseColor(FFApplication.accentColor));
        receivedTabLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        sentTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_tab_unselected));
        ((GradientDrawable) receivedTabLayout.getBackground()).setColor(Color.parseColor(FFApplication.transparentColor));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            receivedTabLayout.setPadding(receivedLeft, receivedTop, receivedRight, receivedBottom);
            sentTab.setPadding(sentLeft, sentTop, sentRight, sentBottom);
            bookedTab.setPadding(bookedLeft, bookedTop, bookedRight, bookedBottom);
        }
        bookedTab.setTextColor(Color.parseColor(FFApplication.whiteColor));
        receivedTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        sentTab.setTextColor(Color.parseColor(FFApplication.accentColor));
        receivedRecycler.setVisibility(View.GONE);
        sentRecycler.setVisibility(View.GONE);
        bookedRecycler.setVisibility(View.VISIBLE);

        selectedTab = 3;
        if (bookedList.isEmpty()) {
            noMeetingsText.setVisibility(View.VISIBLE);
            noMeetingsText.setText(activity.getConfigValue(2));
        } else {
            noMeetingsText.setVisibility(View.GONE);
        }
    }
}
