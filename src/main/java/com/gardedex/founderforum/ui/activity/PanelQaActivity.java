/*
 * Runs the Q&A screen for one session, whose id comes from the session_id intent extra. A load
 * (code 10) fetches the questions, sorts them by the current tab and binds a new
 * QuestionListAdapter. Posting (11) sends the typed text. A like (12) sends the question id stored
 * in selectedQuestionId, and on success loads the questions again so the new counts show. Every
 * request goes through requestData and ends in onResponse. onResponse hides the progress dialog
 * and stops the swipe spinner before checking the result. The tab handlers only re-sort
 * questionData in place and notify the adapter.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.QuestionListAdapter;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.get_session_question.GetQuestionModel;
import com.gardedex.founderforum.models.get_session_question.SessionQuestion;
import com.gardedex.founderforum.models.like_session_question.LikeQuestionModel;
import com.gardedex.founderforum.models.post_session_question.PostQuestionModel;
import com.gardedex.founderforum.utils.VolleyErrorListener;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelQaActivity extends FFBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private String tag = PanelQaActivity.class.getSimpleName();

    GetQuestionModel questionData;
    PostQuestionModel postResult;
    QuestionListAdapter questionAdapter;
    /**
     * The like callback writes this before calling requestData(12), and buildRequestBody reads it
     * when it builds the like body. The write must therefore happen first, or the previous or
     * default id 0 is sent.
     */
    int selectedQuestionId = 0;
    /**
     * Chooses the sort order used both on each load and on tab taps: true sorts by like count,
     * false by creation value.
     */
    Boolean sortByPopular = true;

    SwipeRefreshLayout swipeContainer;
    EditText questionInput;
    TextView questionCount, mostPopularTab, recentlyAskedTab;
    ImageView sendButton;
    ListView questionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_qa);
        showToolbarWithTitleRes(true, true, R.string.pda_panelqa);

        questionInput = (EditText) findViewById(R.id.et_panel_qa);
        questionCount = (TextView) findViewById(R.id.text_question_count);
        mostPopularTab = (TextView) findViewById(R.id.text_most_popular);
        recentlyAskedTab = (TextView) findViewById(R.id.text_recently_asked);
        questionList = (ListView) findViewById(R.id.recycler_view_panelqa);
        sendButton = (ImageView) findViewById(R.id.img_send);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // Sets a Done action and a plain text input class, so the soft keyboard offers Done rather
        // than a newline key.
        questionInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        questionInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

        questionInput.addTextChangedListener(textWatcher);

        mostPopularTab.setOnClickListener(this);
        recentlyAskedTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // load session questions
        requestData(10);
    }

    @Override
    public void onClick(View view) {
        // The one handler serves the send button and both tabs. The activity registers itself on
        // all three in onCreate.
        switch (view.getId()){
            case R.id.img_send:
                // Only a non-empty field sends a post request. An empty field shows the error
                // dialog and makes no request.
                if (questionInput.getText().length() > 0) {
                    // post question
                    requestData(11);

                } else {
                    showErrorDialog(R.string.select_one_question);
                }
                break;

            case R.id.text_most_popular:
                sortByPopular = true;
                selectMostPopularTab();
                // The flag is set before sorting, so sortQuestions picks the comparator for the
                // tab just tapped.
                sortAndNotify();
                break;

            case R.id.text_recently_asked:
                sortByPopular = false;
                selectRecentlyAskedTab();
                sortAndNotify();
                break;
        }
    }

    /**
     * Gives the popular tab the selected background and the recent tab an unselected one.
     * selectRecentlyAskedTab mirrors this with other drawables.
     */
    private void selectMostPopularTab(){
        int paddingLeftPopular = 0;
        int paddingTopPopular = 0;
        int paddingRightPopular = 0;
        int paddingBottomPopular = 0;

        int paddingLeftRecent = 0;
        int paddingTopRecent = 0;
        int paddingRightRecent = 0;
        int paddingBottomRecent = 0;

        // Before Lollipop, setting a background drawable can replace a view's padding with the
        // drawable's own. Both tabs' paddings are saved here and put back after the swap. On newer
        // versions the zeros are never applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            paddingLeftPopular = mostPopularTab.getPaddingLeft();
            paddingTopPopular = mostPopularTab.getPaddingTop();
            paddingRightPopular = mostPopularTab.getPaddingRight();
            paddingBottomPopular = mostPopularTab.getPaddingBottom();

            paddingLeftRecent = recentlyAskedTab.getPaddingLeft();
            paddingTopRecent = recentlyAskedTab.getPaddingTop();
            paddingRightRecent = recentlyAskedTab.getPaddingRight();
            paddingBottomRecent = recentlyAskedTab.getPaddingBottom();
        }

        // setBackground exists only from Jelly Bean (API 16). Older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mostPopularTab.setBackgroundDrawable(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_tab_selected));
            recentlyAskedTab.setBackgroundDrawable(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_mine_unselected));

        } else {
            mostPopularTab.setBackground(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_tab_selected));
            recentlyAskedTab.setBackground(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_mine_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mostPopularTab.setPadding(paddingLeftPopular, paddingTopPopular,
                    paddingRightPopular, paddingBottomPopular);

            recentlyAskedTab.setPadding(paddingLeftRecent, paddingTopRecent,
                    paddingRightRecent, paddingBottomRecent);
        }
    }

    /**
     * Same steps as selectMostPopularTab: save padding, swap backgrounds, restore padding. Here
     * the recent tab gets the selected drawable and the popular tab the left-hand unselected one.
     */
    private void selectRecentlyAskedTab() {
        int paddingLeftPopular = 0;
        int paddingTopPopular = 0;
        int paddingRightPopular = 0;
        int paddingBottomPopular = 0;

        int paddingLeftRecent = 0;
        int paddingTopRecent = 0;
        int paddingRightRecent = 0;
        int paddingBottomRecent = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            paddingLeftPopular = mostPopularTab.getPaddingLeft();
            paddingTopPopular = mostPopularTab.getPaddingTop();
            paddingRightPopular = mostPopularTab.getPaddingRight();
            paddingBottomPopular = mostPopularTab.getPaddingBottom();

            paddingLeftRecent = recentlyAskedTab.getPaddingLeft();
            paddingTopRecent = recentlyAskedTab.getPaddingTop();
            paddingRightRecent = recentlyAskedTab.getPaddingRight();
            paddingBottomRecent = recentlyAskedTab.getPaddingBottom();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            recentlyAskedTab.setBackgroundDrawable(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_mine_selected));
            mostPopularTab.setBackgroundDrawable(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_mine_unselected_left));

        } else {
            recentlyAskedTab.setBackground(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_mine_selected));
            mostPopularTab.setBackground(ContextCompat.getDrawable(PanelQaActivity.this,
                    R.drawable.bg_mine_unselected_left));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mostPopularTab.setPadding(paddingLeftPopular, paddingTopPopular,
                    paddingRightPopular, paddingBottomPopular);

            recentlyAskedTab.setPadding(paddingLeftRecent, paddingTopRecent,
                    paddingRightRecent, paddingBottomRecent);
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against 140 after each edit. For example, typing "hello"
            // shows "5/140".
            questionCount.setText(s.length() + "/140");
        }
    };

    /**
     * Builds the JSON body for the post and like requests. Code 12 sends conference_id, the
     * selected question_id, delegate_id and is_like "1". Any other code sends conference_id,
     * session_id from the intent and delegate_id, and only code 11 adds the typed question.
     * delegate_id falls back to 0 when the preference is missing.
     */
    private String buildRequestBody(int iApiRequestCode) {

        JSONObject inputObj = new JSONObject();

        try {

            inputObj.put("conference_id", "56");

            if (iApiRequestCode == 12){
                inputObj.put("question_id", selectedQuestionId);
                inputObj.put("delegate_id", PrefsUtils.getInt(PanelQaActivity.this,
                        "spf_user_data",
                        "spk_delegate_id", 0));
                inputObj.put("is_like", "1");

            } else {
                // session_id is read from the extras and cast to int. It is added only when
                // getIntent() returns a non-null intent.
                if (getIntent() != null) {
                    inputObj.put("session_id",
                            (int) getIntent().getExtras().get("session_id"));
                }

                inputObj.put("delegate_id", PrefsUtils.getInt(PanelQaActivity.this,
                        "spf_user_data",
                        "spk_delegate_id", 0));

                if (iApiRequestCode == 11) {
                    inputObj.put("question", questionInput.getText());
                }
            }
        } catch (JSONException e) {
            // If a put throws, the exception is printed and the object is still serialised with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }
        return inputObj.toString();
    }

    @Override
    public void requestData(int iApiRequestCode) {
        // When offline, the swipe spinner is stopped here as well. No request is queued, so
        // onResponse would never clear it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title),
                    getResources().getString(R.string.error_internet));
            swipeContainer.setRefreshing(false);
            return;
        }

        showProgressDialog(getResources().getString(R.string.loading));

        switch (iApiRequestCode) {

            case 10: // get session questions
                final int requestCode = iApiRequestCode;
                // Stays 0 unless an intent is present. The value is formatted into the query
                // together with the parsed literal through the api_session_detail resource.
                int sessionId = 0;
                if (getIntent() != null) {
                    sessionId = (int) getIntent().getExtras().get("session_id");
                }

                String params = getString(R.string.api_session_detail,
                        Integer.parseInt("56"), sessionId);
                String url = "https://live.conference-api.example/api/delegate/v7/sessionQuestion?" + params;

                ApiRequest trackSession = new ApiRequest<GetQuestionModel>(url, getApiHeaders(), null,
                        GetQuestionModel.class, new VolleyErrorListener(PanelQaActivity.this,
                        requestCode)) {
                    @Override
                    protected void onSuccess(GetQuestionModel response) {

                        onResponse(true, requestCode, response);

                        if (networkResponse != null && networkResponse.data != null) {
                            String json = new String(networkResponse.data);
                            Log.d(tag, "response: " + json);
                        }
                    }
                };

                RequestManager.addRequest(trackSession);
                break;

            case 11: // post session question
                final int requestPost = iApiRequestCode;

                // The body is built when the request object is created. The question text is
                // therefore taken at the moment of sending, not when the response arrives.
                ApiRequest postQuestion = new ApiRequest<PostQuestionModel>(
                        "https://live.conference-api.example/api/delegate/v7/postSessionQuestion",
                        getApiHeaders(), buildRequestBody(requestPost),
                        PostQuestionModel.class, new VolleyErrorListener(PanelQaActivity.this,
                        requestPost)) {
                    @Override
                    protected void onSuccess(PostQuestionModel response) {
                        onResponse(true, requestPost, response);
                        if (networkResponse != null && networkResponse.data != null) {
                            String json = new String(networkResponse.data);
                            Log.d(tag, "response: " + json);
                        }
                    }
                };

                RequestManager.addRequest(postQuestion);
                break;

            case 12: // like session question
                final int requestLike = iApiRequestCode;

                ApiRequest likeQuestion = new ApiRequest<LikeQuestionModel>(
                        "https://live.conference-api.example/api/delegate/v7/likeSessionQuestion",
                        getApiHeaders(), buildRequestBody(requestLike),
                        LikeQuestionModel.class, new VolleyErrorListener(PanelQaActivity.this,
                        requestLike)) {
                    @Override
                    protected void onSuccess(LikeQuestionModel response) {
                        onResponse(true, requestLike, response);
                        if (networkResponse != null && networkResponse.data != null) {
                            hideProgressDialog();
                            String json = new String(networkResponse.data);
                            Log.d(tag, "response: " + json);
                        }
                    }
                };

                RequestManager.addRequest(likeQuestion);
                break;

        }
    }

    @Override
    public void onResponse(boolean isSuccess, int iApiRequestCode, Object response) {
        // Both loading indicators are cleared before any check. Every outcome, including errors,
        // leaves the screen idle.
        hideProgressDialog();
        swipeContainer.setRefreshing(false);

        // Same order as the other activities: a String failure, then a non-BaseModel result, then
        // a false status. Each stops processing before the per-request switch.
        if (!isSuccess && (response instanceof String)) {
            showRequestFailure();
            return;
        }

        if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
            return;
        }

        if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            handleApiError(response);
            Log.e(tag, "ServiceErr->" + ((BaseModel) response).getMessage());
            return;
        }

        switch (iApiRequestCode) {
            case 10:
                // The model is kept in a field so the tab handlers and the like callback can read
                // its question list later.
                questionData = (GetQuestionModel) response;
                if (!questionData.getResponse().isSuccess()) {
                    showModelError(questionData.getResponse());
                    break;
                }
                // The list is sorted before the adapter is created, so each load shows the order
                // of the current tab.
                reloadQuestions();
                questionAdapter = new QuestionListAdapter(PanelQaActivity.this, questionData.getResponse().getQuestions(),
                        new QuestionListAdapter.OnQuestionLikeListener() {
                            @Override
                            public void onLikeClick(int position) {
                                // The position from the adapter indexes questionData's list. This
                                // list is the same one the adapter was built from and the one that
                                // sorting reorders in place.
                                selectedQuestionId = questionData.getResponse().getQuestions()
                                        .get(position).getId();
                                Log.e(tag, "QuestionID-" + selectedQuestionId);
                                requestData(12);

                            }
                        });
                questionList.setAdapter(questionAdapter);
                break;

            case 11:
                postResult = (PostQuestionModel) response;
                if (!postResult.getResponse().isSuccess()) {
                    showModelError(postResult.getResponse());
                    break;
                }
                // After a successful post, the field is cleared and an alert is shown. The list is
                // not reloaded here, so a pull-to-refresh is needed to fetch it again.
                questionInput.setText("");
                showAlert(getString(R.string.alert_title), getString(R.string.alert_msg));
                break;

            case 12:
                LikeQuestionModel likeResult = (LikeQuestionModel) response;
                if (!likeResult.getResponse().isSuccess()) {
                    showModelError(likeResult.getResponse());
                    break;
                }
                // A successful like loads the questions again. A new adapter is then built with
                // the updated like counts.
                requestData(10);

                break;

        }
    }

    @Override
    public void onRefresh() {
        requestData(10);
    }

    private void reloadQuestions() {
        sortQuestions();
    }

    /**
     * Does nothing before the first successful load or when there are no questions. Otherwise it
     * re-sorts the list in place and tells the adapter to redraw.
     */
    private void sortAndNotify() {
        Log.d(tag, "sortList-->" + sortByPopular);

        if (questionData == null || questionData.getResponse().getQuestions().isEmpty()) {
            return;
        }

        sortQuestions();

        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Collections.sort reorders the list held by questionData directly. Both the adapter and the
     * like callback see the new order without any copy.
     */
    private void sortQuestions() {
        if (questionData == null || questionData.getResponse().getQuestions().isEmpty()) {
            return;
        }

        if (sortByPopular) {
            Collections.sort(questionData.getResponse().getQuestions(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByLikes((SessionQuestion) o1, (SessionQuestion) o2);
                }

                public int compareByLikes(final SessionQuestion s1, final SessionQuestion s2) {

                    final int likes1 = s1.getLikeCount();
                    final int likes2 = s2.getLikeCount();

                    // The arguments are swapped, so the sort is descending by like count. For
                    // example, counts 3, 7 and 1 come out as 7, 3, 1.
                    return Integer.compare(likes2, likes1);
                }
            });
        } else {
            Collections.sort(questionData.getResponse().getQuestions(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreatedAt((SessionQuestion) o1, (SessionQuestion) o2);
                }

                public int compareByCreatedAt(final SessionQuestion s1, final SessionQuestion s2) {

                    final int created1 = s1.getCreatedAt();
                    final int created2 = s2.getCreatedAt();

                    // Also descending, so the larger createdAt value comes first. For example,
                    // 100, 300 and 200 sort to 300, 200, 100.
                    return Integer.compare(created2, created1);

                }
            });
        }
    }
}
