/*
 * Runs a swipe deck of match cards over two request codes: 36 loads matches and 37 posts the
 * result of one swipe. The screen starts on the instructions; the start button sets
 * swipeNotStarted and sends request 36, and bindMatches appends the returned matches to the cards
 * list that cardAdapter draws. Each swipe, or each connect button on a card, takes the top card
 * into selectedMatch with status 1 for right or 0 for left, removes it and sends request 37 with
 * buildActionPayload. onResponse sorts every result, shows the handshake dialog when the match's
 * answer is "yes" and the swipe was right, and reloads once the deck is empty; noMutualMatch reads
 * the shared selectedMatch to hold back load messages while that case is pending.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.GripCardAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.grip_match.GripMatchAnswer;
import com.gardedex.founderforum.models.grip_match.GripMatchModel;
import com.gardedex.founderforum.models.rising_star_vote.RisingStarVoteModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;
import com.gardedex.founderforum.utils.tindercard.SwipeFlingAdapterView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class {@code GripMatchActivity} class is used to get the grip match and swipe using flick view
 */
public class GripMatchActivity extends FFBaseActivity implements View.OnClickListener {

    private TextView startNetworkingText;
    /**
     * Backing list shared with cardAdapter; index 0 is always treated as the top card, and both
     * exit callbacks read and remove that index.
     */
    private ArrayList<GripMatchAnswer> cards;
    private SwipeFlingAdapterView swipeView;
    /**
     * Static so hideCardOverlay can reach it without an instance; it points at the adapter of the
     * last created activity.
     */
    public static GripCardAdapter cardAdapter;
    private String TAG = this.getClass().getSimpleName();
    private View cardLayout, instructionsLayout;
    /**
     * The card most recently swiped; it is null until the first swipe and again after "keep
     * swiping", and it is read by buildActionPayload, noMutualMatch and the handshake dialog.
     */
    private GripMatchAnswer selectedMatch;
    /**
     * Holds the latest request 36 response for bindMatches.
     */
    GripMatchModel matchModel;

    /**
     * Set to false only by the start button, so onCreate on a new instance always sees the initial
     * true here.
     */
    private boolean swipeNotStarted = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grip_match);
        showToolbarWithTitle(true, true, "");

        cardLayout = findViewById(R.id.layout_grip_card);
        instructionsLayout = findViewById(R.id.layout_grip_instructions);
        startNetworkingText = (TextView) findViewById(R.id.text_start_networking);

        setupSwipeView();
        // With the flag still true, the instructions show and no load starts until the start
        // button is pressed.
        if (swipeNotStarted) {
            showInstructions();
        } else {
            showSwipeCards();
            if (cards.isEmpty()) {
                requestData(36);
            }
        }
    }

    /**
     * This method starts swiping and loads the grip matches when the start button is clicked
     *
     * @param v pass the view as a parameter
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_start_swipe:
                swipeNotStarted = false;
                // The first match load; any other clicked id falls through the switch with no
                // action.
                requestData(36);
                break;
        }
    }

    /**
     * This method sets up the swipe view with its adapter and its fling and click listeners
     */
    private void setupSwipeView() {
        // This wires the start button, creates the card list and binds adapter
        // and listeners; it must run before any request so cards and cardAdapter exist.
        findViewById(R.id.text_start_swipe).setOnClickListener(this);
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.grip_fling_view);
        cards = new ArrayList<>();
        // Card buttons report interest through this callback, which drives selectRight or
        // selectLeft on the top card so that a button tap goes through the same exit callbacks as
        // a finger swipe.
        cardAdapter = new GripCardAdapter(cards, this, new GripCardAdapter.GripSwipeListener() {
            @Override
            public void onConnectAction(int position, boolean isInterested) {
                if (isInterested) {
                    swipeView.getTopCardListener().selectRight();
                } else {
                    swipeView.getTopCardListener().selectLeft();
                }
            }
        });

        swipeView.setAdapter(cardAdapter);
        swipeView.setFlingListener(new SwipeFlingAdapterView.FlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // The dataObject argument is not used; the exited card is taken as cards.get(0),
                // which assumes the view and the list stay in step.
                Log.d(GripMatchActivity.this.TAG, "onLeftCardExit --> " + cards.get(0).getDelegateData().getName() + " == " + cards.get(0).getDelegateData().getDesignation() + " == " + cards.get(0).getDelegateData().getCompany());
                selectedMatch = cards.get(0);
                // Status 0 marks "not interested" and is sent as the status field by
                // buildActionPayload.
                selectedMatch.getDelegateData().setStatus(0);
                cards.remove(0);
                cardAdapter.notifyDataSetChanged();
                // The card is already removed; if the device is offline, requestData puts
                // selectedMatch back at index 0.
                requestData(37);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                Log.d(GripMatchActivity.this.TAG, "onRightCardExit --> " + cards.get(0).getDelegateData().getName() + " == " + cards.get(0).getDelegateData().getDesignation() + " == " + cards.get(0).getDelegateData().getCompany());
                selectedMatch = cards.get(0);
                // Status 1 marks "interested"; together with an answer of "yes" this is what opens
                // the handshake dialog after the post succeeds.
                selectedMatch.getDelegateData().setStatus(1);
                cards.remove(0);
                cardAdapter.notifyDataSetChanged();
                requestData(37);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Both branches below give alpha = 1 - |progress|: for progress 0.3, alpha is 1 -
                // 0.3 = 0.7; for progress -0.3, alpha is -(-1 + 0.3) = 0.7; at 0 it stays 1.
                float alpha = 1.0f;
                View cardView = swipeView.getSelectedView();
                if (cardView != null) {
                    View cardShadowView = cardView.findViewById(R.id.background);
                    if (cardShadowView != null) {
                        // The card's background view is made fully transparent on every scroll
                        // step.
                        cardShadowView.setAlpha(0);
                    }

                    if (scrollProgressPercent > 0) {
                        alpha = 1.0f - scrollProgressPercent;
                    } else if (scrollProgressPercent < 0) {
                        alpha = -(-1.0f - scrollProgressPercent);
                    }
                    // Below 0.1 the container is not updated, so it keeps the last alpha set at or
                    // above 0.1 rather than fading to nothing.
                    if (alpha >= 0.1) {
                        cardView.findViewById(R.id.grip_items_container).setAlpha(alpha);
                    }

                    // A leftward drag lights the right indicator and a rightward drag the left
                    // one; for progress -0.4 the right indicator gets 0.4 and the left 0.
                    cardView.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    cardView.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                }
            }
        });


        swipeView.setOnItemClickListener(new SwipeFlingAdapterView.ItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                View cardView = swipeView.getSelectedView();
                if (cardView != null) {
                    View cardShadowView = cardView.findViewById(R.id.background);
                    if (cardShadowView != null) {
                        cardShadowView.setAlpha(0);
                    }
                }
                // Goes through the static field, which points to the same adapter this instance
                // created.
                GripMatchActivity.cardAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Hides the card holder's overlay view and refreshes the cards
     */
    public static void hideCardOverlay() {
        // Both the holder's static backgroundLayout and cardAdapter must already have been set, by
        // a bound card and by setupSwipeView, before this is called.
        GripCardAdapter.GripCardHolder.backgroundLayout.setVisibility(View.GONE);
        cardAdapter.notifyDataSetChanged();
    }

    private void bindMatches() {
        // An empty list sends the screen back to the instructions; the "no match" message is shown
        // only when noMutualMatch is true, so it does not appear while a mutual-match handshake is
        // pending.
        if (matchModel.getResponse().getData().isEmpty()) {
            if (noMutualMatch()) {
                showMessageDialog(getString(R.string.no_data_found_matching));
            }
            cardLayout.setVisibility(View.GONE);
            instructionsLayout.setVisibility(View.VISIBLE);
            startNetworkingText.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            instructionsLayout.setVisibility(View.GONE);
            startNetworkingText.setVisibility(View.GONE);
        }
        // Matches are appended after any cards still in the deck rather than replacing them; an
        // empty list adds nothing.
        cards.addAll(matchModel.getResponse().getData());
        cardAdapter.notifyDataSetChanged();
    }

    private String buildActionPayload() {
        // Builds a body such as {"match_delegate_id": <id>, "status": 1} from selectedMatch, which
        // must be set; the status is the 0 or 1 written by the exit callbacks.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("match_delegate_id", selectedMatch.getDelegateData().getDelegateId());
            jsonRequest.put("status", selectedMatch.getDelegateData().getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "gripMatchActionPayload - jsonrequest->" + jsonRequest.toString());

        return jsonRequest.toString();
    }

    /**
     * This method loads the grip matches or posts the swipe action, based on the request code
     *
     * @param requestCode pass the requestcode as a parameter
     */
    @Override
    public void requestData(int requestCode) {
        // Offline, request 36 only shows the alert and changes no state.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
            // A swipe that cannot be posted puts its card back on top of the deck.
            if (requestCode == 37) {
                cards.add(0, selectedMatch);
                cardAdapter.notifyDataSetChanged();
            }
        } else {
            // The progress dialog shown here is hidden at the start of onResponse.
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestCode) {
                case 36:
                    // No body is passed for the match load, unlike request 37.
                    ApiRequest<GripMatchModel> gripMatchModelApiRequest = new ApiRequest<GripMatchModel>("https://events.example/api/delegate/v7/gripMatchMaking?", getApiHeaders(), null, GripMatchModel.class, new VolleyErrorListener(GripMatchActivity.this, requestCode)) {
                        @Override
                        protected void onSuccess(GripMatchModel response) {
                            // The parsed model goes to onResponse before the raw body is logged,
                            // so the UI update does not wait on the logging.
                            onResponse(true, requestCode, response);
                            if (networkResponse != null && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(TAG, "response: " + jsonString);
                            }
                        }
                    };
                    RequestManager.addRequest(gripMatchModelApiRequest);
                    break;
                case 37:
                    // The payload is built now, so it reflects the selectedMatch at the moment of
                    // the swipe.
                    ApiRequest<RisingStarVoteModel> postGripMatchActionReq = new ApiRequest<RisingStarVoteModel>("https://events.example/api/delegate/v7/gripMatchAction", getApiHeaders(), buildActionPayload(), RisingStarVoteModel.class, new VolleyErrorListener(GripMatchActivity.this, requestCode)) {
                        @Override
                        protected void onSuccess(RisingStarVoteModel response) {
                            onResponse(true, requestCode, response);
                            if (networkResponse != null && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(TAG, "response: " + jsonString);
                            }
                        }
                    };
                    RequestManager.addRequest(postGripMatchActionReq);
                    break;
            }
        }
    }

    /**
     * This method is used to catch the respose request based on success or failure
     *
     * @param success     set the success value as a parameter
     * @param requestCode set the requestcode as a parameter
     * @param response    set the response value as parameter
     */
    @Override
    public void onResponse(boolean success, int requestCode, Object response) {
        // Results fall into four cases in order: a failure that carries a String, a result that is
        // not a BaseModel, a BaseModel whose status is false, and success. In the first three,
        // request 36 shows its message only when noMutualMatch is true and then returns to the
        // instructions, while request 37 always shows its message.
        hideProgressDialog();
        if (!success && response instanceof String) {
            if (requestCode == 36) {
                if (noMutualMatch()) {
                    showRequestFailure();
                }
            } else
                showRequestFailure();
            if (requestCode == 36) {
                showInstructions();
            }
        } else if (!(response instanceof BaseModel)) {
            if (requestCode == 36) {
                if (noMutualMatch()) {
                    showRequestFailureAgain();
                }
            } else
                showRequestFailureAgain();
            if (requestCode == 36) {
                showInstructions();
            }
        } else if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            if (requestCode == 36) {
                if (noMutualMatch()) {
                    handleApiError(response);
                }
            } else
                handleApiError(response);
            Log.e(TAG, "ServiceErr->" + ((BaseModel) response).getMessage());
            if (requestCode == 36) {
                showInstructions();
            }
        } else {
            switch (requestCode) {
                case 36:
                    matchModel = (GripMatchModel) response;
                    // The nested response carries its own status, separate from the top-level
                    // status checked above.
                    if (!matchModel.getResponse().getStatus()) {
                        if (noMutualMatch()) {
                            showModelError(matchModel.getResponse());
                        }
                        showInstructions();
                    } else {
                        bindMatches();
                    }
                    break;
                case 37:
                    RisingStarVoteModel starVoteModel = (RisingStarVoteModel) response;
                    if (!starVoteModel.getResponse().getStatus()) {
                        showModelError(starVoteModel.getResponse());
                    } else {
                        // The dialog needs both the match's answer and this swipe: answer "YES"
                        // with status 1 opens it, while answer "no" with status 1, or "yes" with
                        // status 0, does not.
                        if (selectedMatch.getAnswer().equalsIgnoreCase("yes") && selectedMatch.getDelegateData().getStatus() == 1) {
                            showHandshakeDialog();
                        }
                        // Only once the deck is empty after a successful post is a fresh load
                        // requested; its results may arrive while the handshake dialog is open,
                        // which is when noMutualMatch holds back the messages of request 36.
                        if (cards.isEmpty()) {
                            requestData(36);
                        }
                    }
                    break;
            }
        }
    }

    private boolean noMutualMatch() {
        // True when nothing has been swiped, when the match did not answer "yes"
        // case-insensitively, or when the swipe was not to the right.
        return selectedMatch == null || !selectedMatch.getAnswer().equalsIgnoreCase("yes") || selectedMatch.getDelegateData().getStatus() != 1;
    }

    private void showHandshakeDialog() {
        // A translucent theme plus the match_parent width and height below make the dialog fill
        // the screen.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_grip_match);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        layoutParams.copyFrom(lp);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// I f not this will dim
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) dialog.findViewById(R.id.handshake_msg)).setText(String.format(getString(R.string.handshake_msg), selectedMatch.getName()));
        ((TextView) dialog.findViewById(R.id.handshake_location_btn)).setText(String.format(getString(R.string.handshake_location), selectedMatch.getName()));
        final TextView keepSwipingBtn = (TextView) dialog.findViewById(R.id.handshake_keep_swiping_btn);
        final TextView locationBtn = (TextView) dialog.findViewById(R.id.handshake_location_btn);
        final TextView messageBtn = (TextView) dialog.findViewById(R.id.handshake_msg_btn);
        final TextView meetingBtn = (TextView) dialog.findViewById(R.id.tv_meeting);

        // The buttons are wired after show(); each listener reads selectedMatch when it is
        // clicked, not when it is created.
        dialog.show();
        keepSwipingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing selectedMatch makes noMutualMatch true again, so later load messages
                // can show.
                selectedMatch = null;
                dialog.cancel();
            }
        });


        // The meeting button is made visible only when both the config flag and the stored
        // can_create_meeting value equal 1; otherwise its visibility is left as set in the layout.
        if ((getConfigIntF() == 1) && (PrefsUtils.getInt(GripMatchActivity.this, "spf_user_data", "can_create_meeting", 0) == 1)){
            meetingBtn.setVisibility(View.VISIBLE);
        }

        meetingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(GripMatchActivity.this, SuggestMeetingActivity.class);
                Log.e(TAG, "mDelegateId Attendee->" + selectedMatch.getDelegateData().getDelegateId());
                myIntent.putExtra("delegate_id", selectedMatch.getDelegateData().getDelegateId());
                myIntent.putExtra("profile_image", selectedMatch.getDelegateData().getProfileImage());
                myIntent.putExtra("from_attendee", true);
                startActivity(myIntent);
            }
        });

        // The location button needs location enabled (value 1), a non-null location, and a
        // non-empty image and name; any missing part hides it.
        if (selectedMatch.getDelegateData().getLocationEnabled() == 1){
            if (selectedMatch.getDelegateData().getLocation() != null){
                if (!StringUtils.isNullOrEmpty(selectedMatch.getDelegateData().getLocation().getLocationImage()) && !StringUtils.isNullOrEmpty(selectedMatch.getDelegateData().getLocation().getLocationName())){
                    locationBtn.setVisibility(View.VISIBLE);
                }else locationBtn.setVisibility(View.GONE);
            }else {
                locationBtn.setVisibility(View.GONE);
            }
        }else {
            locationBtn.setVisibility(View.GONE);
        }
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GripMatchActivity.this,LocationMapActivity.class);
                // The match's location object is passed whole as the extra for the map screen.
                intent.putExtra("location_map_data",selectedMatch.getDelegateData().getLocation());
                intent.putExtra("from_attnd_prfl",true);
                Log.e(TAG, "onClick: image url=>"+selectedMatch.getDelegateData().getProfileImage());
                // A null or empty profile image is sent as an empty string, so the extra is always
                // present.
                if (!StringUtils.isNullOrEmpty(selectedMatch.getDelegateData().getProfileImage()))
                    intent.putExtra("usr_img_url",selectedMatch.getDelegateData().getProfileImage());
                else
                    intent.putExtra("usr_img_url","");
                startActivity(intent);
            }
        });

        // A chat id above 0 means the match can be messaged; 0 or a negative id hides the button.
        if (selectedMatch.getDelegateData().getChatId() > 0) {
            messageBtn.setVisibility(View.VISIBLE);
        } else {
            messageBtn.setVisibility(View.GONE);
        }

        messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user's own chat login and chat id come from stored preferences; both must be
                // non-empty or a chat-login message is shown instead of opening the chat.
                String chatLogin = PrefsUtils.getString(GripMatchActivity.this, "spf_user_data", "chat_login", "");
                String chatId = PrefsUtils.getString(GripMatchActivity.this, "spf_user_data", "chat_id", "");

                if (!StringUtils.isNullOrEmpty(chatLogin) && !StringUtils.isNullOrEmpty(chatId)) {
                    Intent intent = new Intent(GripMatchActivity.this, ChatActivity.class);
                    intent.putExtra("frnd_chat_id", selectedMatch.getDelegateData().getChatId());
                    intent.putExtra("frnd_chat_name", selectedMatch.getDelegateData().getName());
                    intent.putExtra("frnd_photo", selectedMatch.getDelegateData().getProfileImage());
                    intent.putExtra("frnd_id", "");
                    intent.putExtra("show_profile", false);
                    startActivity(intent);
                } else {
                    showMessageDialog(getString(R.string.chat_login_fail_msg));
                }
            }
        });
    }

    /**
     * Shows the instructions and start text and hides the cards; showSwipeCards below does the
     * reverse.
     */
    private void showInstructions() {
        cardLayout.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.VISIBLE);
        startNetworkingText.setVisibility(View.VISIBLE);
    }

    private void showSwipeCards() {
        cardLayout.setVisibility(View.VISIBLE);
        instructionsLayout.setVisibility(View.GONE);
        startNetworkingText.setVisibility(View.GONE);
    }

}
