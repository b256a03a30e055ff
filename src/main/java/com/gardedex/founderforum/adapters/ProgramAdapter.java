/*
 * Lays out schedule sessions as cells whose pixel height is the item's getRating() value and whose
 * width is fixed at _100sdp. Items named like the empty_view string are spacers: their content is
 * hidden but their height is still written. Real sessions pick max lines, text sizes and padding
 * from height thresholds based on _10sdp, _15sdp and _21sdp. Generic sessions get theme-coloured
 * backgrounds, and tapping a cell opens ProgramDetailActivity with its session_id. A null entry
 * only hides the cell.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.ui.activity.ProgramDetailActivity;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {


    private List<ProgramListData> programs;
    private final int spanCount;
    private Context context;

    public ProgramAdapter(List<ProgramListData> programs, Context context, int spanCount) {
        this.programs = programs;
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .session_hall_list_row, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, final int position) {

        if (programs.get(position) != null) {
            // The name is compared, ignoring case, with the empty_view string to detect spacer
            // items.
            if (context.getString(R.string.empty_view).equalsIgnoreCase(programs.get(position).getName())) {
                holder.container.setVisibility(View.GONE);

                holder.containerParams.width = (int) context.getResources().getDimension(R.dimen._100sdp);
                // The spacer keeps the item's height, so the gap stays the same size as the time
                // it covers.
                holder.containerParams.height = (int) programs.get(position).getRating();
                holder.container.setLayoutParams(holder.containerParams);
            } else {
                // lineCount is the height divided by one _15sdp line, truncated. For example, with
                // _15sdp at 30 px and _21sdp at 42 px, a height of 100 gives 3. Since 100 is above
                // 42, the title gets 3 − 1 = 2 lines. A height of 40 gives lineCount 1, so the
                // title falls to one line at the _3sdp size.
                int lineCount = (int) (programs.get(position).getRating()/context.getResources()
                        .getDimension(R.dimen._15sdp));
                if (programs.get(position).getRating() > context.getResources().getDimension(R.dimen._21sdp)) {
                    holder.titleText.setMaxLines((int) (programs.get(position).getRating()
                            /context.getResources().getDimension(R.dimen._15sdp)) - 1);
                } else if(lineCount>3){
                    holder.titleText.setMaxLines(lineCount);
                }else {
                    holder.titleText.setMaxLines(1);
                    holder.titleText.setTextSize(context.getResources().getDimension(R.dimen
                            ._3sdp));
                }
                // The smallest cells get the smallest text. Cells up to _21sdp get the middle
                // size, and larger cells get the layout's sizes and title padding back.
                if(programs.get(position).getRating() <= context.getResources().getDimension(R.dimen._10sdp)) {

                    holder.titleText.setTextSize(context.getResources().getDimension(R.dimen
                            ._2sdp));
                    holder.timeText.setTextSize(context.getResources().getDimension(R.dimen
                            ._1sdp));
                    holder.titleText.setPadding((int) context.getResources().getDimension(R.dimen
                            ._5sdp),0, (int)context.getResources().getDimension(R.dimen
                            ._5sdp), 0);
                    holder.timeText.setPadding((int) context.getResources().getDimension(R.dimen
                            ._5sdp),0, (int)context.getResources().getDimension(R.dimen
                            ._5sdp), 0);
                }else if (programs.get(position).getRating() <= context.getResources().getDimension(R.dimen
                        ._21sdp)) {
                    holder.titleText.setTextSize(context.getResources().getDimension(R.dimen
                            ._3sdp));
                    holder.timeText.setTextSize(context.getResources().getDimension(R.dimen
                            ._2sdp));
                    holder.titleText.setPadding((int)context.getResources().getDimension(R.dimen
                            ._5sdp),0, (int)context.getResources().getDimension(R.dimen
                            ._5sdp), 0);
                    holder.timeText.setPadding((int) context.getResources().getDimension(R.dimen
                            ._5sdp),0, (int)context.getResources().getDimension(R.dimen
                            ._5sdp), 0);
                } else {
                    // The largest cells get fixed sizes in sp, with a small top padding on the
                    // title.
                    holder.titleText.setTextSize(12);
                    holder.timeText.setTextSize(10);
                    holder.titleText.setPadding((int) context.getResources().getDimension(R.dimen
                            ._5sdp), (int) context.getResources().getDimension(R.dimen._2sdp),
                            (int) context.getResources().getDimension(R.dimen._5sdp), 0);
                }
                holder.titleText.setText(programs.get(position).getName());
                holder.timeText.setText(programs.get(position).getTimeLabel());
                holder.container.setVisibility(View.VISIBLE);

                // getRating() is used as the cell height in pixels, truncated to an int.
                holder.containerParams.height = (int) programs.get(position).getRating();
                // A flag of 1 gives a theme-coloured cell with a black title and white time.
                // Anything else gives a white cell with a black title and theme-coloured time.
                if (programs.get(position).getIsGenericSession() == 1) {
                    holder.titleText.setBackgroundColor(context.getResources().getColor(R.color
                            .theme_color));
                    holder.timeText.setBackgroundColor(context.getResources().getColor(R.color
                            .theme_color));
                    holder.container.setBackgroundColor(context.getResources().getColor(R.color
                            .theme_color));
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.titleText.setBackgroundColor(context.getResources().getColor(R.color
                            .white));
                    holder.timeText.setBackgroundColor(context.getResources().getColor(R.color
                            .white));
                    holder.container.setBackgroundColor(context.getResources().getColor(R.color
                            .white));
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.timeText.setTextColor(context.getResources().getColor(R.color
                            .theme_color));
                }
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read at click time using the position bound here.
                        Intent intent = new Intent(context, ProgramDetailActivity.class);
                        intent.putExtra("session_id", programs.get(position).getSessionId());
                        context.startActivity(intent);
                    }
                });

                // Width and height are both written before the params are applied, in one
                // setLayoutParams call.
                holder.containerParams.width = (int) context.getResources().getDimension(R.dimen._100sdp);
                holder.container.setLayoutParams(holder.containerParams);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if(programs==null){
            return 0;
        }else {
            return programs.size();
        }
    }


    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, timeText;
        private FrameLayout container;
        private RecyclerView.LayoutParams containerParams;
        private View divider;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_session_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_session_time);
            container = (FrameLayout) itemView.findViewById(R.id.ll_session_item);
            // The params are taken once per holder and changed on every bind. The cast requires
            // the container to be the item's root view, whose params come from RecyclerView.
            containerParams = (RecyclerView.LayoutParams) container.getLayoutParams();
            divider = itemView.findViewById(R.id.line);
        }
    }
}
