/*
 * Shows the slot list from the launching intent in a RecyclerView through LocationTimeSlotAdapter
 * and, when Done is tapped, returns it as the activity result. The slots field is both the list
 * handed to the adapter and the list copied into the result, so the Slot objects go back in
 * whatever state they hold at that moment.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.LocationTimeSlotAdapter;
import com.gardedex.founderforum.models.suggest_meeting.Slot;

import java.util.ArrayList;

/**
 * Picker for up to three location time slots. The "location_time_data" extra holds the location
 * headers and slots; Done hands the same list back under that key, with the chosen slots selected.
 */
public class MeetingLocationTimeSlotsActivity extends FFBaseActivity {

    private ArrayList<Slot> slots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_location_time_slots);
        showToolbarWithTitleRes(true, true, R.string.select_meeting_location);

        // A missing extra leaves slots null; an empty list takes its place so the adapter and the
        // Done handler need no null checks, and Done then returns an empty list.
        slots = getIntent().getParcelableArrayListExtra("location_time_data");
        if (slots == null) {
            slots = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_location_time_slots);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LocationTimeSlotAdapter(slots, this));

        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // A new ArrayList holding the same Slot objects is returned under the key the
                // caller used to send them.
                data.putParcelableArrayListExtra("location_time_data", new ArrayList<>(slots));
                // Done is the only path that sets RESULT_OK; leaving with back keeps the default
                // canceled result with no data.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
