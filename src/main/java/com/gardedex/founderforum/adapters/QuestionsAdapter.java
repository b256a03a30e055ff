/*
 * Shows speakers as fragment_questions rows with name, designation, description and photo, and
 * opens a tapped speaker through the hosting ProgramDetailActivity. Photos load through Picasso. A
 * speaker without an image URL gets the bundled user_profile drawable, which is also the
 * placeholder and error image for remote loads. Taps do nothing when the Context is not a
 * ProgramDetailActivity.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_details.Speaker;
import com.gardedex.founderforum.ui.activity.ProgramDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {
    String tag = this.getClass().getSimpleName();
    /**
     * The constructor replaces this empty initial list with the caller's list, which is shared
     * rather than copied.
     */
    List<Speaker> questions = new ArrayList<>();
    Context context;

    public QuestionsAdapter(Context context, List<Speaker> items) {
        this.context = context;
        questions = items;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_questions, parent, false);
        return new QuestionViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        final Speaker question = questions.get(position);
        holder.questionTitle.setText(question.getName());
        holder.questionDesignation.setText(question.getDesignation());
        holder.questionDescription.setText(questions.get(position).getDescription());
        // Loading the default drawable through Picasso also replaces any pending request on this
        // recycled ImageView, so an earlier speaker's photo cannot land in it later.
        if (!StringUtils.isNullOrEmpty(question.getImage())) {
            Picasso.with(context).load(question.getImage())
                    .error(R.drawable.user_profile)
                    .placeholder(R.drawable.user_profile)
                    .into(holder.questionImage);
        } else {
            Picasso.with(context).load(R.drawable.user_profile)
                    .into(holder.questionImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a ProgramDetailActivity host handles taps, receiving the Speaker at the
                // position captured at bind; from any other Context the tap is ignored.
                if (context instanceof ProgramDetailActivity) {
                    ((ProgramDetailActivity) context).openSpeaker(questions.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * The view ids come from the fragment_questions layout, and the photo view is img_hunt.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionTitle;
        public TextView questionDesignation;
        public TextView questionDescription;
        public ImageView questionImage;

        public QuestionViewHolder(View v) {
            super(v);
            questionTitle = (TextView) v.findViewById(R.id.text_question_title);
            questionDesignation = (TextView) v.findViewById(R.id.text_question_designation);
            questionDescription = (TextView) v.findViewById(R.id.text_question_desc);
            questionImage = (ImageView) v.findViewById(R.id.img_hunt);
        }
    }
}
