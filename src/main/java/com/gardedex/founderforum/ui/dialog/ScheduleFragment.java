/*
 * Shows one program entry: its name, day label, location, speaker name and a count of extra
 * speakers. The view is built once and returned again on later onCreateView calls. The constructor
 * takes the list and an index, and also writes the chosen program as JSON into the arguments so a
 * fragment recreated by the system can rebuild it.
 */
package com.gardedex.founderforum.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public class ScheduleFragment extends Fragment {

    TextView titleText, timeText, speakerText, speakerCountText, placeText;
    String logTag = this.getClass().getSimpleName();
    View rootView = null;
    Context context;
    /**
     * Index into programs. The constructor's Bundle holds only programs.get(position), so the
     * index must be valid there or get throws IndexOutOfBoundsException.
     */
    int position;
    List<ProgramListData> programs;

    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * A non-default constructor is lost when the system recreates the fragment. After recreation,
     * context and programs are null and position is 0, so the shown program is also kept in the
     * arguments, which the system hands back.
     */
    @SuppressLint("ValidFragment")
    public ScheduleFragment(Context context, int position, List<ProgramListData> programs) {
        this.context = context;
        this.position = position;
        this.programs = programs;
        Bundle arguments = new Bundle();
        arguments.putString("program", new Gson().toJson(programs.get(position)));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens only on the first call. Later calls return the cached view unchanged,
        // even if programs or position changed.
        if (rootView == null) {
            if (programs == null) {
                // Rebuilds an immutable one-element list from the JSON stored in the arguments, so
                // index 0 is the only valid position on this path.
                programs = Collections.singletonList(new Gson().fromJson(getArguments().getString("program"), ProgramListData.class));
            }
            rootView = inflater.inflate(R.layout.fragment_schedule, null);

            titleText = rootView.findViewById(R.id.text_event_title);
            timeText = rootView.findViewById(R.id.text_event_time);
            speakerText = rootView.findViewById(R.id.text_event_speaker);
            speakerCountText = rootView.findViewById(R.id.text_event_speaker_count);
            placeText = rootView.findViewById(R.id.text_event_place);

            titleText.setText(programs.get(position).getName());
            timeText.setText(programs.get(position).getDayLabel());
            placeText.setText(programs.get(position).getLocation());
            Log.d(logTag, "Speaker Data --> " + programs.get(position).getSpeakerCount() + " -- " + programs.get(position).getSpeakerName());
            // Example: a speaker count of 3 shows " + 2" beside the first speaker's name. A count
            // of 1 or less hides the extra-speaker label.
            if (programs.get(position).getSpeakerCount() > 1) {
                speakerCountText.setVisibility(View.VISIBLE);
                int countInteger = programs.get(position).getSpeakerCount() - 1;
                speakerCountText.setText(" + " + countInteger);
            } else speakerCountText.setVisibility(View.GONE);
            speakerText.setText(programs.get(position).getSpeakerName());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(logTag, "on Schedule click --> ");
                }
            });
        }
        return rootView;
    }
}
