/*
 * Shows each poll in a recycler row either as a radio group for voting or as a stack of result
 * bars, chosen per poll in bindPollViewHolder. Choices made in the radio groups are gathered in
 * the public answers list, which holds at most one PollVote per poll id and is updated by the
 * check listener whenever a selection changes. The inflater saved when a holder is created is
 * reused by the results branch of binding, so a holder must be created before any row is bound.
 * Margin and padding sizes are read from dimension resources once, in the constructor.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.voting.PollVote;
import com.gardedex.founderforum.models.poll_list.Poll;
import com.gardedex.founderforum.models.poll_list.PollOption;

import java.util.ArrayList;
import java.util.List;

public class PollListAdapter extends RecyclerView.Adapter {
    private String tag = this.getClass().getSimpleName();
    private List<Poll> polls = new ArrayList<>();
    private Context context;
    private final PollClickListener listener;
    /**
     * Whole-pixel sizes: the horizontal value is the side margin of each radio button and the side
     * padding of each vote bar, and the vertical value is the top and bottom padding of each vote
     * bar.
     */
    private int horizontalMarginPx, verticalPaddingPx;

    /**
     * Collected votes, read from outside through this public field; each entry pairs a poll id
     * with the checked option id, both as strings, and a later check on the same poll overwrites
     * the earlier option instead of adding a second entry.
     */
    public List<PollVote> answers = new ArrayList<>();
    /**
     * Stays null until createPollViewHolder runs; the results branch of bindPollViewHolder
     * inflates its vote bars with it.
     */
    private LayoutInflater inflater;


    public interface PollClickListener {
    }

    /**
     * Keeps the caller's list itself, replacing the empty one from the field initializer, so
     * getItemCount and binding see whatever the caller later puts in it.
     */
    public PollListAdapter(Context context, List<Poll> polls, PollClickListener listener) {
        this.context = context;
        this.polls = polls;
        this.listener = listener;

        // getDimensionPixelOffset truncates the scaled dimension to a whole number of pixels.
        horizontalMarginPx = this.context.getResources().getDimensionPixelOffset(R.dimen._15sdp);
        verticalPaddingPx = this.context.getResources().getDimensionPixelOffset(R.dimen._3sdp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPollViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPollViewHolder((PollViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    public PollViewHolder createPollViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.poll_list_row, parent, false);
        return new PollViewHolder(v);
    }

    public void bindPollViewHolder(PollViewHolder holder, int position) {
        final Poll poll = polls.get(position);
        holder.questionView.setText(poll.getQuestion());

        // Options are shown only when the status is 1 and the delegate has not voted; every other combination shows
        // results.
        if ((poll.getStatus() == 1) && !poll.getDelegateVoted()) {
            holder.optionsGroup.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            holder.voteBarContainer.setVisibility(View.GONE);
            // Recycled holders keep old radio buttons, so they are removed before the options are
            // added again. The previous poll's listener goes first, so clearing the check does not
            // record -1 as that poll's answer.
            holder.optionsGroup.setOnCheckedChangeListener(null);
            holder.optionsGroup.removeAllViews();
            holder.optionsGroup.clearCheck();

            List<PollOption> options = poll.getOptions();
            for (PollOption optionData : options) {
                RadioButton radioButton = new RadioButton(context);
                // The option id doubles as the view id, so the checkedId passed to the listener
                // below is the chosen option's id.
                radioButton.setId(optionData.getOptionId());
                radioButton.setText(optionData.getOption());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(horizontalMarginPx, 0, horizontalMarginPx, 0);
                radioButton.setLayoutParams(params);
                holder.optionsGroup.addView(radioButton);
            }

            // The listener captures this row's final poll variable, and a later rebind of the
            // holder replaces the listener along with the poll.
            holder.optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    Log.d(tag, "radio btn id --> " + checkedId);

                    // Looks for an existing vote for this poll by comparing ids as strings without
                    // regard to case; for example, checking option 7 and then option 9 on poll 4
                    // leaves one entry with poll "4" and option "9".
                    boolean alreadyAnswered = false;
                    for (PollVote pollAnswer : answers) {
                        if (pollAnswer.getPollId().equalsIgnoreCase(String.valueOf(poll.getPollId()))) {
                            pollAnswer.setOptionId(String.valueOf(checkedId));
                            alreadyAnswered = true;
                            break;
                        }
                    }
                    if (!alreadyAnswered) {
                        PollVote pollVote = new PollVote();
                        pollVote.setPollId(String.valueOf(poll.getPollId()));
                        pollVote.setOptionId(String.valueOf(checkedId));
                        answers.add(pollVote);
                    }
                }
            });
        } else {
            holder.optionsGroup.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.voteBarContainer.setVisibility(View.VISIBLE);
            holder.titleView.setText(poll.getTitle());

            // Clears the bars of whatever poll this holder showed before, so each bind starts from
            // an empty container.
            holder.voteBarContainer.removeAllViews();

            int optionNumber = 1;
            for (PollOption option : poll.getOptions()) {

                // Inflated without a parent, so the root layout parameters of this layout are not
                // applied; the container's defaults are used when it is added.
                View voteBarLayout = inflater.inflate(R.layout.layout_vote_bar, null);
                TextView voteBarText = (TextView) voteBarLayout.findViewById(R.id.text_vote_bar);
                voteBarText.setText(option.getOption());
                TextRoundCornerProgressBar voteProgressBar = (TextRoundCornerProgressBar) voteBarLayout.findViewById(R.id.vote_progress_bar);
                // Max is the poll's total and progress is the option's own count, so the filled
                // share of the bar is that option's share of all votes.
                voteProgressBar.setMax(poll.getTotalVotes());
                voteProgressBar.setProgress(option.getVotes());
                // Integer percentage, truncated: 1 of 3 votes gives 33. If the total is 0, the float
                // division yields NaN or infinity and the cast gives 0 or Integer.MAX_VALUE.
                int votePercentage = (int) ((float) option.getVotes() / poll.getTotalVotes() * 100);
                // An option whose share truncates to 0 percent gets an empty label rather than
                // "0%".
                if (votePercentage > 0) {
                    voteProgressBar.setProgressText(votePercentage + "%");
                } else {
                    voteProgressBar.setProgressText("");
                }

                voteBarLayout.setPadding(horizontalMarginPx, verticalPaddingPx, horizontalMarginPx, verticalPaddingPx);
                holder.voteBarContainer.addView(voteBarLayout);
                optionNumber++;
            }
        }
    }

    /**
     * Looks up the row's four child views once per holder; binding toggles between the radio group
     * and the title with vote bars.
     */
    public class PollViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, questionView;
        public RadioGroup optionsGroup;
        public LinearLayout voteBarContainer;

        public PollViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_vote_status_title);
            questionView = (TextView) itemView.findViewById(R.id.text_que);
            optionsGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
            voteBarContainer = (LinearLayout) itemView.findViewById(R.id.layout_votebar);
        }
    }

}
