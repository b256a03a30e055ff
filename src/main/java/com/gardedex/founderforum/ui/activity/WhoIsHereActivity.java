/*
 * Shows the event's delegates in three tabs: a paged list of all delegates with a text search, a
 * deck of swipeable match cards, and a list of delegates already connected. Every network call
 * goes through fetchData, which picks a request by a numeric service id. Each successful reply
 * comes back to onResponse under the same id, and onResponse updates the lists, the card deck and
 * which layouts are visible. The paged list and the connected list are first filled from JSON
 * files cached on disk, and those files are rewritten after fresh responses. The paged list's
 * model, items, page number and scroll position are also parked on the application object:
 * restoreState reads them and onDestroy writes them. Fields such as pageNumber, endReached and
 * selectedGripItem are shared by the scroll listener, the swipe callbacks and onResponse, so the
 * order in which they are set matters.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.KeyboardUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.ConnectListAdapter;
import com.gardedex.founderforum.adapters.GripCardAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.conf_configuration.Hall;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.models.connect_list.ConnectListModel;
import com.gardedex.founderforum.models.grip_match.GripMatchAnswer;
import com.gardedex.founderforum.models.grip_match.GripMatchModel;
import com.gardedex.founderforum.models.rising_star_vote.RisingStarVoteModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;
import com.gardedex.founderforum.utils.tindercard.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for six views: the three tabs, the cancel-search text, the must-meet
 * text and the start-swipe button. onClick tells them apart by view id.
 */
public class WhoIsHereActivity extends FFBaseActivity implements View.OnClickListener {

    /**
     * The three tab views are looked up inside whichever tab row initViews makes visible, so they
     * come from either the grip row or the non-grip row, never both.
     */
    private TextView allTab, matchesTab, searchTab, cancelSearchText, mustMeetText;

    /**
     * gripCardLayout and gripInstructionsLayout sit inside the Matches tab. showGripCard,
     * showGripInstructions and showGripMatches each show exactly one of the two and hide the
     * other.
     */
    private View gripMatchLayout, gripCardLayout, gripInstructionsLayout, searchListLayout;

    private SwipeFlingAdapterView gripFlingView;
    /**
     * Deck behind gripCardAdapter, with the top card at index 0. The swipe callbacks remove from
     * index 0, an offline swipe puts its card back at index 0, and showGripMatches appends fetched
     * cards to the end.
     */
    private ArrayList<GripMatchAnswer> gripCards;

    /**
     * Static so that the static hideCardBackground can reach it. setupGripCards assigns a new
     * adapter each time an instance of this activity runs initViews.
     */
    public static GripCardAdapter gripCardAdapter;
    public static GripCardAdapter.GripCardHolder gripCardHolder;
    /**
     * Last successful card response (service 36); showGripMatches reads its data list.
     */
    GripMatchModel gripMatchModel;

    /**
     * The card most recently swiped off the deck. buildGripPayload reads it for service 37, and
     * the 37 success branch, isGripNotActive and the match dialog all read it too. The dialog's
     * keep-swiping button sets it back to null.
     */
    private GripMatchAnswer selectedGripItem;

    /**
     * connectList shows connectItems through connectAdapter. guestList shows search results
     * through a guestAdapter that is rebuilt for each search. searchList shows matchedItems
     * through matchedAdapter.
     */
    private RecyclerView connectList, guestList, searchList;
    private ConnectListAdapter connectAdapter, guestAdapter, matchedAdapter;
    /**
     * connectModel is the page-one model, taken from the application, the cache file or a service
     * 15 response. Its total count limits paging in the scroll listener, and saveConnectCache
     * writes it to disk.
     */
    private ConnectListModel connectModel, matchedModel;

    /**
     * matchedRefresh reloads the connected list with service 47. connectRefresh reloads page one
     * through refreshListener, which is detached while a search is active.
     */
    private SwipeRefreshLayout matchedRefresh, connectRefresh;

    private LinearLayout guestSearchLayout;
    private EditText guestSearchInput;
    private ProgressBar guestProgress;

    /**
     * Log tag, taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Stops the scroll listener from queuing a second page request while one is pending. It is set
     * true just before a service 16 call and reset to false by onResponse on failures and on
     * non-empty pages. An empty page sets it true, which stops further scroll loading until a
     * page-one load or a failure resets it.
     */
    private boolean endReached = false;
    /**
     * Stays true until the start-swipe button is pressed. While it is true, the Matches tab shows
     * the instructions instead of the deck.
     */
    private boolean gripStartPending = true;

    /**
     * Backing list of connectAdapter. It is only cleared and refilled in place, never reassigned,
     * and its changes are followed by connectAdapter.notifyDataSetChanged().
     */
    private List<ConnectListData> connectItems = new ArrayList<>();

    /**
     * Backing list of matchedAdapter, refilled in place from the cache file or from a service 47
     * response.
     */
    private List<ConnectListData> matchedItems = new ArrayList<>();
    /**
     * Unlike the two lists above, this reference is replaced by the response list on each
     * successful search, and a new guestAdapter is built around it.
     */
    private List<ConnectListData> searchItems = new ArrayList<>();


    /**
     * Ids of the halls flagged as selected in the last result handled by onActivityResult.
     */
    ArrayList<Integer> hallIds = new ArrayList<>();

    /**
     * Only scrollPosition has an explicit initializer, but all three start at 0 as int fields.
     * pageNumber is the next page to request; after page one loads it is 2. pageOffset is the list
     * size just before the last appended page.
     */
    private int pageNumber, pageOffset, scrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whois_here);
        showToolbarWithTitleRes(true, true, R.string.whos_here);

        // Must run before loadConnectList, which uses connectAdapter, connectList and the refresh
        // views that initViews creates.
        initViews();
        loadConnectList();
    }

    /**
     * Binds the views, picks the tab row, wires the click and refresh listeners, builds the
     * connected and matched adapters, and attaches the paging scroll listener to the main list.
     */
    private void initViews() {

        View linearLayout;

        // Only one of the two tab rows stays visible. The tab TextViews are then looked up inside
        // that row, so both rows must carry the text_all, text_matches and text_search ids.
        if (AppUtils.isRegisterOnGripEnabled(this)) {
            findViewById(R.id.layout_tabs_without_grip).setVisibility(View.GONE);
            linearLayout = findViewById(R.id.layout_tabs_with_grip);
            linearLayout.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.layout_tabs_with_grip).setVisibility(View.GONE);
            linearLayout = findViewById(R.id.layout_tabs_without_grip);
            linearLayout.setVisibility(View.VISIBLE);
        }

        gripMatchLayout = findViewById(R.id.layout_grip_match);
        gripCardLayout = findViewById(R.id.layout_grip_card);
        gripInstructionsLayout = findViewById(R.id.layout_grip_instructions);
        // Wires the start-swipe button and the card deck; gripCards and gripCardAdapter exist from
        // here on.
        setupGripCards();

        searchListLayout = findViewById(R.id.layout_search_list);

        searchList = (RecyclerView) findViewById(R.id.recycler_view_search);
        guestList = (RecyclerView) findViewById(R.id.recycler_view_guest);

        allTab = (TextView) linearLayout.findViewById(R.id.text_all);
        matchesTab = (TextView) linearLayout.findViewById(R.id.text_matches);
        searchTab = (TextView) linearLayout.findViewById(R.id.text_search);

        guestSearchLayout = (LinearLayout) findViewById(R.id.lnr_search_guest);
        cancelSearchText = (TextView) findViewById(R.id.txt_cancl_search);
        guestSearchInput = (EditText) findViewById(R.id.edt_search_guest);
        guestProgress = (ProgressBar) findViewById(R.id.pb_guest_search);
        mustMeetText = (TextView) findViewById(R.id.txt_chck_must_meets);

        // The must-meet link shows only when the stored match_status value is 1. A missing value
        // reads as 0 and hides it.
        if (PrefsUtils.getInt(this, "spf_version_data", "match_status", 0) == 1) {
            mustMeetText.setVisibility(View.VISIBLE);
        }else {
            mustMeetText.setVisibility(View.GONE);
        }

        // Attaches the search TextWatcher; the length rules are in setupSearch.
        setupSearch();

        matchedRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pulling on the matched list always asks the server (service 47) and skips the
        // matched_file cache.
        matchedRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData(47, 0);
            }
        });

        connectRefresh = (SwipeRefreshLayout) findViewById(R.id.connect_pull_to_refresh);
        // Uses the shared refreshListener field, so disableRefresh and enableRefresh can detach
        // and reattach the same object. That field's initializer runs before onCreate, so it is
        // not null here.
        connectRefresh.setOnRefreshListener(refreshListener);

        allTab.setOnClickListener(this);
        matchesTab.setOnClickListener(this);
        searchTab.setOnClickListener(this);
        cancelSearchText.setOnClickListener(this);
        mustMeetText.setOnClickListener(this);



        connectList = (RecyclerView) findViewById(R.id.recycler_view_connect);
        // Must be a LinearLayoutManager, because isAtBottom and onDestroy cast to it.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        connectList.setLayoutManager(mLayoutManager);
        connectList.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager guestLayoutManager = new LinearLayoutManager(this);
        guestList.setLayoutManager(guestLayoutManager);
        guestList.setItemAnimator(new DefaultItemAnimator());

        // Callbacks receive an adapter position and index connectItems with it.
        connectAdapter = new ConnectListAdapter(this, connectItems, new ConnectListAdapter.ConnectActionListener() {

            @Override
            public void onMatchClick(int position) {
                Log.d(tag, "onLocationClick...");
                // The map screen opens only when both the location image and the location name are
                // non-empty; otherwise the tap does nothing.
                if (!StringUtils.isEmpty(connectItems.get(position).getLocation().getLocationImage())
                        && !StringUtils.isEmpty(connectItems.get(position).getLocation().getLocationName())) {
                    Intent mapIntent = new Intent(WhoIsHereActivity.this, LocationMapActivity.class);
                    mapIntent.putExtra("location_map_data", connectItems.get(position).getLocation());
                    startActivity(mapIntent);
                }
            }

            @Override
            public void onItemClick(int position) {
                // Compares the stored own delegate id, read with a default of 0, against the
                // tapped row's id. A match shows a toast instead of opening the user's own
                // profile.
                if (PrefsUtils.getInt(WhoIsHereActivity.this, "spf_user_data", "spk_delegate_id", 0)
                        == connectItems.get(position).getDelegateId()) {
                    showToast(R.string.self_user_msg);
                } else {
                    Intent intent = new Intent(WhoIsHereActivity.this, AttendeeProfileActivity.class);
                    intent.putExtra("attendee_detail", connectItems.get(position));
                    intent.putExtra("from_connect", true);
                    startActivity(intent);
                }
            }
        });
        connectList.setAdapter(connectAdapter);

        RecyclerView.LayoutManager matchedLayoutManager = new LinearLayoutManager(this);
        // The matched list gets the same vertical layout and animator setup as the other two
        // lists.
        searchList.setLayoutManager(matchedLayoutManager);
        searchList.setItemAnimator(new DefaultItemAnimator());

        // Same behaviour as connectAdapter's callbacks, indexed into matchedItems instead.
        matchedAdapter = new ConnectListAdapter(this, matchedItems, new ConnectListAdapter.ConnectActionListener() {

            @Override
            public void onMatchClick(int position) {
                Log.d(tag, "onLocationClick");
                if (!StringUtils.isEmpty(matchedItems.get(position).getLocation().getLocationImage())
                        && !StringUtils.isEmpty(matchedItems.get(position).getLocation().getLocationName())) {
                    Intent mapIntent = new Intent(WhoIsHereActivity.this, LocationMapActivity.class);
                    mapIntent.putExtra("location_map_data", matchedItems.get(position).getLocation());
                    startActivity(mapIntent);
                }
            }

            @Override
            public void onItemClick(int position) {
                if (PrefsUtils.getInt(WhoIsHereActivity.this, "spf_user_data", "spk_delegate_id", 0)
                        == matchedItems.get(position).getDelegateId()) {
                    showToast(R.string.self_user_msg);
                } else {
                    Intent intent = new Intent(WhoIsHereActivity.this, AttendeeProfileActivity.class);
                    intent.putExtra("attendee_detail", matchedItems.get(position));
                    intent.putExtra("from_connect", true);
                    startActivity(intent);
                }
            }
        });
        searchList.setAdapter(matchedAdapter);



        // Infinite scroll for the all-delegates list: reaching the last fully visible row asks for
        // the next page.
        connectList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // isAtBottom is true only when the last completely visible row is the adapter's
                // final item.
                boolean canScroll = isAtBottom(connectList);

                // Paging needs a page-one model with a total count. For example, with a total of
                // 56, 40 rows loaded and the list at its bottom, this queues page pageNumber; once
                // 56 rows are loaded the sizes match and nothing is sent.
                if (connectModel != null && connectModel.getResponse().getTotalCount() != null && canScroll) {
                    if (!endReached) {
                        // load the next page only while not all delegates are shown
                        if (connectItems.size() != connectModel.getResponse().getTotalCount()) {
                            // Set before the request so that the many onScrolled calls fired while
                            // it is pending do not queue duplicates; onResponse clears it.
                            endReached = true;
                            fetchData(16, pageNumber);
                        }
                    }
                }
            }
        });
    }

    /**
     * Search behaviour depends on text length. Empty text restores the paged list. One or two
     * characters show an empty results list. Three or more send a search on every change.
     */
    private void setupSearch() {
        guestSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Empty text widens the field to weight 2, hides cancel, reattaches
                // pull-to-refresh and reloads the paged list from the application state or the
                // cache. Clearing the field from the cancel button also lands here.
                if (charSequence.length() == 0) {
                    setSearchWeight(2);
                    cancelSearchText.setVisibility(View.GONE);
                    enableRefresh();
                    loadConnectList();
                    KeyboardUtils.hideKeyboard(WhoIsHereActivity.this);
                    guestList.setVisibility(View.GONE);
                    connectRefresh.setVisibility(View.VISIBLE);
                }
                if (charSequence.length() > 0) {
                    // Weight 1.5 narrows the field so the cancel text beside it has room.
                    setSearchWeight(1.5f);
                    cancelSearchText.setVisibility(View.VISIBLE);

                    // Drops the previous hits while the user types. guestAdapter is set here,
                    // because searchItems only becomes non-empty in the search success branch,
                    // which builds guestAdapter right after.
                    if (searchItems != null && searchItems.size() > 0) {
                        searchItems.clear();
                        guestAdapter.notifyDataSetChanged();
                    }

                    guestList.setVisibility(View.VISIBLE);
                    connectRefresh.setVisibility(View.GONE);
                }

                // Each change at three or more characters sends its own request. For example,
                // typing "anna" sends two searches, for "ann" and for "anna". Refresh is disabled
                // so a pull cannot reload page one under the results.
                if (charSequence.length() >= 3) {
                    setSearchWeight(1.5f);
                    disableRefresh();
                    fetchData(57, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setSearchWeight(float weight) {
        // Width 0 lets the weight alone decide the field's share of its LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        guestSearchInput.setLayoutParams(params);
    }

    private void disableRefresh() {
        // Both detaches the listener and disables the gesture, so no spinner appears during a
        // search.
        connectRefresh.setOnRefreshListener(null);
        connectRefresh.setEnabled(false);
    }

    private void enableRefresh() {
        connectRefresh.setOnRefreshListener(refreshListener);
        connectRefresh.setEnabled(true);
    }

    /**
     * Fills the paged list without a forced refresh. It first restores the application's copy. An
     * empty list falls back to the cache file. A missing model, an empty model or ten or fewer
     * rows fetches page one and returns without scrolling. Otherwise it scrolls to the saved row.
     */
    private void loadConnectList() {
        restoreState();

        if (connectItems.size() < 1) {
            showConnectCache();

        } else if (connectModel == null || connectModel.getResponse().getDelegates().isEmpty() || connectItems.size() <= 10) {
            pageNumber = 1;
            fetchData(15, pageNumber);
            return;
        }

        // Skips positions past the end; for example, a saved row 40 with only 20 rows loaded does
        // not scroll.
        if (scrollPosition < connectItems.size()) {
            connectList.scrollToPosition(scrollPosition);
        }
    }

    /**
     * The application keeps pageOffset, pageNumber and scrollPosition under the same names, and
     * onDestroy writes them back.
     */
    private void restoreState() {
        connectModel = ((FFApplication) getApplication()).connectListModel;
        // Clearing first keeps repeated calls, such as each time the search text empties, from
        // duplicating rows.
        connectItems.clear();
        connectItems.addAll(((FFApplication) getApplication()).getConnectList());
        pageOffset = ((FFApplication) getApplication()).pageOffset;
        pageNumber = ((FFApplication) getApplication()).pageNumber;
        scrollPosition = ((FFApplication) getApplication()).scrollPosition;
    }

    /**
     * Parks the model, rows, page counters and the last fully visible row on the application so
     * that a later instance's restoreState resumes there. super.onDestroy runs after the state is
     * saved.
     */
    @Override
    protected void onDestroy() {
        ((FFApplication) getApplication()).connectListModel = connectModel;

        ((FFApplication) getApplication()).setConnectList(connectItems);
        ((FFApplication) getApplication()).pageOffset = pageOffset;

        ((FFApplication) getApplication()).scrollPosition = ((LinearLayoutManager) connectList.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        ((FFApplication) getApplication()).pageNumber = pageNumber;

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; all six ids are registered in initViews and
        // setupGripCards.
        switch (view.getId()) {
            // Cancel resets the field width and the refresh. When text was present, clearing it
            // below also runs the watcher's empty-text branch.
            case R.id.txt_cancl_search:
                setSearchWeight(2);
                enableRefresh();
                if (guestSearchInput.getText().length() > 0) {

                    loadConnectList();
                }
                guestSearchInput.setText("");
                guestList.setVisibility(View.GONE);
                connectRefresh.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(WhoIsHereActivity.this);
                break;

            // The All tab shows the search row, then either the result list or the paged list
            // depending on whether search text is present.
            case R.id.text_all:
                guestSearchLayout.setVisibility(View.VISIBLE);
                if (guestSearchInput.getText().length() > 0) {
                    guestList.setVisibility(View.VISIBLE);
                } else {
                    connectRefresh.setVisibility(View.VISIBLE);
                }

                selectAllTab();
                break;

            // The Matches tab hides the search UI. Before start is pressed it shows the
            // instructions. After that it shows the deck and fetches cards only when the deck is
            // empty, so coming back to the tab keeps the remaining cards.
            case R.id.text_matches:
                KeyboardUtils.hideKeyboard(WhoIsHereActivity.this);
                guestSearchLayout.setVisibility(View.GONE);
                guestList.setVisibility(View.GONE);

                selectMatchesTab();

                if (gripStartPending) {
                    showGripInstructions();
                } else {
                    showGripCard();

                    if (gripCards.isEmpty()) {
                        fetchData(36, 0);
                    }
                }
                break;

            // The Search tab shows the connected delegates, from the matched_file cache when it
            // holds data, otherwise from service 47.
            case R.id.text_search:
                KeyboardUtils.hideKeyboard(WhoIsHereActivity.this);

                guestList.setVisibility(View.GONE);
                guestSearchLayout.setVisibility(View.GONE);

                selectSearchTab();

                showMatchedCache();

                break;

            // Arms the deck and fetches cards. The switch from instructions to cards waits for the
            // response, in showGripMatches.
            case R.id.text_start_swipe:
                gripStartPending = false;
                fetchData(36, 0);
                break;

            case R.id.txt_chck_must_meets:
                startActivity(new Intent(this, CheckMustMeetActivity.class));
                break;
        }
    }

    /**
     * Fills the matched list from matched_file. An empty file, an empty model or unparsable JSON
     * each fall back to a service 47 request.
     */
    private void showMatchedCache() {
        String cachedData = AppUtils.readJsonFile(this, "matched_file");
        Gson gson = new Gson();

        try {
            Log.d(tag, "showMatchedCachedData-->" + cachedData);
            if (StringUtils.isEmpty(cachedData)) {
                fetchData(47, 0);
            } else {
                // gson.fromJson can still yield null for some inputs, so the null check below
                // guards the next line.
                matchedModel = gson.fromJson(cachedData, ConnectListModel.class);

                if (matchedModel != null && !matchedModel.getResponse().getDelegates().isEmpty()) {
                    matchedItems.clear();
                    matchedItems.addAll(matchedModel.getResponse().getDelegates());

                    matchedAdapter.notifyDataSetChanged();

                    searchListLayout.setVisibility(View.VISIBLE);
                } else {
                    fetchData(47, 0);
                }
            }
        } catch (JsonSyntaxException e) {
            Log.d(tag, "showMatchedCachedData--->" + e.getMessage());
            e.printStackTrace();
            fetchData(47, 0);
        }
    }

    /**
     * Fills the paged list from connect_file. An empty file or an empty model requests page one.
     * Unparsable JSON calls fetchData(15, 0); service 15 ignores its page argument, and its
     * response sets pageNumber itself.
     */
    private void showConnectCache() {
        String cachedData = AppUtils.readJsonFile(this, "connect_file");
        Gson gson = new Gson();

        try {
            Log.d(tag, "showCachedData-->" + cachedData);
            if (StringUtils.isEmpty(cachedData)) {
                pageNumber = 1;
                fetchData(15, pageNumber);
            } else {
                connectModel = gson.fromJson(cachedData, ConnectListModel.class);

                // The loop copies at most limit delegates; e.g. limit 20 with a total of 56 adds
                // 20, while a total of 15 adds all of them. The cached first page is shown as a
                // first-page response is, so paging goes on with page 2.
                if (connectModel != null && !connectModel.getResponse().getDelegates().isEmpty()) {
                    // Page two is next, because the cached data stands in for page one.
                    pageNumber = 2;
                    int limit = connectModel.getResponse().getLimit();
                    if (connectModel.getResponse().getTotalCount() > limit) {
                        int count = 0;
                        for (ConnectListData item : connectModel.getResponse().getDelegates()) {
                            if (count == limit) {
                                break;
                            }
                            connectItems.add(item);
                            count++;
                        }
                    } else {
                        for (ConnectListData item : connectModel.getResponse().getDelegates()) {
                            connectItems.add(item);
                        }
                    }

                    // Rows are appended rather than replaced; loadConnectList only calls this
                    // method when connectItems is empty.
                    connectAdapter.notifyDataSetChanged();
                } else {
                    pageNumber = 1;
                    fetchData(15, pageNumber);
                }
            }
        } catch (JsonSyntaxException e) {
            Log.d(tag, "showCachedData exception--->" + e.getMessage());
            e.printStackTrace();
            fetchData(15, 0);
        }
    }

    /**
     * True only at the true end of a non-empty list. For example, with 20 rows, a last fully
     * visible index of 19 gives true, 18 gives false, and RecyclerView.NO_POSITION gives false.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        boolean result = false;

        // An empty adapter returns false before the layout manager is asked anything.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the swipe body from the swiped card's delegate id and status; the fling callbacks set
     * status to 0 for left and 1 for right. A JSONException is only printed, and whatever was put
     * before it is still sent.
     */
    private String buildGripPayload() {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("match_delegate_id", selectedGripItem.getDelegateData().getDelegateId());
            jsonRequest.put("status", selectedGripItem.getDelegateData().getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(tag, "gripMatchActionPayload - jsonrequest->" + jsonRequest.toString());
        return jsonRequest.toString();
    }

    public void fetchData(int serviceId, int pageNumber) {
        // Offline, no request is made and onResponse is not called.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The offline alert is skipped when the search text is longer than three characters.
            if (guestSearchInput.getText().length() <= 3) {
                showAlert(this.getResources().getString(R.string.app_name),
                        this.getResources().getString(R.string.error_internet));
            }
            // A swipe that cannot be posted puts its card back on top of the deck.
            if (serviceId == 37) {
                gripCards.add(0, selectedGripItem);
                gripCardAdapter.notifyDataSetChanged();
            }
        } else {
            // A search text longer than three characters shows the small inline spinner instead of
            // the blocking dialog, whatever the service id.
            if (guestSearchInput.getText().length() > 3) {
                guestProgress.setVisibility(View.VISIBLE);
            } else {
                showProgressDialog(this.getResources().getString(R.string.loading));
            }


            // Each case builds an ApiRequest subclass whose onSuccess forwards the parsed model to
            // onResponse under the same id, and passes a VolleyErrorListener made from this
            // activity and the id.
            switch (serviceId) {
                case 36: // grip match-making cards
                    // Card fetch: the body argument is null.
                    ApiRequest gripRequest = new ApiRequest<GripMatchModel>("https://api.eventapp.example/api/delegate/v7/gripMatchMaking?", getApiHeaders(), null, GripMatchModel.class, new VolleyErrorListener(this, serviceId)) {
                        @Override
                        protected void onSuccess(GripMatchModel result) {
                            WhoIsHereActivity.this.onResponse(true, 36, result);
                            if (networkResponse != null) {
                                if (networkResponse.data != null) {
                                    String response = new String(networkResponse.data);
                                    Log.d(tag, "response: match" + response);
                                }
                            }
                        }
                    };

                    RequestManager.addRequest(gripRequest);
                    break;

                case 37: // grip card swipe action
                    // Swipe post: the body is built now, at enqueue time, from the current
                    // selectedGripItem.
                    ApiRequest actionRequest = new ApiRequest<RisingStarVoteModel>("https://api.eventapp.example/api/delegate/v7/gripMatchAction", getApiHeaders(), buildGripPayload(), RisingStarVoteModel.class, new VolleyErrorListener(this, serviceId)) {
                        @Override
                        protected void onSuccess(RisingStarVoteModel result) {
                            WhoIsHereActivity.this.onResponse(true, 37, result);
                            if (networkResponse != null) {
                                if (networkResponse.data != null) {
                                    String response = new String(networkResponse.data);
                                    Log.d(tag, "response: " + response);
                                }
                            }
                        }
                    };

                    RequestManager.addRequest(actionRequest);
                    break;

                case 15: // first page of the connect list
                    // The format resource gets the parsed number and a 0; the page argument is not
                    // used in this case.
                    String connectParams = getString(R.string.api_config_connect, Integer.parseInt("56"), 0);
                    Log.d(tag, "getData: connect_list url=>https://api.eventapp.example/api/delegate/v7/conferenceDelegate?" + connectParams);
                    ApiRequest connectRequest = new ApiRequest<ConnectListModel>("https://api.eventapp.example/api/delegate/v7/conferenceDelegate?" + connectParams, getApiHeaders(), null, ConnectListModel.class,
                            new VolleyErrorListener(this, serviceId)) {
                        @Override
                        protected void onSuccess(ConnectListModel result) {
                            WhoIsHereActivity.this.onResponse(true, 15, result);

                            if (networkResponse != null) {
                                if (networkResponse.data != null) {
                                    String response = new String(networkResponse.data);
                                    Log.d(tag, "response: " + response);
                                }
                            }
                        }
                    };
                    RequestManager.addRequest(connectRequest);
                    break;

                case 47: // matched (connected) delegates
                    ApiRequest matchedList = new ApiRequest<ConnectListModel>("https://api.eventapp.example/api/delegate/v7/connectedDelegate?", getApiHeaders(), null, ConnectListModel.class,
                            new VolleyErrorListener(this, serviceId)) {
                        @Override
                        protected void onSuccess(ConnectListModel result) {
                            WhoIsHereActivity.this.onResponse(true, 47, result);
                            if (networkResponse != null) {
                                if (networkResponse.data != null) {
                                    String response = new String(networkResponse.data);
                                    Log.d(tag, "response: " + response);
                                }
                            }
                        }
                    };
                    RequestManager.addRequest(matchedList);
                    break;

                case 16: // next page of the connect list
                    // Here pageNumber is the method parameter, which shadows the field; the scroll
                    // listener passes the field's value.
                    String paginationParams = getString(R.string.api_connect_pagination, Integer.parseInt("56"), pageNumber, 0);
                    Log.d(tag, "getData: pagination url=>https://api.eventapp.example/api/delegate/v7/conferenceDelegate?" + paginationParams);
                    ApiRequest pageRequest = new ApiRequest<ConnectListModel>("https://api.eventapp.example/api/delegate/v7/conferenceDelegate?" + paginationParams, getApiHeaders(), null, ConnectListModel.class,
                            new VolleyErrorListener(this, serviceId)) {
                        @Override
                        protected void onSuccess(ConnectListModel result) {
                            WhoIsHereActivity.this.onResponse(true, 16, result);

                            if (networkResponse != null) {
                                if (networkResponse.data != null) {
                                    String response = new String(networkResponse.data);
                                    Log.d(tag, "response: " + response);
                                }
                            }
                        }
                    };
                    RequestManager.addRequest(pageRequest);
                    break;

                case 57: // guest search
                    // The query is trimmed and then URI-encoded; for example, " ann lee " is sent
                    // as "ann%20lee".
                    String searchParams = getString(R.string.api_delegate, Uri.encode(guestSearchInput.getText().toString().trim()), 0);
                    Log.d(tag, "search guest url:=> https://api.eventapp.example/api/delegate/v7/delegateSearchBar?" + searchParams);
                    ApiRequest searchDelegate = new ApiRequest<ConnectListModel>("https://api.eventapp.example/api/delegate/v7/delegateSearchBar?" + searchParams, getApiHeaders(), null, ConnectListModel.class,
                            new VolleyErrorListener(this, serviceId)) {
                        @Override
                        protected void onSuccess(ConnectListModel result) {
                            WhoIsHereActivity.this.onResponse(true, 57, result);
                            if (networkResponse != null) {
                                if (networkResponse.data != null) {
                                    String response = new String(networkResponse.data);
                                    Log.d(tag, "response SEARCH_GUEST: " + response);
                                }
                            }
                        }
                    };
                    RequestManager.addRequest(searchDelegate);
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean status, int requestId, Object response) {
        // Both progress indicators are cleared first, because fetchData may have shown either one.
        guestProgress.setVisibility(View.GONE);
        hideProgressDialog();
        // Stops the pull-to-refresh spinners for every outcome, failures included.
        connectRefresh.setRefreshing(false);
        matchedRefresh.setRefreshing(false);

        // For card fetches (36), the failure is shown only when isGripNotActive holds. For other
        // ids it is shown only when the search text is three characters or fewer.
        if (!status && response instanceof String) {
            if (requestId == 36) {
                if (isGripNotActive()) {
                    showRequestFailure();
                }
            } else if (guestSearchInput.getText().length() <= 3) {
                showRequestFailure();
            }
            // Reset so the scroll listener can retry the page after a failure.
            endReached = false;

            // A failed card fetch falls back to the instructions layout.
            if (requestId == 36) {
                showGripInstructions();
            }

        } else if (!(response instanceof BaseModel)) {
            // Same gating as the branch above, with the second failure message.
            if (requestId == 36) {
                if (isGripNotActive()) {
                    showRequestFailureAgain();
                }
            } else if (guestSearchInput.getText().length() <= 3) {
                showRequestFailureAgain();
            }
            endReached = false;

            if (requestId == 36) {
                showGripInstructions();
            }

        } else if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            // A model reporting failure is passed to handleApiError under the same gating as the
            // branches above.
            if (requestId == 36) {
                if (isGripNotActive())
                    handleApiError(response);
            } else {
                handleApiError(response);
            }

            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
            endReached = false;

            if (requestId == 36) {
                showGripInstructions();
            }

        } else {
            switch (requestId) {
                case 36: // grip match-making cards
                    // The outer status was true, but the inner response carries its own success
                    // flag, checked next.
                    gripMatchModel = (GripMatchModel) response;

                    // An inner failure on the card fetch shows the instructions; its error is
                    // gated like the others.
                    if (!gripMatchModel.getResponse().isSuccess()) {
                        if (isGripNotActive())
                            showModelError(gripMatchModel.getResponse());

                        showGripInstructions();
                    } else {
                        showGripMatches();
                    }
                    break;

                case 37: // grip card swipe action
                    RisingStarVoteModel gripActionRes = (RisingStarVoteModel) response;

                    // On a successful swipe post, the match dialog opens only for a card whose
                    // answer is "yes" and that was swiped right (status 1). For example, a "yes"
                    // card swiped left has status 0, so no dialog appears.
                    if (!gripActionRes.getResponse().isSuccess()) {
                        showModelError(gripActionRes.getResponse());
                    } else {
                        if (selectedGripItem.getAnswer().equalsIgnoreCase("yes") && selectedGripItem.getDelegateData().getStatus() == 1) {
                            showGripMatchDialog();
                        }

                        //Below condition is used to call another Api if currently matching list is empty.
                        if (gripCards.isEmpty()) {
                            fetchData(36, 0);
                        }
                    }

                    break;

                case 15: // first page of the connect list
                    // Reset to 1, then moved to 2 below when the page has rows. For example, a
                    // first page of 20 rows leaves pageNumber at 2, so the next scroll asks for
                    // page 2.
                    pageNumber = 1;
                    connectModel = (ConnectListModel) response;

                    if (!connectModel.getResponse().isSuccess()) {
                        showModelError(connectModel.getResponse());
                        break;
                    }

                    if (!connectModel.getResponse().getDelegates().isEmpty()) {
                        connectItems.clear();
                        connectItems.addAll(connectModel.getResponse().getDelegates());
                        connectAdapter.notifyDataSetChanged();
                        pageNumber += 1;

                        // Caches connectModel, the whole page-one response. The empty case below
                        // is cached too, so a later cache read sees no delegates and fetches
                        // again.
                        saveConnectCache();
                    } else {
                        connectItems.clear();
                        connectAdapter.notifyDataSetChanged();

                        saveConnectCache();
                    }

                    connectRefresh.setRefreshing(false);

                    // refreshListener zeroes scrollPosition before fetching, so a pull lands at
                    // the top, while a restored load returns to the saved row.
                    if (scrollPosition < connectItems.size()) {
                        connectList.scrollToPosition(scrollPosition);
                    }

                    endReached = false;
                    break;

                case 47: // matched (connected) delegates
                    ConnectListModel mModel = (ConnectListModel) response;

                    if (!mModel.getResponse().isSuccess()) {
                        showModelError(mModel.getResponse());
                        break;
                    }

                    // An empty reply keeps the rows already shown, and the toast appears only when
                    // there are none. Only a non-empty reply is written to matched_file.
                    if (!mModel.getResponse().getDelegates().isEmpty()) {
                        searchListLayout.setVisibility(View.VISIBLE);

                        matchedItems.clear();
                        matchedItems.addAll(mModel.getResponse().getDelegates());
                        matchedAdapter.notifyDataSetChanged();

                        saveMatchedCache(mModel);
                    } else if (matchedItems.isEmpty()) {
                        showToast(R.string.no_data_found);
                    }

                    matchedRefresh.setRefreshing(false);
                    break;

                case 16: // next page of the connect list
                    // A next-page reply; a failure also resets endReached so scrolling can retry.
                    ConnectListModel pageModel = (ConnectListModel) response;

                    if (!pageModel.getResponse().isSuccess()) {
                        showModelError(pageModel.getResponse());
                        endReached = false;
                        break;
                    }

                    if (!pageModel.getResponse().getDelegates().isEmpty()) {

                        // pageNumber at 1 means this reply replaces the list, as a first page
                        // does.
                        if (pageNumber == 1) {
                            connectItems.clear();
                            connectItems.addAll(pageModel.getResponse().getDelegates());
                            connectAdapter.notifyDataSetChanged();

                            saveConnectCache();

                            int limit = pageModel.getResponse().getLimit();
                            int totalCount = pageModel.getResponse().getTotalCount();

                            // Scrolls to the last row of that first page. For example, with a
                            // limit of 20 and a total of 15 it goes to row 14; with a total of 56
                            // it goes to row 19.
                            if (totalCount <= limit) {
                                connectList.smoothScrollToPosition(totalCount - 1);
                            } else {
                                connectList.smoothScrollToPosition(limit - 1);
                            }
                        } else {
                            // Remembers the old size before appending. For example, 20 rows plus
                            // 20 more give pageOffset 20 and a scroll to row 19, the last row of
                            // the previous page.
                            pageOffset = connectItems.size();
                            connectItems.addAll(pageModel.getResponse().getDelegates());
                            connectAdapter.notifyDataSetChanged();
                            connectList.smoothScrollToPosition(pageOffset - 1);
                        }

                        pageNumber += 1;
                        endReached = false;
                    } else {
                        // An empty page marks the end, and the scroll listener stops requesting
                        // more pages.
                        endReached = true;
                    }
                    // Paging replies always bring the paged list back into view and hide the
                    // search results.
                    guestList.setVisibility(View.GONE);
                    connectRefresh.setVisibility(View.VISIBLE);
                    break;

                case 57: // guest search
                    // Each non-empty result replaces searchItems and gets a new adapter. An empty
                    // or null result only shows a toast.
                    ConnectListModel searchModel = (ConnectListModel) response;

                    if (searchModel != null && searchModel.getResponse().getDelegates() != null && searchModel.getResponse().getDelegates().size() > 0) {
                        searchItems = searchModel.getResponse().getDelegates();
                        guestAdapter = new ConnectListAdapter(WhoIsHereActivity.this, searchItems, new ConnectListAdapter.ConnectActionListener() {

                            @Override
                            public void onMatchClick(int position) {
                                Log.d(tag, "onLocationClick...");
                                if (!StringUtils.isEmpty(searchItems.get(position).getLocation().getLocationImage())
                                        && !StringUtils.isEmpty(searchItems.get(position).getLocation().getLocationName())) {
                                    Intent mapIntent = new Intent(WhoIsHereActivity.this, LocationMapActivity.class);
                                    mapIntent.putExtra("location_map_data", searchItems.get(position).getLocation());
                                    startActivity(mapIntent);
                                }
                            }

                            @Override
                            public void onItemClick(int position) {
                                if (PrefsUtils.getInt(WhoIsHereActivity.this, "spf_user_data", "spk_delegate_id", 0)
                                        == searchItems.get(position).getDelegateId()) {
                                    showToast(R.string.self_user_msg);
                                } else {
                                    Intent intent = new Intent(WhoIsHereActivity.this, AttendeeProfileActivity.class);
                                    intent.putExtra("attendee_detail", searchItems.get(position));
                                    intent.putExtra("from_connect", true);
                                    startActivity(intent);
                                }
                            }
                        });

                        guestList.setAdapter(guestAdapter);
                        guestList.setVisibility(View.VISIBLE);
                        connectRefresh.setVisibility(View.GONE);

                    } else {
                        showToast(R.string.no_data_found);
                    }

                    Log.d(tag, "updateUi: search_guest");

                    break;
            }
        }
    }

    /**
     * Writes connectModel, not connectItems, so pages appended later are not cached;
     * showConnectCache then shows at most the page limit.
     */
    private void saveConnectCache() {
        Gson gson = new Gson();

        try {
            String json = gson.toJson(connectModel);
            Log.d(tag, "saveConnectDataInFile-->" + json);
            AppUtils.writeJsonFile(this, json, "connect_file");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the given matched response to matched_file; loaded back by showMatchedCache.
     */
    private void saveMatchedCache(ConnectListModel model) {
        Gson gson = new Gson();

        try {
            String json = gson.toJson(model);
            Log.d(tag, "saveMatchedDataInFile-->" + json);
            AppUtils.writeJsonFile(this, json, "matched_file");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * False only when a card is selected, its answer is "yes" and it was swiped right (status 1),
     * which is the condition that opens the match dialog. While it is false, errors from card
     * fetches are not shown.
     */
    private boolean isGripNotActive() {
        return selectedGripItem == null || !selectedGripItem.getAnswer().equalsIgnoreCase("yes") || selectedGripItem.getDelegateData().getStatus() != 1;
    }

    /**
     * Opens a full-screen translucent match dialog for selectedGripItem, without the dim behind
     * it. Its buttons suggest a meeting, show the location, open a chat or return to swiping.
     */
    private void showGripMatchDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_grip_match);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) dialog.findViewById(R.id.handshake_msg)).setText(String.format(getString(R.string.handshake_msg), selectedGripItem.getName()));
        ((TextView) dialog.findViewById(R.id.handshake_location_btn)).setText(String.format(getString(R.string.handshake_location), selectedGripItem.getName()));

        TextView handShakeKeepSwipingText = (TextView) dialog.findViewById(R.id.handshake_keep_swiping_btn);
        TextView handshakeLocationBtn = (TextView) dialog.findViewById(R.id.handshake_location_btn);
        TextView handshakeMessageBtn = (TextView) dialog.findViewById(R.id.handshake_msg_btn);
        TextView suggestMeeting = (TextView) dialog.findViewById(R.id.tv_meeting);
        dialog.show();

        // Suggest-meeting is made visible only when getConfigIntF() returns 1 and the stored
        // can_create_meeting value is 1; otherwise it keeps its layout default.
        if (getConfigIntF() == 1 && PrefsUtils.getInt(this, "spf_user_data", "can_create_meeting", 0) == 1) {
            suggestMeeting.setVisibility(View.VISIBLE);
        }

        suggestMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WhoIsHereActivity.this, SuggestMeetingActivity.class);
                Log.e(tag, "mDelegateId Attendee->" + selectedGripItem.getDelegateData().getDelegateId());
                i.putExtra("delegate_id", selectedGripItem.getDelegateData().getDelegateId());
                i.putExtra("profile_image", selectedGripItem.getDelegateData().getProfileImage());
                i.putExtra("from_attendee", true);
                startActivity(i);
            }
        });

        // Keep swiping clears selectedGripItem before closing, so the match condition in
        // isGripNotActive stops holding.
        handShakeKeepSwipingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGripItem = null;
                dialog.cancel();
            }
        });

        // The location button shows only when the delegate's location is enabled (1),
        // getConfigIntG() returns 1, a location is present, and both its image and name are
        // non-empty.
        if (selectedGripItem.getDelegateData().getLocationEnabled() == 1 && getConfigIntG() == 1) {
            if (selectedGripItem.getDelegateData().getLocation() != null) {
                if (!StringUtils.isEmpty(selectedGripItem.getDelegateData().getLocation().getLocationImage()) && !StringUtils.isEmpty(selectedGripItem.getDelegateData().getLocation().getLocationName())) {
                    handshakeLocationBtn.setVisibility(View.VISIBLE);
                } else {
                    handshakeLocationBtn.setVisibility(View.GONE);
                }
            } else {
                handshakeLocationBtn.setVisibility(View.GONE);
            }

         } else {
            handshakeLocationBtn.setVisibility(View.GONE);
        }

        handshakeLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapIntent = new Intent(WhoIsHereActivity.this, LocationMapActivity.class);
                mapIntent.putExtra("location_map_data", selectedGripItem.getDelegateData().getLocation());
                startActivity(mapIntent);
            }
        });

        // The message button shows only for a chat id above 0.
        if (selectedGripItem.getDelegateData().getChatId() > 0) {
            handshakeMessageBtn.setVisibility(View.VISIBLE);

        } else handshakeMessageBtn.setVisibility(View.GONE);

        handshakeMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String chatLogin = PrefsUtils.getString(WhoIsHereActivity.this, "spf_user_data", "chat_login", "");
                String myChatId = PrefsUtils.getString(WhoIsHereActivity.this, "spf_user_data", "chat_id", "");
                // Chat opens only when both stored chat values are non-empty; otherwise a failure
                // message is shown.
                if (!StringUtils.isEmpty(chatLogin) && !StringUtils.isEmpty(myChatId)) {
                    Intent i = new Intent(WhoIsHereActivity.this, ChatActivity.class);
                    i.putExtra("frnd_chat_id", selectedGripItem.getDelegateData().getChatId());
                    i.putExtra("frnd_chat_name", selectedGripItem.getDelegateData().getName());
                    i.putExtra("frnd_photo", selectedGripItem.getDelegateData().getProfileImage());
                    i.putExtra("frnd_id", "");
                    i.putExtra("show_profile", false);
                    startActivity(i);
                } else showMessageDialog(getString(R.string.chat_login_fail_msg));
            }
        });

    }

    /**
     * Wires the swipe deck. Left and right exits post the swipe with service 37. onScroll fades
     * the card while it is dragged, and a tap hides the card background.
     */
    private void setupGripCards() {
        findViewById(R.id.text_start_swipe).setOnClickListener(this);

        gripFlingView = (SwipeFlingAdapterView) findViewById(R.id.grip_fling_view);
        gripCards = new ArrayList<>();

        gripCardAdapter = new GripCardAdapter(gripCards, WhoIsHereActivity.this, new GripCardAdapter.GripSwipeListener() {
            @Override
            public void onConnectAction(int count, boolean isLocation) {
                if (isLocation) {
                    gripFlingView.getTopCardListener().selectRight();
                } else {
                    gripFlingView.getTopCardListener().selectLeft();
                }
            }
        });

        gripFlingView.setAdapter(gripCardAdapter);
        gripFlingView.setFlingListener(new SwipeFlingAdapterView.FlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {

            }

            @Override
            public void onLeftCardExit(Object o) {
                Log.d(tag, "onLeftCardExit --> " + gripCards.get(0).getDelegateData().getName()
                        + " == " + gripCards.get(0).getDelegateData().getDesignation()+" == "+gripCards.get(0).getDelegateData().getCompany());
                selectedGripItem = gripCards.get(0);
                selectedGripItem.getDelegateData().setStatus(0);
                gripCards.remove(0);
                gripCardAdapter.notifyDataSetChanged();
                fetchData(37, 0);
            }


            @Override
            public void onRightCardExit(Object o) {
                Log.d(tag, "onRightCardExit --> " + gripCards.get(0).getDelegateData().getName()
                        + " == " + gripCards.get(0).getDelegateData().getDesignation()+" == "+gripCards.get(0).getDelegateData().getCompany());
                selectedGripItem = gripCards.get(0);
                selectedGripItem.getDelegateData().setStatus(1);
                gripCards.remove(0);
                gripCardAdapter.notifyDataSetChanged();
                fetchData(37, 0);
            }

            @Override
            public void onAdapterAboutToEmpty(int i) {

            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                float alphaIndex;

                View cardView = gripFlingView.getSelectedView();
                if (cardView != null) {
                    View backgroundView = cardView.findViewById(R.id.background);
                    if (backgroundView != null) {
                        backgroundView.setAlpha(0);
                    }

                    if (scrollProgressPercent > 0) {
                        alphaIndex = (1 - scrollProgressPercent);
                    } else if (scrollProgressPercent < 0) {
                        alphaIndex = (-1) - scrollProgressPercent;
                        alphaIndex *= (-1);
                    } else alphaIndex = 1;

                    // Alpha values below 0.1 are not applied. For example, at progress 0.95 the
                    // container keeps its last faded value instead of dropping to 0.05.
                    if (alphaIndex >= 0.1) {
                        cardView.findViewById(R.id.grip_items_container).setAlpha(alphaIndex);
                    }

                    // The right indicator takes the magnitude of negative progress, and the left
                    // indicator takes positive progress; the other indicator stays at 0.
                    cardView.findViewById(R.id.item_swipe_right_indicator).setAlpha(
                            scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    cardView.findViewById(R.id.item_swipe_left_indicator).setAlpha(
                            scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                }
            }
        });

        gripFlingView.setOnItemClickListener(new SwipeFlingAdapterView.ItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                View cardView = gripFlingView.getSelectedView();
                if (cardView != null) {
                    View backgroundView = cardView.findViewById(R.id.background);
                    if (backgroundView != null) {
                        backgroundView.setAlpha(0);
                    }
                }


                gripCardAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static helper that hides the holder's static background layout and redraws the deck; it
     * needs setupGripCards to have assigned gripCardAdapter.
     */
    public static void hideCardBackground() {
        GripCardAdapter.GripCardHolder.backgroundLayout.setVisibility(View.GONE);
        gripCardAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh on the paged list starts again from page one at the top. As a field
     * initializer it already exists when initViews attaches it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNumber = 1;
            scrollPosition = 0;
            fetchData(15, pageNumber);
        }
    };

    private void showGripInstructions() {
        gripCardLayout.setVisibility(View.GONE);
        gripInstructionsLayout.setVisibility(View.VISIBLE);
    }

    private void showGripCard() {
        gripCardLayout.setVisibility(View.VISIBLE);
        gripInstructionsLayout.setVisibility(View.GONE);
    }

    private void showGripMatches() {
        // Shows the Matches container, then either the instructions (no cards) or the deck.
        gripMatchLayout.setVisibility(View.VISIBLE);

        if (gripMatchModel.getResponse().getData().isEmpty()) {
            // With no cards, the message is shown under the same gating as other card errors.
            if(isGripNotActive()){
                showMessageDialog(getString(R.string.no_data_found_matching));
            }

            gripCardLayout.setVisibility(View.GONE);
            gripInstructionsLayout.setVisibility(View.VISIBLE);
        } else {
            gripCardLayout.setVisibility(View.VISIBLE);
            gripInstructionsLayout.setVisibility(View.GONE);
        }

        // Appends rather than replaces, so cards still in the deck keep their order ahead of the
        // new ones.
        gripCards.addAll(gripMatchModel.getResponse().getData());
        gripCardAdapter.notifyDataSetChanged();
    }

    /**
     * Marks All as the selected tab and hides the Matches and Search containers; onClick decides
     * which list shows.
     */
    private void selectAllTab() {
        int allLeft = 0, allTop = 0, allRight = 0, allBottom = 0;
        int matchesLeft = 0, matchesTop = 0, matchesRight = 0, matchesBottom = 0;
        int searchLeft = 0, searchTop = 0, searchRight = 0, searchBottom = 0;

        // Before Lollipop, setting a background can replace a view's padding with the drawable's
        // padding, so each tab's padding is saved here and restored below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            allLeft = allTab.getPaddingLeft();
            allTop = allTab.getPaddingTop();
            allRight = allTab.getPaddingRight();
            allBottom = allTab.getPaddingBottom();

            matchesLeft = matchesTab.getPaddingLeft();
            matchesTop = matchesTab.getPaddingTop();
            matchesRight = matchesTab.getPaddingRight();
            matchesBottom = matchesTab.getPaddingBottom();

            searchLeft = searchTab.getPaddingLeft();
            searchTop = searchTab.getPaddingTop();
            searchRight = searchTab.getPaddingRight();
            searchBottom = searchTab.getPaddingBottom();
        }

        // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            allTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            matchesTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_thurs_unselected));
            searchTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        } else {
            allTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            matchesTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_thurs_unselected));
            searchTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            allTab.setPadding(allLeft, allTop, allRight, allBottom);
            matchesTab.setPadding(matchesLeft, matchesTop, matchesRight, matchesBottom);
            searchTab.setPadding(searchLeft, searchTop, searchRight, searchBottom);
        }

        gripMatchLayout.setVisibility(View.GONE);
        searchListLayout.setVisibility(View.GONE);
    }

    /**
     * Marks Matches as selected, hides the connected list and the paged list, and shows the grip
     * container; the same padding save and restore applies.
     */
    private void selectMatchesTab() {
        int allLeft = 0, allTop = 0, allRight = 0, allBottom = 0;
        int matchesLeft = 0, matchesTop = 0, matchesRight = 0, matchesBottom = 0;
        int searchLeft = 0, searchTop = 0, searchRight = 0, searchBottom = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            allLeft = allTab.getPaddingLeft();
            allTop = allTab.getPaddingTop();
            allRight = allTab.getPaddingRight();
            allBottom = allTab.getPaddingBottom();

            matchesLeft = matchesTab.getPaddingLeft();
            matchesTop = matchesTab.getPaddingTop();
            matchesRight = matchesTab.getPaddingRight();
            matchesBottom = matchesTab.getPaddingBottom();

            searchLeft = searchTab.getPaddingLeft();
            searchTop = searchTab.getPaddingTop();
            searchRight = searchTab.getPaddingRight();
            searchBottom = searchTab.getPaddingBottom();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            matchesTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_thurs_selected));
            allTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            searchTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        } else {
            matchesTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_thurs_selected));
            allTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            searchTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            allTab.setPadding(allLeft, allTop, allRight, allBottom);
            matchesTab.setPadding(matchesLeft, matchesTop, matchesRight, matchesBottom);
            searchTab.setPadding(searchLeft, searchTop, searchRight, searchBottom);
        }

        searchListLayout.setVisibility(View.GONE);
        connectRefresh.setVisibility(View.GONE);
        gripMatchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks Search as selected, hides the grip container and the paged list, and shows the
     * connected list; the same padding save and restore applies.
     */
    private void selectSearchTab() {
        int allLeft = 0, allTop = 0, allRight = 0, allBottom = 0;
        int matchesLeft = 0, matchesTop = 0, matchesRight = 0, matchesBottom = 0;
        int searchLeft = 0, searchTop = 0, searchRight = 0, searchBottom = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            allLeft = allTab.getPaddingLeft();
            allTop = allTab.getPaddingTop();
            allRight = allTab.getPaddingRight();
            allBottom = allTab.getPaddingBottom();

            matchesLeft = matchesTab.getPaddingLeft();
            matchesTop = matchesTab.getPaddingTop();
            matchesRight = matchesTab.getPaddingRight();
            matchesBottom = matchesTab.getPaddingBottom();

            searchLeft = searchTab.getPaddingLeft();
            searchTop = searchTab.getPaddingTop();
            searchRight = searchTab.getPaddingRight();
            searchBottom = searchTab.getPaddingBottom();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            searchTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_mine_selected));
            allTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            matchesTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        } else {
            searchTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_selected));
            allTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_mine_unselected_left));
            matchesTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_thurs_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            allTab.setPadding(allLeft, allTop, allRight, allBottom);
            matchesTab.setPadding(matchesLeft, matchesTop, matchesRight, matchesBottom);
            searchTab.setPadding(searchLeft, searchTop, searchRight, searchBottom);
        }

        gripMatchLayout.setVisibility(View.GONE);
        connectRefresh.setVisibility(View.GONE);
        searchListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 117 only, and only when result data is present.
        if (117 == requestCode && data != null) {
            // Cleared first, so each result replaces the earlier selection instead of adding to
            // it.
            hallIds.clear();

            /* store all selected hall id */
            ArrayList<String> last_selected_location_names = new ArrayList<>();
            last_selected_location_names.clear();

            ArrayList<Hall> lastLocation = data.getParcelableArrayListExtra("last_location_data");

            for (int i = 0; i < lastLocation.size(); i++) {
                Hall hall = lastLocation.get(i);
                // Only halls flagged as selected contribute their ids.
                if (hall.isSelected()) {
                    hallIds.add(hall.getId());
                    last_selected_location_names.add(hall.getTitle());
                }
            }

            last_selected_location_names.clear();
            lastLocation.clear();
        }
    }
}
