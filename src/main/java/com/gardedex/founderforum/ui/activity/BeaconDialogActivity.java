/*
 * Minimal pop-up activity with no toolbar or network work: onCreate binds the two text views to
 * the intent extras, and OK simply finishes.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardedex.fflondon19.R;

/**
 * Pop-up for a hall beacon: shows the "hall_beacon_title" and "hall_beacon_desc" extras until OK
 * is tapped.
 */
public class BeaconDialogActivity extends FFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_dialog);
        TextView titleText = findViewById(R.id.text_beacon_title);
        TextView descText = findViewById(R.id.text_beacon_desc);
        findViewById(R.id.text_beacon_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra returns null for a missing extra, and setText(null) shows empty text.
        titleText.setText(getIntent().getStringExtra("hall_beacon_title"));
        descText.setText(getIntent().getStringExtra("hall_beacon_desc"));
    }
}
