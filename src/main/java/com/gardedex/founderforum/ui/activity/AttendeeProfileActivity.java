/*
 * Shows one attendee's profile. initViews reads which delegate to show from the intent extras and
 * sets each action button's starting state; onCreate then sends the detail request, and onResponse
 * stores the returned ConnectDetailData in profileData and calls bindProfile. Button alpha doubles
 * as an enabled flag: the preference checks and bindProfile set it to 1.0 or 0.5, and onClick acts
 * only when it is exactly 1.0. When location sharing is on, bindProfile sizes the map container,
 * loads the floor plan with Picasso and places a beacon marker, then two short delayed steps
 * snapshot the rendered map into zoomMapView. Marking the attendee as a favourite is a second
 * request that goes through the same requestData and onResponse path.
 */
package com.gardedex.founderforum.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.connect_list.ConnectDetailData;
import com.gardedex.founderforum.models.connect_list.ConnectDetailModel;
import com.gardedex.founderforum.models.connect_list.ConnectListData;
import com.gardedex.founderforum.models.must_meet.MustMeetData;
import com.gardedex.founderforum.models.program_details.LocationMap;
import com.gardedex.founderforum.models.rising_star_vote.RisingStarVoteModel;
import com.gardedex.founderforum.utils.AppUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

import pinchzoom.layout.widget.PinchZoomLayout;

public class AttendeeProfileActivity extends FFBaseActivity implements View.OnClickListener {
  private TextView userNameView;
  private TextView designationView;
  private TextView emailView;
  private TextView bioView;
  private TextView interestView;
  private TextView favouriteButton;
  private ImageView profileImageView;

  private TextView chatButton;
  private TextView calendarButton;
  private TextView companyView;
  /**
   * Null until request 17 succeeds; bindProfile and the favourite response read it without a null
   * check, while the chat and meeting click cases check it first.
   */
  private ConnectDetailData profileData;
  private String TAG = getClass().getSimpleName();
  private FrameLayout mapContainer;
  // Pinch zoom layout holding the floor plan snapshot
  private PinchZoomLayout zoomLayout;
  /**
   * Standalone ImageView that receives the captured map bitmap and is later placed inside
   * zoomLayout.
   */
  private ImageView snapshotView;
  private ImageView beaconView;
  /**
   * Shows the final captured image of the zoomed map; tapping it opens LocationMapActivity.
   */
  private ImageView zoomMapView;
  /**
   * Beacon point in pixels within the map container, computed in buildBeaconParams and used as the
   * focus point for zooming.
   */
  private int beaconFocusX, beaconFocusY;
  private TextView meetingButton;
  /**
   * 1 when the stored user data allows creating meetings; read once in initViews and used only
   * there to set the meeting button alpha.
   */
  private int canCreateMeeting;
  private Bitmap snapshotBitmap;
  /**
   * Delegate whose profile is shown; stays 0 if the intent has no extras, and is sent in both the
   * detail and the favourite requests.
   */
  private int delegateId = 0;
  /**
   * False when the profile was opened with only a frnd_id extra; a tap on the dimmed chat button
   * then shows no explanation dialog.
   */
  public boolean isAttendeeVisible = true;

  /**
   * Top-left margin of the 150-pixel beacon marker, offset from the beacon focus point.
   */
  int beaconMarginLeft, beaconMarginTop;
  LocationMap locationMap;
  /**
   * Map container size in pixels; mapScaledHeight keeps the floor plan's aspect ratio at mapWidth.
   */
  int mapWidth, mapHeight, mapScaledHeight;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    showToolbarWithTitle(true, true, "");
    initViews();
    // This runs after initViews because the request uses delegateId, which initViews reads
    // from the intent extras.
    requestData(17);
  }

  /**
   * Binds views and click listeners, picks the delegate id from the extras and sets the starting
   * button states. The delegate comes, in order of preference, from an attendee_detail parcel, a
   * match_detail parcel or the frnd_id string; Integer.parseInt throws if frnd_id is missing or
   * not a number.
   */
  @SuppressLint("InflateParams") private void initViews() {
    mapContainer = findViewById(R.id.container);
    // Created in code rather than found in the layout; it is added to mapContainer only after the
    // map snapshot is taken.
    zoomLayout = new PinchZoomLayout(this);
    beaconView = findViewById(R.id.iv_beacon);
    zoomMapView = findViewById(R.id.iv_zoom_map);
    meetingButton = findViewById(R.id.tv_meeting);
    View layout_attendee_profile_btns = findViewById(R.id.layout_attendee_profile_btns);
    View layout_my_profile_btns = findViewById(R.id.layout_my_profile_btns);

    // Inflated with a null parent, so it is attached nowhere until showMapOverlay adds it to
    // zoomLayout.
    snapshotView = (ImageView) getLayoutInflater().inflate(R.layout.layout_imageview, null);
    userNameView = findViewById(R.id.text_user_name);
    designationView = findViewById(R.id.text_user_desig);
    companyView = findViewById(R.id.text_user_company);
    emailView = findViewById(R.id.text_user_email);
    bioView = findViewById(R.id.text_bio1);
    interestView = findViewById(R.id.text_interest1);
    favouriteButton = findViewById(R.id.text_favourite);

    chatButton = findViewById(R.id.image_message);
    calendarButton = findViewById(R.id.image_calendar);
    profileImageView = findViewById(R.id.image_profile);
    profileImageView.setOnClickListener(this);
    chatButton.setOnClickListener(this);
    calendarButton.setOnClickListener(this);
    favouriteButton.setOnClickListener(this);
    zoomMapView.setOnClickListener(this);
    meetingButton.setOnClickListener(this);

    if (getIntent().getExtras() != null) {
      ConnectListData connectData = null;
      MustMeetData matchData = null;
      if (getIntent().getExtras().containsKey("attendee_detail")) {
        connectData = getIntent().getParcelableExtra("attendee_detail");
      } else if (getIntent().getExtras().containsKey("match_detail")) {
        matchData = getIntent().getParcelableExtra("match_detail");
      }
      // The my-profile buttons are swapped for the attendee buttons only when from_connect is
      // true; otherwise the layout defaults stay.
      boolean isFromConnectList = getIntent().getBooleanExtra("from_connect", false);
      if (isFromConnectList) {
        layout_my_profile_btns.setVisibility(View.GONE);
        layout_attendee_profile_btns.setVisibility(View.VISIBLE);
      }
      if (connectData != null) {
        delegateId = connectData.getDelegateId();
      } else if (matchData != null) {
        delegateId = matchData.getDelegateId();
      } else {
        delegateId = Integer.parseInt(getIntent().getExtras().getString("frnd_id"));
        // Opened by friend id alone: chat is dimmed here and the disabled-chat dialog is
        // suppressed in onClick.
        isAttendeeVisible = false;
        chatButton.setAlpha(0.5f);
        dimMessageIcon();
      }
    }

    // The alpha the branch above gave the chat button is replaced here from the can_chat
    // preference (default 1), and bindProfile decides it again once details load.
    int canChat = PrefsUtils.getInt(this, "spf_user_data", "can_chat", 1);
    if (canChat == 1) { // check for capability of user
      chatButton.setAlpha(1.0f);
    } else {
      chatButton.setAlpha(0.5f);
    }
    // Calendar and favourite start dimmed, so they ignore taps until bindProfile sets them from
    // the response.
    calendarButton.setAlpha(0.5f);
    favouriteButton.setAlpha(0.5f);
    // Checking for meeting capability
    canCreateMeeting = PrefsUtils.getInt(this, "spf_user_data", "can_create_meeting", 0);
    // Visibility follows getConfigIntF(); the alpha set here is overwritten by the
    // can_create_meeting check right after, so a visible button is tappable only when that value
    // is 1.
    if (getConfigIntF() == 1) { // check show feature of meetings
      meetingButton.setVisibility(View.VISIBLE);
      meetingButton.setAlpha(1.0f);
    }
    if (canCreateMeeting == 1) { // check for capability of user
      meetingButton.setAlpha(1.0f);
    } else {
      meetingButton.setAlpha(0.5f);
    }
  }

  /**
   * Fills the views from profileData and recomputes each button's alpha from the response. Chat is
   * enabled only when can_chat is 1, the attendee's chat id is at least 1 and the chat status is
   * 1; any other combination dims it.
   */
  private void bindProfile() {
    userNameView.setText(
        String.format("%s %s", profileData.getFirstName(), profileData.getLastName()));
    designationView.setText(profileData.getDesignation());
    emailView.setText(profileData.getEmail());
    bioView.setText(profileData.getBio());
    interestView.setText(profileData.getInterest());
    int canChat = PrefsUtils.getInt(this, "spf_user_data", "can_chat", 1);
    if (canChat == 1) { // check for capability of user
      if (profileData.getChatId() < 1) { // check for mChatId for both user
        chatButton.setAlpha(0.5f);
      } else {
        if (profileData.getChatStatus() == 1) { // check for status "1" for both user
          chatButton.setAlpha(1.0f);
        } else {
          chatButton.setAlpha(0.5f);
        }
      }
    } else {
      chatButton.setAlpha(0.5f);
    }
    // The calendar is enabled and shown only when the attendee has at least one scheduled session;
    // INVISIBLE keeps its space in the row.
    if (profileData.getScheduleCount() > 0) { // check for schedule count
      calendarButton.setAlpha(1.0f);
      calendarButton.setVisibility(View.VISIBLE);
    } else {
      calendarButton.setAlpha(0.5f);
      calendarButton.setVisibility(View.INVISIBLE);
    }
    // An existing favourite (value above 0) dims the button, so onClick will not send the
    // favourite request again.
    if (profileData.getFavourite() > 0) { // check for favourite
      favouriteButton.setAlpha(0.5f);
    } else {
      favouriteButton.setAlpha(1.0f);
    }
    // With no else branch, an empty company leaves the view at its layout visibility.
    if (!StringUtils.isNullOrEmpty(profileData.getCompany())) {
      companyView.setVisibility(View.VISIBLE);
      companyView.setText(profileData.getCompany());
    }
    if (!StringUtils.isNullOrEmpty(profileData.getProfileImage())) {
      Picasso.with(this)
          .load(profileData.getProfileImage())
          .error(R.drawable.user_profile)
          .placeholder(R.drawable.user_profile)
          .into(profileImageView);
    }
    // Calculation of map coordinates
    if (profileData.getShowLocation() == 1 && getConfigIntG() == 1) {
      // getLocationMap() must be non-null when showLocation is 1 and getConfigIntG() is 1; the map
      // is shown only when it also has a location image.
      if (!StringUtils.isNullOrEmpty(profileData.getLocationMap().getLocationImage())) {
        locationMap = profileData.getLocationMap();
        mapContainer.setVisibility(View.VISIBLE);
        // computeMapSize must run first, because showMapOverlay and buildBeaconParams use mapWidth
        // and mapScaledHeight.
        computeMapSize(this); // compute the size of frame layout
        showMapOverlay(); // show bitmap in container by positing beacon
      } else {
        mapContainer.setVisibility(View.GONE); // hide it
      }
    } else {
      mapContainer.setVisibility(View.GONE); // hide it
    }
  }

  /**
   * Each action runs only when its button's alpha is exactly 1.0, the value that initViews,
   * bindProfile or the favourite response give an enabled button.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Tapping the profile photo does nothing.
      case R.id.image_profile:
        break;
      case R.id.image_calendar: // my schedule
        if (calendarButton.getAlpha() == 1.0f) {
          Intent intent = new Intent(this, AttendeeParticipationActivity.class);
          Log.e(TAG, "mDelegateId Attendee->" + delegateId);
          // The participation screen gets the speaker id from the profile; delegateId is only
          // logged.
          intent.putExtra("speaker_id", profileData.getSpeakerId());
          startActivity(intent);
        }
        break;
      case R.id.text_favourite: // set favourite
        if (favouriteButton.getAlpha() == 1.0f) {
          // Sends the favourite request; onResponse then dims the button so the request cannot be
          // sent twice.
          requestData(35);
        }
        break;
      case R.id.image_message: // chat to users
        if (chatButton.getAlpha() == 1.0f) {
          // Chat needs this user's own chat login and chat id in preferences; if either is empty,
          // a failure dialog is shown instead.
          String chatLogin = PrefsUtils.getString(this, "spf_user_data", "chat_login", "");
          String chatId = PrefsUtils.getString(this, "spf_user_data", "chat_id", "");
          if(!StringUtils.isNullOrEmpty(chatLogin) && !StringUtils.isNullOrEmpty(chatId)) {
            if (profileData != null) {
              Intent intent = new Intent(AttendeeProfileActivity.this, ChatActivity.class);
              intent.putExtra("frnd_chat_id", profileData.getChatId()); // mChatId
              intent.putExtra("frnd_chat_name",
                  profileData.getFirstName() + " " + profileData.getLastName()); // full name
              intent.putExtra("frnd_photo", profileData.getProfileImage()); // profileImage
              // The chat screen gets an empty frnd_id and show_profile set to false.
              intent.putExtra("frnd_id", ""); // mDelegateId
              intent.putExtra("show_profile", false);
              startActivity(intent);
            }
          } else {
            showMessageDialog(getString(R.string.chat_login_fail_msg));
          }
        } else {
          // A dimmed button explains itself only when the attendee is visible and details are
          // loaded: can_chat 0, a chat id below 1 or a chat status of 0 each show the
          // chat_disabled message, and any other dimmed state shows nothing.
          if (isAttendeeVisible) {
            if (profileData != null) {
              int canChat = PrefsUtils.getInt(this, "spf_user_data", "can_chat", 1);
              if (canChat == 0) { // check for capability of user
                showMessageDialog(getString(R.string.chat_disabled));
              } else {
                if (profileData.getChatId() < 1) { // check for mChatId for both user
                  showMessageDialog(getString(R.string.chat_disabled));
                } else {
                  if (profileData.getChatStatus() ==
                      0) { // check for status "0" for either user Not accepted
                    showMessageDialog(getString(R.string.chat_disabled));
                  }
                }
              }
            }
          }
        }
        break;
      case R.id.tv_meeting:
        // Also needs profileData, because the profile image is passed along with delegateId.
        if (meetingButton.getAlpha() == 1.0f && profileData != null) {
          Intent intent = new Intent(this, SuggestMeetingActivity.class);
          Log.e(TAG, "mDelegateId Attendee->" + delegateId);
          intent.putExtra("delegate_id", delegateId);
          intent.putExtra("profile_image", profileData.getProfileImage());
          intent.putExtra("from_attendee", true);
          startActivity(intent);
        }
        break;
      case R.id.iv_zoom_map: // show beacon in zoom mode
        Intent intent = new Intent(this, LocationMapActivity.class);
        intent.putExtra("location_map_data", locationMap);
        intent.putExtra("from_attnd_prfl", true);
        // Image fallback for the full map screen: profile image first, then imageUrl, else an
        // empty string; with no profile image but an imageUrl, usr_img_url gets the imageUrl.
        if (!StringUtils.isNullOrEmpty(profileData.getProfileImage())) {
          intent.putExtra("usr_img_url", profileData.getProfileImage());
        } else if (!StringUtils.isNullOrEmpty(profileData.getImageUrl())) {
          intent.putExtra("usr_img_url", profileData.getImageUrl());
        } else {
          intent.putExtra("usr_img_url", "");
        }
        startActivity(intent);
        break;
      default:
        Log.e(TAG, getString(R.string.wrong_case));
    }
  }

  /**
   * Builds the favourite request body; for delegate 42 it holds favourite_delegate_id 42 and
   * favourite_status 1, and the status is always 1, so this only marks a favourite. A
   * JSONException is printed, and whatever was put so far is still returned.
   */
  private String buildFavouriteJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("favourite_delegate_id", delegateId);
      jsonObject.put("favourite_status", 1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  /**
   * Without a network, only an alert is shown and neither a progress dialog nor a request is
   * started. Otherwise a progress dialog is shown, which onResponse hides; type 17 loads the
   * delegate detail and type 35 marks the favourite.
   */
  @Override public void requestData(int requestType) {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      showAlert(getResources().getString(R.string.alert_title),
          getResources().getString(R.string.error_internet));
    } else {
      showProgressDialog(getResources().getString(R.string.loading));
      switch (requestType) {
        case 17: // delegate detail
          int conferenceId = Integer.parseInt("56");
          String paramsD =
              getString(R.string.api_server_time, conferenceId, delegateId);
          RequestManager.addRequest(new ApiRequest<ConnectDetailModel>(
              "https://api.events.example/api/delegate/v7/delegateDetail?" + paramsD,
              getApiHeaders(), null, ConnectDetailModel.class,
              new VolleyErrorListener(this, requestType)) {
            // Logs the raw response body when there is one, then passes the parsed model to
            // onResponse as a success.
            @Override protected void onSuccess(ConnectDetailModel response) {
              if (networkResponse != null) {
                if (networkResponse.data != null) {
                  String json = new String(networkResponse.data);
                  Log.d(TAG, "response: " + json);
                }
              }
              onResponse(true, requestType, response);
            }
          });
          break;
        case 35: // mark delegate as favourite
          RequestManager.addRequest(new ApiRequest<RisingStarVoteModel>(
              "https://api.events.example/api/delegate/v7/favouriteDelegate", getApiHeaders(),
              buildFavouriteJson(), RisingStarVoteModel.class,
              new VolleyErrorListener(this, requestType)) {
            @Override protected void onSuccess(RisingStarVoteModel response) {
              if (networkResponse != null) {
                if (networkResponse.data != null) {
                  String json = new String(networkResponse.data);
                  Log.d(TAG, "response: " + json);
                }
              }
              onResponse(true, requestType, response);
            }
          });
          break;
        default:
          break;
      }
    }
  }

  /**
   * Hides the progress dialog, then routes by outcome. An unsuccessful call whose payload is a
   * String goes to showRequestFailure, a payload that is not a BaseModel goes to
   * showRequestFailureAgain, and a BaseModel with a false status goes to handleApiErrorAndFinish;
   * anything else gets its request type's own handling.
   */
  @Override public void onResponse(boolean success, int requestType, Object responseObject) {
    hideProgressDialog();
    if (success || !(responseObject instanceof String)) {
      if (responseObject instanceof BaseModel) {
        BaseModel baseModel = (BaseModel) responseObject;
        if (baseModel.getStatus()) {
          switch (requestType) {
            case 17:
              ConnectDetailModel connectModel = (ConnectDetailModel) responseObject;
              // A detail result that reports failure shows the error and finishes the screen,
              // since there is no profile to show.
              if (!connectModel.getResult().isSuccess()) {
                showModelErrorAndFinish(connectModel.getResult());
              } else {
                profileData = connectModel.getResult().getData();
                bindProfile();
              }
              break;
            case 35:
              RisingStarVoteModel voteModel = (RisingStarVoteModel) responseObject;
              if (!voteModel.getResponse().isSuccess()) {
                // Unlike the detail case, a failed favourite shows the error without finishing.
                showModelError(voteModel.getResponse());
              } else {
                AppUtils.showOkDialog(this, voteModel.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                  }
                });
                // The favourite is recorded locally after success, so the check below always dims
                // the button.
                profileData.setFavourite(1);
                if (profileData.getFavourite() > 0) { // check for favourite
                  favouriteButton.setAlpha(0.5f);
                } else {
                  favouriteButton.setAlpha(1.0f);
                }
              }
              break;
            default:
              break;
          }
        } else { // if status is false
          handleApiErrorAndFinish(responseObject);
          Log.e(TAG, "ServiceErr->" + baseModel.getMessage());
        }
      } else { // if base model is null
        showRequestFailureAgain();
      }
    } else { // if server not responding or response is not json
      showRequestFailure();
    }
  }

  /**
   * Sets mapWidth to the display width less the dp_30 dimension, and scales the height by the
   * image's aspect ratio through a percentage. For example, a 1080-pixel display with dp_30 at 90
   * pixels gives mapWidth 990; an 800 by 600 image gives ratio 75, and mapScaledHeight is 75 times
   * 990, which is 74250, divided by 100, so 742.
   */
  private void computeMapSize(Context mContext) {
    WindowManager windowManager =
        (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    assert windowManager != null;
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    mapWidth = displayMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.dp_30);
    mapHeight = displayMetrics.heightPixels;
    float ratio = locationMap.getImageHeight() * 100 / locationMap.getImageWidth();
    mapScaledHeight = (int) (ratio * mapWidth) / 100;
  }

  /**
   * Sizes mapContainer to the computed map and loads the floor plan as its background; once the
   * image loads, the container's contents are replaced with a zoomed snapshot. If the image fails
   * to load, only a log line is written.
   */
  private void showMapOverlay() {
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
    params.setMargins(getResources().getDimensionPixelSize(R.dimen._10sdp),
        getResources().getDimensionPixelSize(R.dimen._10sdp),
        getResources().getDimensionPixelSize(R.dimen._10sdp), 0);
    params.width = mapWidth;
    params.height = mapScaledHeight;
    mapContainer.setLayoutParams(params);

    Target target = new Target() {
      @Override public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // The beacon marker must be in place before the snapshot, so that the captured bitmap
        // includes it.
        mapContainer.setBackground(new BitmapDrawable(getResources(), bitmap));
        positionBeacon();
        // The capture is posted to run later rather than inline, so the new background and beacon
        // margins are laid out and drawn first; captureView needs a non-zero size.
        new Handler().postDelayed(new Runnable() {
          public void run() {
            snapshotBitmap = captureView(mapContainer); // capture bitmap
            snapshotView.setImageBitmap(snapshotBitmap); // must add for showing layout in zoom layout
            // Removing the original children, the beacon among them, leaves only the zoom layout;
            // the beacon now exists only inside the snapshot.
            mapContainer.removeAllViews();
            zoomLayout.addView(snapshotView);
            mapContainer.addView(zoomLayout, 0);
            // Zooms to the maximum, centred on the beacon point, so the zoomed view shows the
            // attendee's location.
            zoomLayout.zoomTo(zoomLayout.getMaxZoom(), beaconFocusX, beaconFocusY);
            captureZoomedMap();
          }
        }, 2);
      }

      @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
        Log.d(TAG, "onPrepareLoad");
      }

      @Override public void onBitmapFailed(Drawable errorDrawable) {
        Log.d(TAG, "onBitmapFailed --> ");
      }
    };
    Picasso.with(this).load(locationMap.getLocationImage()).into(target);
    // Picasso keeps only a weak reference to a Target, so the tag holds it until the load
    // finishes; without it, the callback could be lost to garbage collection.
    snapshotView.setTag(target); // Store strong reference
  }

  /**
   * Captures the zoomed container a moment later, shows that image in zoomMapView and hides the
   * container, so the map on screen is a still picture that opens the full map when tapped.
   */
  private void captureZoomedMap() {
    new Handler().postDelayed(new Runnable() {
      public void run() {
        zoomLayout.getZoomFocusX();
        zoomLayout.getZoomFocusY();
        zoomMapView.setImageBitmap(captureView(mapContainer));
        mapContainer.setVisibility(View.GONE);
        zoomMapView.setVisibility(View.VISIBLE);
      }
    }, 5);
  }

  /**
   * Draws the view into a new ARGB_8888 bitmap of its current size; Bitmap.createBitmap throws if
   * the view has zero width or height, so this must be called after layout.
   */
  public Bitmap captureView(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  private void positionBeacon() {
    beaconView.setLayoutParams(buildBeaconParams());
    beaconView.setVisibility(View.VISIBLE);
  }

  /**
   * Turns the location's percentage coordinates into pixels and places a 150 by 150 marker so that
   * the centre of its bottom edge sits on that point. For example, mapWidth 990 and positionX 50
   * give beaconFocusX 495 and a left margin of 420, while mapScaledHeight 742 and positionY 20
   * give beaconFocusY 148 and a top margin of -2.
   */
  private FrameLayout.LayoutParams buildBeaconParams() {
    double fx = mapWidth * locationMap.getPositionX() / 100.0;
    double fy = mapScaledHeight * locationMap.getPositionY() / 100.0;
    beaconFocusX = (int) fx;
    beaconFocusY = (int) fy;
    beaconMarginLeft = beaconFocusX - 75;
    beaconMarginTop = beaconFocusY - 150;
    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(150, 150);
    fl.setMargins(beaconMarginLeft, beaconMarginTop, 0, 0);
    return fl;
  }
}
