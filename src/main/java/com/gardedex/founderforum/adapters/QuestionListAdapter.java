/*
 * Feeds a ListView with session questions, each row showing the question text, its like count and
 * a like icon. A tap on the icon of a question not yet liked reports its position through
 * OnQuestionLikeListener. Liked questions show the selected icon and take no tap.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.get_session_question.SessionQuestion;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

    private Context context;
    private List<SessionQuestion> questions;
    private LayoutInflater inflater;
    private final OnQuestionLikeListener listener;

    public interface OnQuestionLikeListener {
        void onLikeClick(int position);
    }

    public QuestionListAdapter(Context context, List<SessionQuestion> questions, OnQuestionLikeListener listener) {
        this.context = context;
        this.questions = questions;
        this.listener = listener;
        // Taken from the system service once and reused for every row.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int adapterPosition) {
        return adapterPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no icon or click
        // listener carries over from an earlier question.
        View rowView = inflater.inflate(R.layout.question_list_row, null);
        TextView questionText = (TextView) rowView.findViewById(R.id.text_question);
        TextView questionLikeText = (TextView) rowView.findViewById(R.id.text_question_like_count);
        ImageView questionLikeImage = (ImageView) rowView.findViewById(R.id.image_question_like);
        questionText.setText(questions.get(position).getQuestion());
        questionLikeText.setText(String.valueOf(questions.get(position).getLikeCount()));
        // Only unliked questions get a click listener, so a row drawn as liked never reports a
        // like.
        if (questions.get(position).isLiked()) {
            questionLikeImage.setImageResource(R.drawable.like_selected);
        } else {
            questionLikeImage.setImageResource(R.drawable.like);
            questionLikeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLikeClick(position);
                }
            });
        }

        return rowView;
    }
}
