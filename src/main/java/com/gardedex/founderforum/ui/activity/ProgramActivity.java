package com.gardedex.founderforum.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.SessionHallHeaderAdapter;
import com.gardedex.founderforum.adapters.ProgramListAdapter;
import com.gardedex.founderforum.adapters.SessionTimeAdapter;
import com.gardedex.founderforum.adapters.PlannerAdapter;
import com.gardedex.founderforum.adapters.ProgramScheduleAdapter;
import com.gardedex.founderforum.adapters.SimpleProgramListAdapter;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.program.cache.ProgramListCache;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.program_category_list.ProgramCategoryModel;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.models.program_list.ProgramListGroup;
import com.gardedex.founderforum.models.program_list.ProgramListModel;
import com.gardedex.founderforum.models.session_registration.SessionRegistrationModel;
import com.gardedex.founderforum.ui.dialog.MeetingsFragment;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the tabs, the tab arrows and the view toggle; onClick
 * dispatches on the view id.
 */
public class ProgramActivity extends FFBaseActivity implements View.OnClickListener {
    /**
     * Horizontal header row of hall names, scrolled in step with plannerRecycler by the listeners
     * set in setupHallHeader.
     */
    private RecyclerView hallRecycler;
    private RecyclerView plannerRecycler;
    private SessionTimeAdapter timeAdapter;
    private SessionHallHeaderAdapter hallAdapter;
    private ProgramListAdapter sessionListAdapter;
    private ProgramScheduleAdapter myEventsAdapter;
    /**
     * Distinct hall names in hallId order, rebuilt by buildHallList; null until the first load,
     * and each name becomes one planner column.
     */
    private ArrayList<String> hallNames;
    /**
     * Quarter-hour labels such as 09:00 and 09:15 built by buildTimeSlots; a new list on every
     * build, so it is handed to the time adapter through setItems, and its size is passed to each
     * PlannerAdapter.
     */
    private ArrayList<String> timeSlots;
    /**
     * Set when a registered session is chosen for withdrawal in my events; read by
     * buildUnregisterPayload and by the id 14 response handling.
     */
    private ProgramListData selectedSession;
    /**
     * The list shown in list mode: the current day's sessions, with items named header_tag in
     * front of each start-time group. It is passed to ProgramListAdapter and only cleared and
     * refilled, never reassigned.
     */
    List<ProgramListData> sessions = new ArrayList<>();
    /**
     * Every kept Wednesday and Thursday session, sorted by start date and copied before any
     * grouping headers are added; filterByDay copies from it.
     */
    List<ProgramListData> allSessions = new ArrayList<>();
    /**
     * Registered sessions with group headers, shown by the my events adapter and rebuilt in place
     * by buildMyEventsList.
     */
    List<ProgramListData> mySessions = new ArrayList<>();
    /**
     * Ungrouped copy of the current day's sessions made by groupSessionsByTime, which then sorts
     * it by end date.
     */
    List<ProgramListData> sessionsBackup = new ArrayList<>();
    List<ProgramListData> myEventsBackup = new ArrayList<>();
    /**
     * Whether any kept session starts on a Wednesday or a Thursday. Both default to false and
     * decide which day tabs setupTabs shows.
     */
    boolean hasWedSessions, hasThuSessions = false;
    private TextView firstTab, secondTab, myEventsTab;
    private TextView meetingsTab;
    private TextView noEventText;
    private FrameLayout tabLayout;
    private HorizontalScrollView tabScroll;
    private int screenWidth;
    private FrameLayout leftArrow, rightArrow;
    private NestedScrollView programListScroll, myEventsScroll;
    private FragmentManager fragmentManager;
    private FrameLayout fragmentContainer;
    /**
     * Created along with the activity object and added once to the container in initViews; the tab
     * methods only show or hide it.
     */
    private MeetingsFragment meetingsFragment = MeetingsFragment.newInstance();
    /**
     * HH:MM start of the group being built, compared with startsWith against each session's time
     * label.
     */
    private String currentSlotTime;
    private String logTag = this.getClass().getSimpleName();
    private ImageView toggleView;
    /**
     * headerGroup holds the current group's start date while grouping runs; tabScrollWidth is the
     * tab strip width that the right arrow scrolls to.
     */
    private int headerGroup = 0, tabScrollWidth;
    /**
     * Last session list response, read by saveLatestTimestamp and syncProgramDb.
     */
    private ProgramListModel programListModel;

    /**
     * The order matters. initViews creates plannerRecycler, timeAdapter and the tab views.
     * setupHallHeader needs plannerRecycler and sets hallRecycler. loadProgramData ends in
     * buildHallList and buildTimeSlots, which use hallRecycler and timeAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        showToolbarWithTitleRes(true, true, R.string.sessions);
        initViews();
        setupHallHeader();
        loadProgramData();
        requestCalendarPermissions();
    }


    /**
     * Creates the hall header row while hallNames is still null; buildHallList later replaces this
     * adapter once the names are known.
     */
    private void setupHallHeader() {

        hallRecycler = findViewById(R.id.rv_session_halls);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hallRecycler.setLayoutManager(layoutManager);
        hallRecycler.setItemAnimator(new DefaultItemAnimator());
        hallAdapter = new SessionHallHeaderAdapter(this, hallNames);
        hallRecycler.setAdapter(hallAdapter);

        // Keep the hall header row and the planner grid scrolled in sync
        RecyclerView.OnScrollListener scrollListeners[] = new RecyclerView.OnScrollListener[2];
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each listener detaches the other before mirroring the scroll with scrollBy and
                // reattaches it afterwards, so the mirrored scroll does not fire back and bounce
                // between the two recyclers.
                plannerRecycler.removeOnScrollListener(scrollListeners[1]);
                plannerRecycler.scrollBy(dx, dy);
                plannerRecycler.addOnScrollListener(scrollListeners[1]);
            }
        };
        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hallRecycler.removeOnScrollListener(scrollListeners[0]);
                hallRecycler.scrollBy(dx, dy);
                hallRecycler.addOnScrollListener(scrollListeners[0]);
            }
        };
        hallRecycler.addOnScrollListener(scrollListeners[0]);
        plannerRecycler.addOnScrollListener(scrollListeners[1]);
    }

    /**
     * Builds one planner column for hallName: its sessions in order, with spacer items named
     * empty_view between them, and each item's rating set to its minutes times the _3sdp
     * dimension. It relies on roundSessionSlots having set the slot start and end labels, and on
     * timeSlots covering them.
     */
    private ArrayList<ProgramListData> buildHallSchedule(String hallName) {
        // A list of timeSlots.size() nulls. The working lists start as copies of it, and each
        // insertion at an index goes in front of these nulls.
        List<ProgramListData> empty = new ArrayList<>(Arrays.asList(new ProgramListData[timeSlots.size()]));
        ArrayList<ProgramListData> slotHallsData = new ArrayList<>(empty);
        ArrayList<ProgramListData> hallSessions = new ArrayList<>(empty);
        int p = 0;
        // Gathers the hall's non-header sessions at the front of hallSessions, in sessions order;
        // once p reaches the nulls behind them, the matching loop below places nothing more.
        for (int j = 0; j < sessions.size(); j++) {
            if (!sessions.get(j).getName().equals(getString(R.string.header_tag))) {
                if (sessions.get(j).getHallName().equals(hallName)) {
                    hallSessions.add(p, sessions.get(j));
                    p++;
                }
            }
        }
        ArrayList<ProgramListData> placedSessions = new ArrayList<>(empty);
        int i;
        int matchedCount = 0;
        if (!hallSessions.isEmpty()) {
            int startSlot = 0;
            // Walks the slots and matches sessions one at a time. A slot label containing the
            // session's slot start records startSlot, and a later one containing its slot end
            // places the session. After placing, p moves on and i-- checks the same slot again,
            // since one session's end slot can be the next one's start. Example: with slots from
            // 09:00, a session rounded to 09:15-10:30 gets startSlot 1 and is placed when the
            // 10:30 slot is reached.
            for (i = 0, p = 0; i < timeSlots.size(); i++) {
                if (hallSessions.get(p) != null) {
                    if (timeSlots.get(i).contains(hallSessions.get(p).getSlotStart())) {
                        // remember the slot where the session starts
                        startSlot = i;
                    } else if (timeSlots.get(i).contains(hallSessions.get(p).getSlotEnd())) {
                        hallSessions.get(p).setSlotPosition(startSlot);
                        slotHallsData.add(startSlot, hallSessions.get(p));
                        placedSessions.add(matchedCount, hallSessions.get(p));
                        matchedCount++;
                        p++;
                        i--;
                    }
                }
            }
        }

        // slotHallsData becomes the placed sessions in placement order, followed by the nulls, so
        // only its first matchedCount entries are sessions.
        slotHallsData.clear();
        slotHallsData.addAll(placedSessions);
        placedSessions.clear();

        ArrayList<ProgramListData> columnItems = new ArrayList<>(empty);
        int itemCount = 0;
        // Each index whose entry and next entry are both sessions takes the first branch, the last
        // placed session takes the second, and every remaining index adds a blank spacer. When
        // nothing was placed, matchedCount is 0 and only blank spacers are added.
        for (i = 0; i < slotHallsData.size() - 1; i++) {
            if (slotHallsData.get(i) != null && slotHallsData.get(i + 1) != null) {

                // Parses by position from a label of the form HH:MM - HH:MM: characters 3-4 are
                // the start minute, characters from 11 on are the end minute and characters 0-1
                // are the start hour. The end hour comes from the formatted end date.
                Integer eventStart = Integer.parseInt(slotHallsData.get(i).getTimeLabel().substring(3, 5));
                Integer eventEnd = Integer.parseInt(slotHallsData.get(i).getTimeLabel().substring(11));
                Integer sessionStart = Integer.parseInt(slotHallsData.get(i).getSlotStart().substring(3, 5));
                Integer sessionEnd = Integer.parseInt(slotHallsData.get(i).getSlotEnd().substring(3, 5));
                Integer sessionStartHour = Integer.parseInt(slotHallsData.get(i).getTimeLabel().substring(0, 2));
                Integer sessionEndHour = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(slotHallsData.get(i).getEndDate().toString())).substring(0, 2));

                // Duration in minutes. Example 09:10 - 11:20: 2 * 60 + 20 - 10 = 130. Within one
                // hour it is just the end minute minus the start minute.
                int sessionDuration = Math.abs(sessionEndHour - sessionStartHour) * 60 + eventEnd - eventStart;
                if (sessionEndHour - sessionStartHour == 0) {
                    sessionDuration = eventEnd - eventStart;
                }

                Integer nextStartMinute = Integer.parseInt(slotHallsData.get(i + 1).getTimeLabel().substring(3, 5));
                Integer nextStartHour = Integer.parseInt(slotHallsData.get(i + 1).getTimeLabel().substring(0, 2));
                int emptyTimeSlot = 0;
                // The rating field carries the item's size: in the example, 130 minutes times the
                // pixel value of _3sdp.
                slotHallsData.get(i).setRating(sessionDuration * getResources().getDimension(R.dimen._3sdp));

                // Only for the first session: a spacer covers the time between the first slot,
                // which is always on the hour, and the session start. Example: a first slot of
                // 09:00 and a session at 10:20 give (10 - 9) * 60 + 20 = 80 minutes.
                if ((eventStart > 0 || ((sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2))) > 0)) && i == 0) {
                    // leading gap before the first session, in minutes
                    int minutesDiff = sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2));
                    if ((sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2)) == 0)) {
                        minutesDiff = eventStart;
                    } else {
                        minutesDiff = ((sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2))) * 60) + eventStart;
                    }
                    ProgramListData empty_view = new ProgramListData();
                    empty_view.setName(getString(R.string.empty_view));
                    empty_view.setRating(minutesDiff * getResources().getDimension(R.dimen._3sdp));
                    columnItems.add(itemCount, empty_view);
                    itemCount++;
                    columnItems.add(itemCount, slotHallsData.get(i));
                    itemCount++;

                } else {
                    columnItems.add(itemCount, slotHallsData.get(i));
                    itemCount++;
                }
                // Gap to the next session in minutes. In the same hour it is the next start minute
                // minus the end minute. When the next start is on the hour, an end at 11:20 and a
                // next start at 13:00 give (60 - 20) + (13 - 11 - 1) * 60 = 100. Otherwise an end
                // at 11:20 and a next start at 12:10 give |1 * 60 - 20| + 10 = 50.
                if ((nextStartHour - sessionEndHour) == 0) {
                    emptyTimeSlot = nextStartMinute - eventEnd;
                } else {
                    if (nextStartMinute == 0) {
                        emptyTimeSlot = ((60 - eventEnd) + ((nextStartHour - sessionEndHour - 1) * 60));
                    } else {
                        emptyTimeSlot = (Math.abs(Math.abs(nextStartHour - sessionEndHour) * 60 - eventEnd)) + nextStartMinute;
                    }
                }


                Log.d(logTag, slotHallsData.get(i).getTimeLabel() + String.valueOf(sessionDuration) + hallName + "--empty_view--" + String.valueOf(emptyTimeSlot));

                // Spacers are added only for positive gaps, so sessions that touch or overlap get
                // none between them.
                if (emptyTimeSlot > 0) {
                    ProgramListData empty_view = new ProgramListData();
                    empty_view.setName(getString(R.string.empty_view));
                    empty_view.setRating(emptyTimeSlot * getResources().getDimension(R.dimen._3sdp));
                    columnItems.add(itemCount, empty_view);
                    itemCount++;
                }
            } else if (i == matchedCount - 1) {

                Integer eventStart = Integer.parseInt(slotHallsData.get(i).getTimeLabel().substring(3, 5));
                Integer eventEnd = Integer.parseInt(slotHallsData.get(i).getTimeLabel().substring(11));
                Integer sessionDuration = 0;
                Integer sessionStartHour = Integer.parseInt(slotHallsData.get(i).getTimeLabel().substring(0, 2));
                Integer sessionEndHour = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(slotHallsData.get(i).getEndDate().toString())).substring(0, 2));
                sessionDuration = Math.abs((sessionEndHour - sessionStartHour)) * 60 + eventEnd - eventStart;
                if (sessionEndHour - sessionStartHour == 0) {
                    sessionDuration = eventEnd - eventStart;
                }
                Log.d(logTag, slotHallsData.get(i).getTimeLabel() + String.valueOf(sessionDuration) + hallName + "--empty_view--lasttt");

                slotHallsData.get(i).setRating(sessionDuration * getResources().getDimension(R.dimen._3sdp));

                if ((eventStart > 0 || ((sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2))) > 0)) && i == 0) {
                    // leading gap before the first session, in minutes
                    int minutesDiff = sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2));
                    if ((sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2)) == 0)) {
                        minutesDiff = eventStart;
                    } else {
                        minutesDiff = ((sessionStartHour - Integer.parseInt(timeSlots.get(0).substring(0, 2))) * 60) + eventStart;
                    }
                    ProgramListData empty_view = new ProgramListData();
                    empty_view.setName(getString(R.string.empty_view));
                    empty_view.setRating(minutesDiff * getResources().getDimension(R.dimen._3sdp));
                    columnItems.add(itemCount, empty_view);
                    itemCount++;
                    columnItems.add(itemCount, slotHallsData.get(i));
                    itemCount++;
                } else {
                    columnItems.add(itemCount, slotHallsData.get(i));
                    itemCount++;
                }

            } else {
                // Each index past the placed sessions adds a blank spacer with no rating set.
                ProgramListData programListData = new ProgramListData();
                programListData.setName(getString(R.string.empty_view));
                columnItems.add(itemCount, programListData);
                itemCount++;
            }
        }

        // The returned column ends with the timeSlots.size() nulls it started with, behind every
        // inserted item.
        return columnItems;
    }


    /**
     * Sets slot start and end labels on every non-header session in sessions, rounding the start
     * down and the end up to a quarter hour, then rebuilds the time axis from the same list.
     */
    private void roundSessionSlots() {
        for (int i = 0; i < sessions.size(); i++) {
            if (!sessions.get(i).getName().equals(getString(R.string.header_tag))) {
                // startMinute / 15 picks the quarter: 10:20 gives 1 and becomes 10:15, while 10:45
                // gives 3 and stays 10:45.
                String startHour = sessions.get(i).getTimeLabel().substring(0, 2);
                Integer startMinute = Integer.parseInt(sessions.get(i).getTimeLabel().substring(3, 5));
                Integer endMinute = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(i).getEndDate().toString())).substring(3, 5));
                String sessionEndTime = AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(i).getEndDate().toString())).substring(0, 2);
                // round the start down and the end up to quarter-hour slots
                if (startMinute / 15 == 0) {
                    sessions.get(i).setSlotStart(startHour + ":00");
                } else if (startMinute / 15 == 1) {
                    sessions.get(i).setSlotStart(startHour + ":15");
                } else if (startMinute / 15 == 2) {
                    sessions.get(i).setSlotStart(startHour + ":30");
                } else if (startMinute / 15 == 3) {
                    sessions.get(i).setSlotStart(startHour + ":45");
                }
                // The end rounds up: 11:00 stays 11:00, 11:20 becomes 11:30, and 11:50 becomes
                // 12:00 through the next hour, zero-padded below 10, so 08:50 gives 09:00.
                if (endMinute == 0) {
                    sessions.get(i).setSlotEnd(sessionEndTime + ":00");
                } else if (endMinute > 0 && endMinute <= 15) {
                    sessions.get(i).setSlotEnd(sessionEndTime + ":15");
                } else if (endMinute > 15 && endMinute <= 30) {
                    sessions.get(i).setSlotEnd(sessionEndTime + ":30");
                } else if (endMinute > 30 && endMinute <= 45) {
                    sessions.get(i).setSlotEnd(sessionEndTime + ":45");
                } else if (endMinute > 45) {
                    Integer nextHour = Integer.parseInt(sessionEndTime) + 1;
                    if (nextHour < 10) {
                        sessions.get(i).setSlotEnd("0" + String.valueOf(nextHour) + ":00");
                    } else {
                        sessions.get(i).setSlotEnd(String.valueOf(nextHour) + ":00");
                    }

                }
            }
        }
        // The time axis is rebuilt from the same sessions list, so it matches the day just
        // grouped.
        buildTimeSlots();
    }


    /**
     * Turns the flat, start-sorted day list into groups. sessions is moved into sessionsBackup and
     * rebuilt with a header item before each run of sessions sharing an HH:MM start, each run
     * sorted by session order. It needs a non-empty sessions list, which filterByDay checks before
     * calling.
     */
    private void groupSessionsByTime() {
        ProgramListData groupHeader = new ProgramListData();
        List<ProgramListData> addFilteredSessions = new ArrayList<>();

        if (!sessionsBackup.isEmpty()) {
            sessionsBackup.clear();
        }
        sessionsBackup.addAll(sessions);
        sessions.clear();

        // Group state starts from the first session. Headers carry the start date and the HH:MM
        // label, and later get the earliest end date in their group.
        headerGroup = sessionsBackup.get(0).getStartDate();
        int earliestEndTime = sessionsBackup.get(0).getEndDate();

        currentSlotTime = sessionsBackup.get(0).getTimeLabel().substring(0, 5);

        groupHeader.setName(getString(R.string.header_tag));
        groupHeader.setStartDate(Integer.valueOf(headerGroup));
        groupHeader.setTimeLabel(currentSlotTime);
        sessions.add(0, groupHeader);

        // p is the next insert position, headerPosition the header of the current group
        int runSize = 0, p = 1, headerPosition = 0;
        // Example with starts a and b at 09:00 and c at 10:00. a and b fill the run while p
        // reaches 3. c flushes [a, b] to index 1, puts a new header at index 3, and j-- revisits
        // c, which as the last item is flushed to index 4. The result is header, a, b, header, c.
        for (int j = 0; j < sessionsBackup.size(); j++) {
            if (sessionsBackup.get(j).getTimeLabel().startsWith(currentSlotTime)) {
                sessionsBackup.get(j).setListPosition(j);
                addFilteredSessions.add(runSize, sessionsBackup.get(j));
                runSize++;
                // The last item flushes the open run here, since no later mismatch will.
                if (j + 1 == sessionsBackup.size()) {
                    p++;
                    addFilteredSessions = sortByOrder(addFilteredSessions);
                    sessions.addAll(p - runSize, addFilteredSessions);
                }
                // Keeps the earliest end date in the group for the header's group end time.
                if (earliestEndTime > sessionsBackup.get(j).getEndDate()) {
                    earliestEndTime = sessionsBackup.get(j).getEndDate();
                }
            } else {
                // A different start closes the run: it is inserted right after its header, the
                // header gets its group end time, and a new header opens the next group.
                addFilteredSessions = sortByOrder(addFilteredSessions);
                sessions.addAll(p - runSize, addFilteredSessions);
                addFilteredSessions.clear();

                sessions.get(headerPosition).setGroupEndTime(Integer.valueOf(earliestEndTime));
                headerGroup = sessionsBackup.get(j).getStartDate();
                currentSlotTime = sessionsBackup.get(j).getTimeLabel().substring(0, 5);
                earliestEndTime = sessionsBackup.get(j).getEndDate();

                ProgramListData groupHeader2 = new ProgramListData();
                groupHeader2.setName(getString(R.string.header_tag));
                groupHeader2.setStartDate(Integer.valueOf(headerGroup));
                groupHeader2.setTimeLabel(sessionsBackup.get(j).getTimeLabel());
                sessions.add(p, groupHeader2);
                headerPosition = p;

                runSize = 0;
                // j-- makes the loop read the same session again so that it starts the new run; p
                // still advances below, counting the new header.
                j--;

            }
            p++;
        }
        // The last header is closed here, because no later mismatch sets its end time.
        sessions.get(headerPosition).setGroupEndTime(Integer.valueOf(earliestEndTime));
        // sessionsBackup is then kept sorted by end date, and buildHallList continues the chain to
        // the hall names and the time axis.
        sessionsBackup = sortByEndTime(sessionsBackup);

        buildHallList();
    }

    /**
     * Sorts the given list in place by end date, ascending, comparing as long values, and returns
     * the same list.
     */
    private List<ProgramListData> sortByEndTime(List<ProgramListData> list) {

        Collections.sort(list, new Comparator<ProgramListData>() {
            @Override
            public int compare(ProgramListData lhs, ProgramListData rhs) {
                Long n = Long.parseLong(rhs.getEndDate().toString());
                return Long.valueOf(Long.parseLong(lhs.getEndDate().toString())).compareTo(n);
            }
        });
        return list;
    }

    /**
     * Builds quarter-hour labels from the earliest session start hour to the latest end, rounded
     * up to the next hour. Sessions with no hall name and header items are ignored. Example:
     * sessions spanning 09:10-11:20 give firstHour = 9 and lastHour = 12 (end minute 20 > 0), so
     * the labels run from 09:00 to 11:45 and then 12:00.
     */
    private void buildTimeSlots() {
        timeSlots = new ArrayList<>();
        // Both bounds start from the last item of sessions, which after grouping is a session of
        // the latest start group; the loops below then widen them.
        Integer firstHour = Integer.parseInt(sessions.get(sessions.size() - 1).getTimeLabel().substring(0, 2));
        Integer lastHour = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(sessions.size() - 1).getEndDate().toString())).substring(0, 2));
        Integer lastEndMinute = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(sessions.size() - 1).getEndDate().toString())).substring(3, 5));

        for (int i = 0; i < sessions.size(); i++) {
            if (!StringUtils.isEmpty(sessions.get(i).getHallName()) &&
                    !sessions.get(i).getName().equalsIgnoreCase(getString(R.string.header_tag))) {
                if (Integer.parseInt(sessions.get(i).getTimeLabel().substring(0, 2)) < firstHour) {
                    firstHour = Integer.parseInt(sessions.get(i).getTimeLabel().substring(0, 2));
                }
            }
        }

        for (int i = 0; i < sessions.size(); i++) {
            if (!StringUtils.isEmpty(sessions.get(i).getHallName()) &&
                    !sessions.get(i).getName().equalsIgnoreCase(getString(R.string.header_tag))) {
                int endHour = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(i).getEndDate().toString())).substring(0, 2));
                // Only a strictly later end hour replaces lastEndMinute, so among sessions ending
                // in the same hour the minute from the seed or from the first one seen is kept.
                if (endHour > lastHour) {
                    lastHour = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(i).getEndDate().toString())).substring(0, 2));
                    lastEndMinute = Integer.parseInt(AppUtils.formatTimeOfDay(Long.parseLong(sessions.get(i).getEndDate().toString())).substring(3, 5));
                }
            }

        }

        // A partial last hour rounds up, and the axis never goes past 24.
        if (lastEndMinute > 0) {
            lastHour = lastHour + 1;
        }
        if (lastHour > 24) {
            lastHour = 24;
        }

        // Emits four labels per hour from firstHour up to lastHour. j steps through 0, 15, 30 and
        // 45; after 45 the hour advances and j is set to -15, so the step below brings it back to
        // 0.
        int i = firstHour;
        int j = 0;
        while (i < lastHour) {
            String prefix = "";
            if (i < 10) {
                prefix = "0";
            }
            if (j == 0) {
                timeSlots.add(prefix + String.valueOf(i) + ":" + String.valueOf(j) + "0");
            } else if (j == 45) {
                timeSlots.add(prefix + String.valueOf(i) + ":" + String.valueOf(j));
                i++;
                j = -15;
            } else {
                timeSlots.add(prefix + String.valueOf(i) + ":" + String.valueOf(j));

            }
            if (String.format("%s:%s", String.valueOf(i), String.valueOf(j)).equalsIgnoreCase("23:45")) {
                i = lastHour;
            }
            j = j + 15;
        }
        String prefix = "";
        if (lastHour < 10) {
            prefix = "0";
        }
        // The closing hour label is added last; when the end is capped at 24, that label is 24:00
        // alone.
        if (lastHour != 24) {
            timeSlots.add(prefix + String.valueOf(lastHour) + ":00");
            // When the latest end minute is over 10, four more labels follow the closing hour: for
            // an end at 11:20 they are 12:15, 12:30, 12:45 and 13:00 after 12:00.
            if (lastEndMinute > 10) {
                timeSlots.add(prefix + String.valueOf(i) + ":" + String.valueOf(15));
                timeSlots.add(prefix + String.valueOf(i) + ":" + String.valueOf(30));
                timeSlots.add(prefix + String.valueOf(i) + ":" + String.valueOf(45));
                timeSlots.add((i + 1 < 10 ? "0" : "") + String.valueOf(i + 1) + ":00");
            }
        } else {
            timeSlots.add(prefix + String.valueOf(lastHour) + ":00");
        }

        // timeSlots is a new list on each call, so it has to be handed to the adapter again.
        timeAdapter.notifyDataSetChanged();
        timeAdapter.setItems(timeSlots);
    }

    /**
     * Applies the same grouping as groupSessionsByTime to registered sessions in mySessions, but
     * headers get no group end time and no hall or slot steps follow. mySessions must be
     * non-empty, and loadMyEvents calls this only then. It reuses the headerGroup and
     * currentSlotTime fields, overwriting the values left by the day grouping.
     */
    private void buildMyEventsList() {

        ProgramListData groupHeader = new ProgramListData();
        List<ProgramListData> addFilteredSessions = new ArrayList<>();

        if (!myEventsBackup.isEmpty()) {
            myEventsBackup.clear();
        }
        myEventsBackup.addAll(mySessions);
        mySessions.clear();

        headerGroup = myEventsBackup.get(0).getStartDate();

        currentSlotTime = myEventsBackup.get(0).getTimeLabel().substring(0, 5);

        groupHeader.setName(getString(R.string.header_tag));
        groupHeader.setStartDate(Integer.valueOf(headerGroup));
        groupHeader.setTimeLabel(currentSlotTime);
        mySessions.add(0, groupHeader);

        int runSize = 0, p = 1;
        for (int j = 0; j < myEventsBackup.size(); j++) {
            if (myEventsBackup.get(j).getTimeLabel().startsWith(currentSlotTime)) {
                myEventsBackup.get(j).setListPosition(j);
                addFilteredSessions.add(runSize, myEventsBackup.get(j));
                runSize++;
                if (j == myEventsBackup.size() - 1) {
                    p++;
                    addFilteredSessions = sortByOrder(addFilteredSessions);
                    mySessions.addAll(p - runSize, addFilteredSessions);
                }
            } else {

                addFilteredSessions = sortByOrder(addFilteredSessions);
                mySessions.addAll(p - runSize, addFilteredSessions);
                addFilteredSessions.clear();

                headerGroup = myEventsBackup.get(j).getStartDate();
                currentSlotTime = myEventsBackup.get(j).getTimeLabel().substring(0, 5);

                ProgramListData groupHeader2 = new ProgramListData();
                groupHeader2.setName(getString(R.string.header_tag));
                groupHeader2.setStartDate(Integer.valueOf(headerGroup));
                groupHeader2.setTimeLabel(myEventsBackup.get(j).getTimeLabel());
                mySessions.add(p, groupHeader2);

                runSize = 0;
                j--;

            }
            p++;
        }

        Log.d(">>>>>>>>>>", String.valueOf(mySessions.size()));
        // The adapter is notified and its filter reset after mySessions has been rebuilt in place.
        myEventsAdapter.notifyDataSetChanged();
        myEventsAdapter.resetFilter();
    }

    /**
     * Rebuilds the shown list from allSessions for one day: header items plus sessions whose day
     * label contains day, which is Wed or Thu here. An empty result shows the no-event text and
     * skips grouping, which needs at least one item.
     */
    public void filterByDay(String day) {
        if (!sessions.isEmpty()) {
            sessions.clear();
        }
        if (!sessionsBackup.isEmpty()) {
            sessionsBackup.clear();
        }
        for (ProgramListData session : allSessions) {
            Log.d(logTag, "filterByEventDay--->>" + session.getDayLabel() + "---" + day);
            if (session.getName().equals(getString(R.string.header_tag))) {
                sessions.add(session);
            } else if (session.getDayLabel().contains(day)) {
                sessions.add(session);
            }

        }
        if (sessions.isEmpty()) {
            noEventText.setVisibility(View.VISIBLE);
            programListScroll.setVisibility(View.GONE);
        } else {
            programListScroll.setVisibility(View.VISIBLE);
            noEventText.setVisibility(View.GONE);
            groupSessionsByTime();
        }

    }

    /**
     * Finds the views, builds the tab strip and creates the list, my events and time adapters; it
     * must run before setupHallHeader and loadProgramData.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        tabLayout = findViewById(R.id.layout_program_tab);
        leftArrow = tabLayout.findViewById(R.id.iv_left);
        rightArrow = tabLayout.findViewById(R.id.iv_right);
        toggleView = findViewById(R.id.iv_toggle_view);
        plannerRecycler = findViewById(R.id.recycler_events);
        fragmentContainer = findViewById(R.id.container);
        fragmentManager = getSupportFragmentManager();

        // meetingsTab is first read from a three-tab inflation. With config flag 1 a fresh
        // three-tab strip with visible arrows becomes the shown one; otherwise the thurs layout is
        // shown.
        tabScroll = (HorizontalScrollView) getLayoutInflater().inflate(R.layout.layout_program_tab_three, null);
        meetingsTab = tabScroll.findViewById(R.id.tv_meetings_tab);
        if (getConfigIntF() == 1) {
            tabScroll = (HorizontalScrollView) getLayoutInflater().inflate(R.layout.layout_program_tab_three, null);
            meetingsTab = tabScroll.findViewById(R.id.tv_meetings_tab);
            meetingsTab.setOnClickListener(this);
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {

            tabScroll = (HorizontalScrollView) getLayoutInflater().inflate(R.layout.layout_program_tab_thurs, null);
        }
        // The chosen strip is added at the front of the hv_scroll container. The tab text views
        // are looked up after this, through tabLayout, so they come from the added strip.
        LinearLayout tabStrip = tabLayout.findViewById(R.id.hv_scroll);
        tabStrip.addView(tabScroll, 0);

        // screenWidth is needed by setupTabs, which loadProgramData reaches later.
        fetchScreenWidth(this);
        firstTab = tabLayout.findViewById(R.id.text_first_tab);
        secondTab = tabLayout.findViewById(R.id.text_second_tab);
        myEventsTab = tabLayout.findViewById(R.id.text_my_events);
        programListScroll = findViewById(R.id.sv_program_lists);
        myEventsScroll = findViewById(R.id.sv_my_events_lists);
        noEventText = findViewById(R.id.tv_no_event);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        myEventsTab.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        meetingsTab.setOnClickListener(this);
        toggleView.setOnClickListener(this);

        RecyclerView sessionRecycler = findViewById(R.id.rv_session_start_time);
        sessionRecycler.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        sessionRecycler.setItemAnimator(itemAnimator);

        // The adapter gets the sessions list itself; a click opens the detail screen with the
        // session_id at that position.
        sessionListAdapter = new ProgramListAdapter(this, sessions, false, false,
                new SimpleProgramListAdapter.OnProgramClickListener() {
                    @Override
                    public void onProgramClick(int position) {
                        Intent programDetailIntent = new Intent(ProgramActivity.this, ProgramDetailActivity.class);
                        programDetailIntent.putExtra("session_id", sessions.get(position).getSessionId());
                        startActivity(programDetailIntent);
                    }
                });

        sessionRecycler.setAdapter(sessionListAdapter);
        sessionRecycler.getRecycledViewPool().clear();


        /**
         * My Events List View
         */
        RecyclerView myEventsRecycler = findViewById(R.id.recycler_view_my_events);
        myEventsRecycler.setLayoutManager(new LinearLayoutManager(this));
        myEventsRecycler.setItemAnimator(new DefaultItemAnimator());
        myEventsRecycler.getRecycledViewPool().clear();
        // Clicks on the no_events_added item are ignored. When calenColor is false the detail
        // screen opens; otherwise the session is stored in selectedSession and, after
        // confirmation, request 14 is sent.
        myEventsAdapter = new ProgramScheduleAdapter(this, mySessions, new ProgramScheduleAdapter.OnScheduleClickListener() {
            @Override
            public void onScheduleClick(int position, boolean calenColor) {
                if (!mySessions.get(position).getName().equalsIgnoreCase(getString(R.string.no_events_added))) {
                    Log.d(logTag, "my events click-->" + calenColor);
                    if (!calenColor) {
                        Intent programDetailIntent = new Intent(ProgramActivity.this, ProgramDetailActivity.class);
                        programDetailIntent.putExtra("session_id", mySessions.get(position).getSessionId());
                        startActivity(programDetailIntent);
                    } else {
                        selectedSession = mySessions.get(position);
                        AppUtils.showConfirmDialog(ProgramActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // unregister from the selected session
                                    requestData(14);
                                }
                            }
                        }, getString(R.string.withdraw_msg_my_event_special));
                    }
                }
            }
        });
        myEventsRecycler.setAdapter(myEventsAdapter);


        RecyclerView timeRecycler = findViewById(R.id.recycler_time);
        timeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // timeSlots is still null here; buildTimeSlots later passes the real list through
        // setItems.
        timeAdapter = new SessionTimeAdapter(this, "", timeSlots);
        timeRecycler.setAdapter(timeAdapter);

        // The fragment added here is the meetingsFragment that later show/hide calls use.
        fragmentManager.beginTransaction().add(R.id.container, meetingsFragment).commit();

    }

    /**
     * Collects distinct hall names ordered by numeric hallId, skipping headers, empty names and
     * the others hall, then rounds the slots and rebuilds the time axis. The LinkedHashSet keeps
     * the first-seen order, so halls with ids 3, 1 and 2 give names in the order 1, 2, 3.
     */
    private void buildHallList() {
        ArrayList<ProgramListData> sessionsOrder = new ArrayList<ProgramListData>(sessions);
        Collections.sort(sessionsOrder, new Comparator<ProgramListData>() {
            @Override
            public int compare(ProgramListData lhs, ProgramListData rhs) {
                Long n = Long.parseLong(rhs.getHallId().toString());
                return Long.valueOf(Long.parseLong(lhs.getHallId().toString())).compareTo(n);
            }
        });
        LinkedHashSet<String> listWithoutDuplicates = new LinkedHashSet<>();
        for (ProgramListData p : sessionsOrder) {
            if (!p.getName().equalsIgnoreCase(getString(R.string.header_tag)) && !StringUtils.isEmpty(p.getHallName()) && !p.getHallName().equalsIgnoreCase(getString(R.string.others))) {
                listWithoutDuplicates.add(p.getHallName());
            }
        }
        hallNames = new ArrayList<>(listWithoutDuplicates);
        Log.e(logTag, "setHallList" + String.valueOf(listWithoutDuplicates.size()));
        roundSessionSlots();
        // The planner toggle is shown only when a hall exists; selectWedTab and selectThuTab read
        // this visibility after filtering.
        if (!hallNames.isEmpty()) {
            toggleView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.GONE);
        }
        // A new header adapter is set because hallNames is a new list on every call.
        hallAdapter = new SessionHallHeaderAdapter(this, hallNames);
        hallRecycler.setAdapter(hallAdapter);

    }

    /**
     * Adds permission to the list when it is not yet granted, and returns true in every case.
     */
    private boolean addIfNotGranted(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
        }
        return true;
    }

    /**
     * Asks for calendar read and write at runtime on Android 6.0 and later; earlier versions grant
     * them at install.
     */
    private void requestCalendarPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> extraPermsRationale = new ArrayList<>();
            final List<String> permissions = new ArrayList<>();
            if (!addIfNotGranted(permissions, Manifest.permission.READ_CALENDAR)) {
                extraPermsRationale.add("Read Calendar");
            }
            if (!addIfNotGranted(permissions, Manifest.permission.WRITE_CALENDAR)) {
                extraPermsRationale.add("Write Calendar");
            }


            // Because addIfNotGranted returns true, the rationale list stays empty and any missing
            // permissions are requested directly. Request code 211 is matched in
            // onRequestPermissionsResult.
            if (permissions.size() > 0) {
                if (extraPermsRationale.size() > 0) {
                    StringBuilder extraPermsSb = new StringBuilder(getResources()
                            .getString(R.string.pr_permsn) + extraPermsRationale.get(0));
                    for (int i = 1; i < extraPermsRationale.size(); i++)
                        extraPermsSb.append(", ").append(extraPermsRationale.get(i));
                    AppUtils.showOkDialog(this, extraPermsSb.toString(), new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions.toArray(new String[permissions.size()]), 211);
                        }
                    });
                } else
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 211);
            }
        }
    }

    /**
     * For code 211, results are collected into a map in which both calendar permissions default to
     * granted; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 211: {
                // Both calendar permissions start as granted and are overwritten by the actual
                // results.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    perms.get(Manifest.permission.WRITE_CALENDAR);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Rebuilds sessions and allSessions from the cache. It keeps sessions whose id is in the
     * category file and whose start day is Wed or Thu, each given a time label HH:MM - HH:MM and a
     * short day label. With no category data or an empty id list, the tabs and toggle are hidden
     * and a message and an error dialog are shown. It runs on create and again after the category
     * response.
     */
    private void loadProgramData() {
        String categoryResponse = AppUtils.readJsonFile(this, "program_category_file");
        Gson gson = new Gson();
        ProgramListCache programListCache = new ProgramListCache(getApplication(), "programListTable");

        Log.d(logTag, "getDataFromDB-->" + String.valueOf(programListCache.getPrograms().isEmpty()));

        sessions.clear();
        if (!allSessions.isEmpty()) {
            allSessions.clear();
        }
        List<ProgramListData> cachedSessions = new ArrayList<>(programListCache.getPrograms());

        ProgramCategoryModel programCategoryModel = gson.fromJson(categoryResponse, ProgramCategoryModel.class);
        if (programCategoryModel != null && !programCategoryModel.getResponse().getData().getSessionIds().isEmpty()) {
            List<Integer> categoryIds = programCategoryModel.getResponse().getData().getSessionIds();

            for (ProgramListData p : cachedSessions) {
                int idPosition = categoryIds.indexOf(p.getSessionId());
                if (idPosition != -1) {
                    p.setTimeLabel(AppUtils.formatTimeOfDay(Long.parseLong(p.getStartDate().toString())) +
                            " - " + AppUtils.formatTimeOfDay(Long.parseLong(p.getEndDate().toString())));
                    p.setDayLabel(AppUtils.formatDateWithPattern(Long.parseLong(p.getStartDate().toString()), "EEE"));
                    // hasWedSessions and hasThuSessions are set here and are not cleared anywhere
                    // in the class.
                    if (p.getDayLabel().equalsIgnoreCase("Wed")) {
                        hasWedSessions = true;
                        sessions.add(p);
                    }
                    if (p.getDayLabel().equalsIgnoreCase("Thu")) {
                        hasThuSessions = true;
                        sessions.add(p);
                    }
                }

            }
            // Sorting by start date before the copy puts equal starts next to each other, which
            // groupSessionsByTime needs.
            sortByStartDate();
            allSessions.addAll(sessions);
            tabLayout.setVisibility(View.VISIBLE);
            noEventText.setVisibility(View.GONE);
            // setupTabs selects a day tab, which filters allSessions and builds the list and
            // planner data.
            setupTabs();

        } else {
            tabLayout.setVisibility(View.GONE);
            toggleView.setVisibility(View.GONE);
            titleText.setText(getString(R.string.sessions));
            noEventText.setVisibility(View.VISIBLE);
            noEventText.setText(getConfigValue(3));
            showErrorDialog(R.string.no_session);
        }
    }

    /**
     * Shows a day tab for each day that has sessions, selects one, sizes the tabs from screenWidth
     * and watches the tab strip's scroll to show or hide the arrows.
     */
    private void setupTabs() {
        firstTab.setVisibility(View.GONE);
        secondTab.setVisibility(View.GONE);

        CharSequence currentFormattedDate = DateFormat.format("dd/MM/yyyy ", new Date().getTime());
        int tabCount = 0;
        // Wednesday is selected first when it has sessions.
        if (hasWedSessions) {
            firstTab.setVisibility(View.VISIBLE);
            selectWedTab();
            tabCount++;
        }

        if (hasThuSessions) {
            secondTab.setVisibility(View.VISIBLE);
            // Thursday is selected when there are no Wednesday sessions, or when today's date,
            // formatted dd/MM/yyyy with a trailing space that trim removes, equals the fixed
            // string. Since selectWedTab may already have run, this then replaces the Wednesday
            // selection.
            if (!hasWedSessions || currentFormattedDate.toString().trim().equals("02/05/2019")) {
                selectThuTab();
            }

            tabCount++;
        }
        // the my events tab is always shown next to the day tabs
        if (tabCount + 1 == 2) {
            // With one day tab plus my events, each width is screenWidth / 2.15, which is 502 px
            // on a 1080 px screen. With both day tabs it is screenWidth / 3.2, which is 337 px.
            secondTab.setWidth((int) (screenWidth / 2.15));
            myEventsTab.setWidth((int) (screenWidth / 2.15));
            firstTab.setWidth((int) (screenWidth / 2.15));
        } else if (tabCount + 1 == 3) {
            myEventsTab.setWidth((int) (screenWidth / 3.2));
            secondTab.setWidth((int) (screenWidth / 3.2));
            firstTab.setWidth((int) (screenWidth / 3.2));
        }
        // On the first call, from onCreate, the strip is not laid out yet and reports 0; the
        // scroll listener reads the width again on every scroll.
        tabScrollWidth = tabScroll.getWidth();
        // After this, tabCount also counts the my events tab, so it is 3 when both days have
        // sessions.
        if (tabCount > 0) {
            tabCount++;
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            showErrorDialog(R.string.no_session);
        }

        // The right arrow shows while scrollX is under 280 when finalTabCount + 1 > 2, which holds
        // whenever a day tab exists, and hides past 280. The left arrow shows from scrollX 5 and
        // hides at 0. Values from 1 to 4, and exactly 280, leave the arrows as they were.
        final int finalTabCount = tabCount;
        tabScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = tabScroll.getScrollX();
                tabScrollWidth = tabScroll.getWidth();
                if (finalTabCount + 1 > 2 && scrollX < 280) {
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (scrollX > 280) {
                    rightArrow.setVisibility(View.GONE);
                }


                if (scrollX >= 5) {
                    leftArrow.setVisibility(View.VISIBLE);
                } else if (scrollX == 0) {
                    leftArrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Marks the first tab selected and filters to Wednesday. It then shows the view matching the
     * toggle: the list when the toggle is hidden or tagged as list, otherwise a freshly built
     * planner. filterByDay must run first, because it rebuilds hallNames, timeSlots and the toggle
     * visibility read below.
     */
    private void selectWedTab() {

        if (firstTab != null) {
            firstTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
        }
        if (secondTab != null) {
            secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        }
        // The my events background depends on the config flag as well as on myEventsTab.
        if (myEventsTab != null && getConfigIntF() == 1) {
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        } else {
            assert myEventsTab != null;
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        }
        if (meetingsTab != null) {
            meetingsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        }
        if (firstTab != null) {
            firstTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (myEventsTab != null) {
            myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (secondTab != null) {
            secondTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (meetingsTab != null) {
            meetingsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }


        filterByDay("Wed");

        if (toggleView.getVisibility() == View.GONE) {
            programListScroll.setVisibility(View.VISIBLE);
            myEventsScroll.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.list_view));
            sessionListAdapter.notifyDataSetChanged();
            sessionListAdapter.refreshItems();
            fragmentManager.beginTransaction().hide(meetingsFragment).commit();
            fragmentContainer.setVisibility(View.GONE);
            findViewById(R.id.layout_session_grid).setVisibility(View.GONE);

        } else if (toggleView.getTag().equals(getString(R.string.table_tag))) {
            programListScroll.setVisibility(View.GONE);
            myEventsScroll.setVisibility(View.GONE);
            fragmentManager.beginTransaction().hide(meetingsFragment).commit();
            fragmentContainer.setVisibility(View.GONE);
            findViewById(R.id.layout_session_grid).setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.planner_view));
            plannerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // A new PlannerAdapter is built from the day's halls and slots, since the filter has
            // just replaced both.
            plannerRecycler.setAdapter(new PlannerAdapter(buildPlannerRows(), this, timeSlots.size()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setNestedScrollingEnabled exists on View from API 21, hence the version check.
                findViewById(R.id.scroll_parent).setNestedScrollingEnabled(false);
            }
            toggleView.setTag(getString(R.string.table_tag));
        } else {
            programListScroll.setVisibility(View.VISIBLE);
            myEventsScroll.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction().hide(meetingsFragment).commit();
            fragmentContainer.setVisibility(View.GONE);
            sessionListAdapter.notifyDataSetChanged();
            sessionListAdapter.refreshItems();
            titleText.setText(getString(R.string.list_view));
            findViewById(R.id.layout_session_grid).setVisibility(View.GONE);
            toggleView.setTag(getString(R.string.list_tag));
        }

    }

    /**
     * Runs the same steps as selectWedTab for Thursday. The second tab uses a different selected
     * background when the first tab is hidden, because it is then the leftmost tab.
     */
    private void selectThuTab() {
        if (firstTab != null) {
            firstTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
        }
        assert firstTab != null;
        if (firstTab.getVisibility() == View.GONE) {
            if (secondTab != null) {
                secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            }
        } else {
            if (secondTab != null) {
                secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_thurs_selected));
            }
        }
        if (myEventsTab != null && getConfigIntF() == 1) {
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));

        } else {
            assert myEventsTab != null;
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));

        }
        if (meetingsTab != null) {
            meetingsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        }
        if (firstTab != null) {
            firstTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (myEventsTab != null) {
            myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (secondTab != null) {
            secondTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        if (meetingsTab != null) {
            meetingsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        filterByDay("Thu");

        if (toggleView.getVisibility() == View.GONE) {
            programListScroll.setVisibility(View.VISIBLE);
            myEventsScroll.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction().hide(meetingsFragment).commit();
            sessionListAdapter.notifyDataSetChanged();
            sessionListAdapter.refreshItems();

            fragmentContainer.setVisibility(View.GONE);
            findViewById(R.id.layout_session_grid).setVisibility(View.GONE);
            titleText.setText(getString(R.string.list_view));
        } else if (toggleView.getTag().equals(getString(R.string.table_tag))) {
            programListScroll.setVisibility(View.GONE);
            myEventsScroll.setVisibility(View.GONE);
            fragmentManager.beginTransaction().hide(meetingsFragment).commit();
            fragmentContainer.setVisibility(View.GONE);
            findViewById(R.id.layout_session_grid).setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.planner_view));
            plannerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            plannerRecycler.setAdapter(new PlannerAdapter(buildPlannerRows(), this, timeSlots.size()));
            toggleView.setTag(getString(R.string.table_tag));
        } else {
            programListScroll.setVisibility(View.VISIBLE);
            myEventsScroll.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction().hide(meetingsFragment).commit();
            fragmentContainer.setVisibility(View.GONE);

            sessionListAdapter.notifyDataSetChanged();
            sessionListAdapter.refreshItems();
            findViewById(R.id.layout_session_grid).setVisibility(View.GONE);
            titleText.setText(getString(R.string.list_view));
            toggleView.setTag(getString(R.string.list_tag));
        }
    }

    /**
     * Shows the meetings fragment added in initViews in place of the list, my events and planner
     * views, and hides the toggle; the day lists keep their data.
     */
    private void selectMeetingsTab() {
        if (meetingsTab != null) {
            meetingsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_selected));

        }


        if (firstTab.getVisibility() == View.GONE) {
            if (secondTab != null) {
                secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            }
        } else {
            if (firstTab != null) {
                firstTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            }
            if (secondTab != null) {
                secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            }

        }
        if (myEventsTab != null) {
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        }
        if (firstTab != null) {
            firstTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (myEventsTab != null) {
            myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (secondTab != null) {
            secondTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (meetingsTab != null) {
            meetingsTab.setTextColor(ContextCompat.getColor(this, R.color.white));

        }

        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().show(meetingsFragment).commit();

        noEventText.setVisibility(View.GONE);
        programListScroll.setVisibility(View.GONE);
        myEventsScroll.setVisibility(View.GONE);
        findViewById(R.id.layout_session_grid).setVisibility(View.GONE);

        toggleView.setVisibility(View.GONE);
        titleText.setText(getString(R.string.meetings));

    }

    /**
     * Shows only the my events list; onClick calls loadMyEvents right after this to fill it.
     */
    private void selectMyEventsTab() {

        if (myEventsTab != null && getConfigIntF() == 1) {
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_thurs_selected));
        } else {
            assert myEventsTab != null;
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_selected));
        }


        if (firstTab.getVisibility() == View.GONE) {
            if (secondTab != null) {
                secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            }
        } else {
            if (firstTab != null) {
                firstTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            }
            if (secondTab != null) {
                secondTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            }

        }
        if (meetingsTab != null) {
            meetingsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        }

        if (firstTab != null) {
            firstTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (myEventsTab != null) {
            myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (secondTab != null) {
            secondTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (meetingsTab != null) {
            meetingsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        programListScroll.setVisibility(View.GONE);
        myEventsScroll.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().hide(meetingsFragment).commit();
        fragmentContainer.setVisibility(View.GONE);

        findViewById(R.id.layout_session_grid).setVisibility(View.GONE);

        toggleView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
        titleText.setText(getString(R.string.sessions));
    }

    /**
     * Sorts sessions in place by start date, ascending, comparing as long values.
     */
    private void sortByStartDate() {

        Collections.sort(sessions, new Comparator<ProgramListData>() {
            @Override
            public int compare(ProgramListData lhs, ProgramListData rhs) {
                Long n = Long.parseLong(rhs.getStartDate().toString());
                return Long.valueOf(Long.parseLong(lhs.getStartDate().toString())).compareTo(n);
            }
        });
    }

    /**
     * Sorts a group in place by session order, ascending, and returns the same list, so callers
     * that assign the result keep the same object.
     */
    private List<ProgramListData> sortByOrder(List<ProgramListData> list) {

        Collections.sort(list, new Comparator<ProgramListData>() {
            @Override
            public int compare(ProgramListData lhs, ProgramListData rhs) {
                Long n = Long.parseLong(rhs.getSessionOrder().toString());
                return Long.valueOf(Long.parseLong(lhs.getSessionOrder().toString())).compareTo(n);
            }
        });
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches on the view id. The toggle swaps between list and planner using its tag,
     * rebuilding the planner and hall header adapters from the current data. The arrows scroll the
     * tab strip, the day tabs select their day, and the my events and meetings tabs hide the
     * toggle after switching.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toggle_view:
                if (toggleView.getTag().equals(getString(R.string.table_tag))) {
                    programListScroll.setVisibility(View.VISIBLE);
                    myEventsScroll.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_session_grid).setVisibility(View.GONE);
                    titleText.setText(getString(R.string.list_view));
                    toggleView.setTag(getString(R.string.list_tag));
                    toggleView.setImageDrawable(getResources().getDrawable(R.drawable.session_table));
                } else {
                    programListScroll.setVisibility(View.GONE);
                    myEventsScroll.setVisibility(View.GONE);
                    findViewById(R.id.layout_session_grid).setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.planner_view));
                    plannerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    plannerRecycler.setAdapter(new PlannerAdapter(buildPlannerRows(), this, timeSlots.size()));

                    hallAdapter = new SessionHallHeaderAdapter(this, hallNames);
                    hallRecycler.setAdapter(hallAdapter);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        findViewById(R.id.scroll_parent).setNestedScrollingEnabled(false);
                    }
                    toggleView.setTag(getString(R.string.table_tag));
                    toggleView.setImageDrawable(getResources().getDrawable(R.drawable.session_list));
                }
                break;

            case R.id.iv_left:
                tabScroll.smoothScrollTo(0, 0);
                break;

            case R.id.iv_right:
                // tabScrollWidth is refreshed by the scroll listener set in setupTabs.
                tabScroll.smoothScrollTo(tabScrollWidth, 0);
                break;
            case R.id.text_first_tab:
                selectWedTab();
                if (hasWedSessions) {
                    selectWedTab();
                }
                noEventText.setVisibility(View.GONE);
                break;
            case R.id.text_second_tab:
                if (hasThuSessions) {
                    selectThuTab();
                }
                noEventText.setVisibility(View.GONE);
                break;

            // Each tap on my events reloads the registered sessions from the cache.
            case R.id.text_my_events:
                selectMyEventsTab();
                loadMyEvents();
                toggleView.setVisibility(View.GONE);
                break;
            case R.id.tv_meetings_tab:
                selectMeetingsTab();
                toggleView.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Builds one row group per hall, in hallNames order, each holding the column from
     * buildHallSchedule; the planner is rebuilt from these each time it is shown.
     */
    private List<ProgramListGroup> buildPlannerRows() {
        List<ProgramListGroup> plannerRows = new ArrayList<>();
        for (int i = 0; i < hallNames.size(); i++) {
            plannerRows.add(new ProgramListGroup(hallNames.get(i), buildHallSchedule(hallNames.get(i))));

        }

        return plannerRows;
    }

    /**
     * Builds the JSON body for request 14 from selectedSession, which the my events confirm dialog
     * must set first. The delegate id comes from preferences, with 0 as the default. On a
     * JSONException the fields put so far are still returned.
     */
    private String buildUnregisterPayload() {

        JSONObject object = new JSONObject();
        try {
            object.put("conference_id", "56");
            object.put("session_id", selectedSession.getSessionId());
            object.put("delegate_id", PrefsUtils.getInt(ProgramActivity.this, "spf_user_data", "spk_delegate_id", 0));
            object.put("operation", "unregister");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "programDetailPayload->" + object.toString());
        return object.toString();
    }


    /**
     * Starts a request by api id after a connectivity check; without a network only an alert is
     * shown. The progress dialog shown here is hidden in onResponse, which each onSuccess calls.
     */
    @Override
    public void requestData(final int apiId) {
        if (!NetworkUtils.isNetworkAvailable(ProgramActivity.this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
            return;
        }
        showProgressDialog(getResources().getString(R.string.loading));
        switch (apiId) {
            case 7: // session list
                // The stored program_local_version, 0 when unset, goes into the query;
                // saveLatestTimestamp updates it from each response.
                int versionNumber = PrefsUtils.getInt(this, "spf_version_data", "program_local_version", 0);
                String query = getString(R.string.api_session_list, Integer.parseInt("56"), "1", versionNumber);
                String urlPath = "https://api.events.example/api/delegate/v7/sessionList?";
                // onSuccess forwards the parsed model to onResponse and logs the raw body; errors
                // go to VolleyErrorListener with the same api id.
                ApiRequest<ProgramListModel> programListReq = new ApiRequest<ProgramListModel>(urlPath + query,
                        getApiHeaders(), null, ProgramListModel.class, new VolleyErrorListener(ProgramActivity.this, apiId)) {
                    @Override
                    protected void onSuccess(ProgramListModel model) {
                        onResponse(true, apiId, model);
                        if (networkResponse != null && networkResponse.data != null) {
                            String responseString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + responseString);
                        }
                    }
                };
                RequestManager.addRequest(programListReq);
                break;
            case 33: // sessions assigned to the delegate
                query = getString(R.string.api_config_conf, Integer.parseInt("56"));
                urlPath = "https://api.events.example/api/delegate/v7/delegateAssignedSession?";
                ApiRequest<ProgramCategoryModel> categoryRequest = new ApiRequest<ProgramCategoryModel>(urlPath + query,
                        getApiHeaders(), null, ProgramCategoryModel.class, new VolleyErrorListener(ProgramActivity.this, apiId)) {
                    @Override
                    protected void onSuccess(ProgramCategoryModel model) {
                        onResponse(true, apiId, model);
                        if (networkResponse != null && networkResponse.data != null) {
                            String responseString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + responseString);
                        }
                    }
                };
                RequestManager.addRequest(categoryRequest);
                break;

            case 14: // unregister from a session
                // Request 14 posts the unregister payload for selectedSession.
                ApiRequest<SessionRegistrationModel> sessionRegReq = new ApiRequest<
                        SessionRegistrationModel>("https://api.events.example/api/delegate/v7/sessionRegistration",
                        getApiHeaders(),
                        buildUnregisterPayload(),
                        SessionRegistrationModel.class,
                        new VolleyErrorListener(ProgramActivity.this, apiId)) {
                    @Override
                    protected void onSuccess(SessionRegistrationModel model) {
                        onResponse(true, apiId, model);
                        if (networkResponse != null && networkResponse.data != null) {
                            String responseString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + responseString);
                        }
                    }
                };
                RequestManager.addRequest(sessionRegReq);
                break;
            default:
                break;
        }

    }


    /**
     * Checks run in order: a failed string response, an object that is not a BaseModel, a model
     * whose status is false, and then per-api handling, where each branch stops at its own error.
     */
    @Override
    public void onResponse(boolean status, final int apiId, Object responseObject) {
        hideProgressDialog();
        if (!status && responseObject instanceof String) {
            showRequestFailure();
        } else if (!(responseObject instanceof BaseModel)) {
            showRequestFailureAgain();
        } else if (!((BaseModel) responseObject).getStatus()) {
            handleApiError(responseObject);
            Log.e(logTag, "ServiceErr->" + ((BaseModel) responseObject).getMessage());
        } else {
            switch (apiId) {
                case 7:
                    programListModel = (ProgramListModel) responseObject;
                    if (!programListModel.getResponse().isSuccess()) {
                        showModelError(programListModel.getResponse());
                        return;
                    }
                    saveLatestTimestamp();
                    if (!programListModel.getResponse().getData().isEmpty()) {
                        syncProgramDb();
                    }
                    // Handling of 7 chains into request 33, whose response reloads the screen.
                    requestData(33);


                    break;

                case 33:
                    ProgramCategoryModel programCategoryModel = (ProgramCategoryModel) responseObject;
                    if (!programCategoryModel.getResponse().isSuccess()) {
                        showModelError(programCategoryModel.getResponse());
                        return;
                    }
                    // The category version is stored and the model written to the same file that
                    // loadProgramData reads, and the screen is then reloaded from it.
                    PrefsUtils.putInt(this, "spf_version_data", "category_local_version",
                            programCategoryModel.getResponse().getData().getVersion());
                    saveCategoryToFile(programCategoryModel);
                    loadProgramData();

                    break;


                case 14:
                    SessionRegistrationModel sessionRegistrationModel = (SessionRegistrationModel) responseObject;
                    if (!sessionRegistrationModel.getResponse().isSuccess()) {
                        showModelError(sessionRegistrationModel.getResponse());
                        return;
                    }
                    StringUtils.isEmpty(selectedSession.getCalendarId());

                    ProgramListCache programListCache = new ProgramListCache(getApplication(), "programListTable");
                    // The cache marks the session as not registered before loadMyEvents reads the
                    // registered sessions again.
                    programListCache.updateEventRegisterStatus(0, selectedSession.getSessionId(), "0");

                    showAlert(getString(R.string.alert_title),
                            getString(R.string.alert_event_unregister_msg));
                    loadMyEvents();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Serializes the category model with Gson under program_category_file, the name
     * loadProgramData reads from.
     */
    private void saveCategoryToFile(ProgramCategoryModel programCategoryModel) {
        Gson gson = new Gson();
        try {
            String categoryJson = gson.toJson(programCategoryModel);
            Log.d(logTag, "saveSessionListDataInFile-->" + categoryJson);
            AppUtils.writeJsonFile(this, categoryJson, "program_category_file");
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loads registered sessions from the cache into mySessions with time and weekday labels and
     * groups them. With none, it shows the configured message and hides the list.
     */
    private void loadMyEvents() {
        ProgramListCache programListCache = new ProgramListCache(getApplication(), "programListTable");

        Log.d(logTag, "myevents data-->" + String.valueOf(programListCache.getRegisteredPrograms().size()));
        if (!programListCache.getRegisteredPrograms().isEmpty()) {
            mySessions.clear();
            noEventText.setVisibility(View.GONE);
            myEventsScroll.setVisibility(View.VISIBLE);
            for (ProgramListData pg : programListCache.getRegisteredPrograms()) {
                pg.setTimeLabel(AppUtils.formatTimeOfDay(Long.parseLong(pg.getStartDate().toString())) +
                        " - " + AppUtils.formatTimeOfDay(Long.parseLong(pg.getEndDate().toString())));
                // My events use the day label from formatDateWithWeekday, not the short EEE label
                // used for day filtering.
                pg.setDayLabel(AppUtils.formatDateWithWeekday(Long.parseLong(pg.getStartDate().toString())));
                mySessions.add(pg);
            }

            buildMyEventsList();
        } else {
            noEventText.setText(getConfigValue(3));
            noEventText.setVisibility(View.VISIBLE);
            myEventsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Sessions with deleted flag 0 are collected apart from the shown list and saved; the others
     * are collected by id. Deletion starts only after the insert callback, so the two database
     * operations run one after the other.
     */
    private void syncProgramDb() {
        final ArrayList<Integer> idsToDelete = new ArrayList<>();
        final List<ProgramListData> sessionsToSave = new ArrayList<>();
        for (ProgramListData p : programListModel.getResponse().getData()) {
            // A deleted flag of 0 marks a session to keep; any other value marks one to drop by
            // id.
            if (p.getDeleted() == 0) {
                sessionsToSave.add(p);
            } else {
                idsToDelete.add(p.getSessionId());
            }
        }

        final ProgramListCache programListCache = new ProgramListCache(getApplication(), "programListTable");
        programListCache.insertPrograms(sessionsToSave, new OperationCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                Log.d(logTag, "program data insert--->>" + isSuccess);
                programListCache.deletePrograms(idsToDelete, new OperationCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        Log.d(logTag, "program data delete--->>" + isSuccess);
                    }
                });
            }
        });


    }


    /**
     * Sorts a copy by timestamp, descending, and stores the first, which is the largest, as the
     * local version. It does nothing when the response has no sessions.
     */
    private void saveLatestTimestamp() {
        if (!programListModel.getResponse().getData().isEmpty()) {
            List<ProgramListData> sessionsByUpdate = new ArrayList<>(programListModel.getResponse().getData());
            try {
                Collections.sort(sessionsByUpdate, new Comparator<ProgramListData>() {
                    @Override
                    public int compare(ProgramListData obj1, ProgramListData obj2) {

                        // Compares obj2 with obj1 so that larger timestamps come first.
                        return Integer.compare(obj2.getUpdatedAt(), obj1.getUpdatedAt());
                    }
                });
            } catch (NullPointerException | IllegalArgumentException ex) {
                // A failed sort is only logged; the first item of the copy is still stored.
                Log.d(logTag, "Error=>", ex);
            }

            PrefsUtils.putInt(this, "spf_version_data",
                    "program_local_version", sessionsByUpdate.get(0).getUpdatedAt());
            // The log shows the first item of the response in received order, not the stored
            // value.
            Log.d(logTag, "saveSponsorLatestTimestamp--first timestamp-->"
                    + programListModel.getResponse().getData().get(0).getUpdatedAt());
        }

    }

    /**
     * Reads the default display's width in pixels into screenWidth for the tab widths in
     * setupTabs.
     */
    private void fetchScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

}
