/*
 * Shows the title, description and image of one of three venues, chosen by comparing the key_msg
 * intent extra with each venue's title string, ignoring case.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;

public class VillaAlbaniActivity extends FFBaseActivity {

    String tag = this.getClass().getSimpleName();

    private TextView titleView;
    private TextView descView;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villa_albani);
        showToolbarWithTitle(true, true, "");

        titleView = findViewById(R.id.text_sponsor_detail_title);
        descView = findViewById(R.id.text_sponsor_detail_desc);
        imageView = findViewById(R.id.image_sponsor_detail_icon);

        // Without extras, or with a key_msg matching none of the three titles, the views keep what
        // the layout gives them.
        if (getIntent().getExtras() != null) {
            String keyMsg = getIntent().getExtras().getString("key_msg");

            if (keyMsg.equalsIgnoreCase(getString(R.string.villa_albani_title))) {
                titleView.setText(getString(R.string.villa_albani_title));
                descView.setText(getString(R.string.villa_abani_text));
                // Picasso decodes the bundled drawable and sets it on the image view
                // asynchronously.
                Picasso.with(this).load(R.drawable.villa_albani).into(imageView);
            } else
                if (keyMsg.equalsIgnoreCase(getString(R.string.villa_aurelia_title))) {
                titleView.setText(getString(R.string.villa_aurelia_title));
                descView.setText(getString(R.string.villa_aurelia_text));
                Picasso.with(this).load(R.drawable.villa_aurelia).into(imageView);
            }
            else
                if (keyMsg.equalsIgnoreCase(getString(R.string.la_macchia_title))) {
                titleView.setText(getString(R.string.la_macchia_title));
                descView.setText(getString(R.string.la_macchia_text));
                Picasso.with(this).load(R.drawable.la_macchia).into(imageView);
            }
        }
    }
}
