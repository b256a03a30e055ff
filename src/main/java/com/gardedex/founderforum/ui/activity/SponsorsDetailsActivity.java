/*
 * Shows one sponsor received as the parcelable extra sponsor_data: name, description (or a no-data
 * message), logo, an optional bottom image and booth details. Each optional field controls its own
 * view's visibility. The website button opens WebViewActivity with the sponsor's site. The
 * document button opens ViewAbstractForSessionActivity with the sponsor id and entity_type 2.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;

public class SponsorsDetailsActivity extends FFBaseActivity implements View.OnClickListener {

    private TextView btnViewDoc;
    private TextView titleView;
    private TextView descView;
    private TextView btnvisitWebsite;
    private ImageView iconView;
    private TextView boothView;
    private ImageView bottomImage;
    /**
     * Stays null when the extra is missing. In that case every view keeps its layout defaults.
     */
    private SponsorListData sponsor;

    String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sponsors_detail);
        showToolbarWithTitle(true, true, "");

        titleView = (TextView) findViewById(R.id.text_sponsor_detail_title);
        descView = (TextView) findViewById(R.id.text_sponsor_detail_desc);
        btnViewDoc = (TextView) findViewById(R.id.btn_spsr_view_dcmnt);
        iconView = (ImageView) findViewById(R.id.image_sponsor_detail_icon);
        btnvisitWebsite = (TextView) findViewById(R.id.btn_sponsor_visit_website);
        boothView = (TextView) findViewById(R.id.text_booth_no);
        bottomImage = (ImageView) findViewById(R.id.spnsr_img_bttm);

        // Lets a long description scroll inside its own TextView.
        descView.setMovementMethod(new ScrollingMovementMethod());

        sponsor = getIntent().getParcelableExtra("sponsor_data");

        if (sponsor != null) {
            titleView.setText(sponsor.getSponsorName());

            if (!StringUtils.isNullOrEmpty(sponsor.getSponsorDescription())) {
                // Real text is left-aligned, while the no-data placeholder is centred.
                descView.setGravity(Gravity.LEFT);
                descView.setText(sponsor.getSponsorDescription());
            } else {
                descView.setGravity(Gravity.CENTER);
                descView.setText(getString(R.string.no_data_found));
            }

            if (!StringUtils.isNullOrEmpty(sponsor.getSponsorWebsite()))
                btnvisitWebsite.setVisibility(View.VISIBLE);
            else
                btnvisitWebsite.setVisibility(View.GONE);

            // The loading drawable serves as both placeholder and error image. Without a logo URL,
            // the same drawable is loaded directly.
            if (!StringUtils.isNullOrEmpty(sponsor.getSponsorLogo())) {
                Picasso.with(this).load(sponsor.getSponsorLogo())
                        .error(R.drawable.ic_loading)
                        .placeholder(R.drawable.ic_loading)
                        .into(iconView);
            } else {
                Picasso.with(this).load(R.drawable.ic_loading)
                        .into(iconView);
            }


            // The bottom image is hidden when there is no image URL.
            if (sponsor.getImage() != null && sponsor.getImage().length() > 0) {
                Picasso.with(this).load(sponsor.getImage()).error(R.drawable.ic_loading).placeholder(R.drawable.ic_loading).into(bottomImage);
            } else {
                bottomImage.setVisibility(View.GONE);
            }


            // This code only ever shows the document button; when there is no attachment it keeps
            // whatever visibility the layout gives it.
            if (sponsor.getHasAttachment() > 0) {
                btnViewDoc.setVisibility(View.VISIBLE);
            }

            // The booth text is set even when it is hidden.
            boothView.setVisibility(StringUtils.isNullOrEmpty(sponsor.getSponsorHallDetail()) ? View.GONE : View.VISIBLE);
            boothView.setText(sponsor.getSponsorHallDetail());
        }

        btnvisitWebsite.setOnClickListener(this);
        btnViewDoc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler, which tells them apart by view id.
        switch (view.getId()) {

            case R.id.btn_sponsor_visit_website:
                Intent intentProfile = new Intent(this, WebViewActivity.class);
                intentProfile.putExtra("web_view_url", sponsor.getSponsorWebsite());
                startActivity(intentProfile);
                break;

            case R.id.btn_spsr_view_dcmnt:
                final Intent i = new Intent(this, ViewAbstractForSessionActivity.class);
                i.putExtra("demo_id", sponsor.getSponsorId());
                i.putExtra("entity_type", 2);
                startActivity(i);
                break;

        }
    }
}
