/*
 * Builds the survey form at runtime and submits it. When showSurvey receives survey data, it adds
 * a question TextView and then an answer view for each question into the container, and reveals
 * Submit. questions and answerViews are filled together, and onClick relies on their matching
 * indexes to pair each answer with its question id. Submit turns the answers into a JSON object
 * and passes its string to presenter.saveSurvey, but one blank answer stops the submission with a
 * dialog. showMessage closes the screen once the user taps OK.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.callbacks.survey.SurveyContract;
import com.gardedex.founderforum.callbacks.survey.SurveyPresenterImpl;
import com.gardedex.founderforum.models.survey.SurveyData;
import com.gardedex.founderforum.models.survey.SurveyQuestion;
import com.gardedex.founderforum.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conference survey: one answer per question, picked from its options or typed when it has
 * none. Submit sends all answers once every question is answered.
 */
public class SurveyActivity extends FFBaseActivity implements SurveyContract.SurveyScreen, View.OnClickListener {

    private SurveyPresenterImpl presenter;
    private LinearLayout container;
    private TextView submitButton;
    private List<SurveyQuestion> questions = new ArrayList<>();
    /** One answer view per question, in the same order: a RadioGroup or an EditText. */
    private List<View> answerViews = new ArrayList<>();

    @Override
    public void setPresenter(BasePresenter payload) {
        // The cast ties this screen to SurveyPresenterImpl; any other BasePresenter throws
        // ClassCastException here.
        presenter = (SurveyPresenterImpl) payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_register layout; this screen only needs its layout_container and
        // btn_submit views.
        setContentView(R.layout.activity_register);
        showToolbarWithTitleRes(true, true, R.string.f_factor);
        container = findViewById(R.id.layout_container);
        submitButton = findViewById(R.id.btn_submit);
        // Submit stays hidden until showSurvey has built at least one question, so it cannot be
        // tapped before the answer views exist.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);

        // the presenter registers itself through setPresenter
        new SurveyPresenterImpl(this, this);
        // This call must come after the constructor call above, because until then presenter is
        // still null.
        presenter.loadSurvey();
    }

    @Override
    public void showSurvey(SurveyData data, String status) {
        // Clearing both the views and answerViews makes a repeated call rebuild the form instead
        // of appending to it, and keeps answerViews index-aligned with questions.
        container.removeAllViews();
        answerViews.clear();
        // Null data and a null question list both become an empty list, which shows status as a
        // message and closes the screen once acknowledged.
        questions = data == null || data.getQuestions() == null ? new ArrayList<SurveyQuestion>() : data.getQuestions();
        if (questions.isEmpty()) {
            showMessage(status);
            return;
        }
        for (SurveyQuestion question : questions) {
            TextView questionText = new TextView(this);
            questionText.setText(question.getQuestion());
            questionText.setTextColor(getResources().getColor(R.color.white));
            questionText.setPadding(0, 24, 0, 8);
            container.addView(questionText);

            View answerView;
            // A question with at least one option gets single-choice radio buttons; null or empty
            // options fall back to a free-text EditText.
            if (question.getOptions() != null && !question.getOptions().isEmpty()) {
                RadioGroup group = new RadioGroup(this);
                for (String option : question.getOptions()) {
                    // The buttons get no ids of their own; RadioGroup generates them as they are
                    // added, and getAnswer relies on those ids to find the checked button.
                    RadioButton button = new RadioButton(this);
                    button.setText(option);
                    button.setTextColor(getResources().getColor(R.color.white));
                    group.addView(button);
                }
                answerView = group;
            } else {
                answerView = new EditText(this);
                answerView.setBackgroundColor(getResources().getColor(R.color.white));
                answerView.setPadding(20, 20, 20, 20);
            }
            container.addView(answerView);
            answerViews.add(answerView);
        }
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        AppUtils.showOkDialog(this, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            JSONArray answers = new JSONArray();
            try {
                // Questions are walked by index and answerViews is read at the same index, so
                // answers go out in question order; two questions give two objects, each holding
                // question_id and answer.
                for (int i = 0; i < questions.size(); i++) {
                    String answer = getAnswer(answerViews.get(i));
                    // The first blank answer aborts the whole submission, so nothing is sent and
                    // the partly built array is dropped. A radio answer is blank when nothing is
                    // checked, a text answer when only whitespace was typed.
                    if (StringUtils.isNullOrEmpty(answer)) {
                        showMessageDialog("Please answer every question.");
                        return;
                    }
                    JSONObject item = new JSONObject();
                    item.put("question_id", questions.get(i).getId());
                    item.put("answer", answer);
                    answers.put(item);
                }
                JSONObject payload = new JSONObject();
                payload.put("answers", answers);
                // The body has the form {"answers":[{"question_id":…,"answer":"…"}]}.
                presenter.saveSurvey(payload.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text of the checked radio button, or "" when none is checked
     * (getCheckedRadioButtonId gives -1 and findViewById finds nothing). Otherwise it returns the
     * trimmed EditText text. Radio text is not trimmed, and any other view type fails the EditText
     * cast.
     */
    private String getAnswer(View answerView) {
        if (answerView instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) answerView;
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            return checked == null ? "" : ((RadioButton) checked).getText().toString();
        }
        return ((EditText) answerView).getText().toString().trim();
    }
}
