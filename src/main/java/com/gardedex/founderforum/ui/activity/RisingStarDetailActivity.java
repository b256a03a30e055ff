/*
 * Shows one rising-star entry passed in the launching intent under "sponsor_data": its name,
 * scrollable description, logo, location, and optional website and document buttons. onCreate
 * shows or hides each button from the entry's data and records which are present. It then reads
 * the screen width and sizes the visible buttons by how many the bottom container shows. onClick
 * opens the website in WebViewActivity or the attachment in ViewAbstractForSessionActivity.
 * Without the extra, the views stay unpopulated.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.rising_star_list.SponsorListData;
import com.gardedex.founderforum.utils.ViewListUtils;

public class RisingStarDetailActivity extends FFBaseActivity implements View.OnClickListener {
    private SponsorListData sponsor;
    private TextView viewDocumentButton, websiteButton;
    /**
     * hasWebsite and hasDocument mirror the visibility chosen in onCreate; layoutButtons reads
     * them to decide which buttons to resize.
     */
    private boolean hasWebsite;
    private boolean hasDocument;
    String tag = getClass().getSimpleName();
    /**
     * Pixel width set by readScreenWidth; it is 0 until that runs, so it must be read before
     * layoutButtons.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rising_star_detail);
        showToolbarWithTitle(true, true, "");
        RelativeLayout buttonContainer = (RelativeLayout) findViewById(R.id.ll_bottom);
        TextView titleText = (TextView) findViewById(R.id.text_sponsor_detail_title);
        TextView descriptionText = (TextView) findViewById(R.id.text_sponsor_detail_desc);
        viewDocumentButton = (TextView) findViewById(R.id.text_view_dcmnt);
        websiteButton = (TextView) findViewById(R.id.btn_sponsor_visit_website);
        TextView labelLocation = (TextView)findViewById(R.id.text_booth_no);
        ImageView sponsorLogo = (ImageView) findViewById(R.id.image_sponsor_detail_icon);

        websiteButton.setOnClickListener(this);
        viewDocumentButton.setOnClickListener(this);
        // Lets a long description scroll inside its own TextView instead of growing the layout.
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        sponsor = getIntent().getParcelableExtra("sponsor_data");
        if (sponsor != null) {
            titleText.setText(sponsor.getSponsorName());
            descriptionText.setText(sponsor.getSponsorDesc());
            if (!StringUtils.isEmpty(sponsor.getSponsorWebsite())) {
                websiteButton.setVisibility(View.VISIBLE);
                hasWebsite = true;
            } else {
                websiteButton.setVisibility(View.GONE);
                hasWebsite = false;
            }
            // With no logo URL, the loading drawable is loaded directly, so the view always shows
            // an image. With a URL, the same drawable covers both loading and failure.
            if(!StringUtils.isEmpty(sponsor.getSponsorLogo())) {
                Picasso.with(this).load(sponsor.getSponsorLogo())
                        .error(R.drawable.ic_loading)
                        .placeholder(R.drawable.ic_loading)
                        .into(sponsorLogo);
            }else{
                Picasso.with(this).load(R.drawable.ic_loading)
                        .into(sponsorLogo);
            }
            // Any positive attachment count shows the document button.
            if (sponsor.getHasAttachment() > 0) {
                viewDocumentButton.setVisibility(View.VISIBLE);
                hasDocument = true;
            } else {
                viewDocumentButton.setVisibility(View.GONE);
                hasDocument = false;
            }
            // Must come before layoutButtons, which divides this width.
            readScreenWidth(this);
            // Counts the container's visible children after the toggles above. With 2, the buttons
            // share the row; with 1, the remaining button takes the full width; with 0, nothing is
            // resized. Example: a 1080 px screen gives each of two buttons (int)(1080 / 2.2) = 490
            // px.
            if (ViewListUtils.countVisibleChildren(buttonContainer) == 2) {
                layoutButtons(2);
            } else if (ViewListUtils.countVisibleChildren(buttonContainer) == 1) {
                layoutButtons(1);
            }
            // The text is set below whether or not the label is shown; only a non-empty hall
            // detail makes it visible.
            labelLocation.setVisibility(StringUtils.isEmpty(sponsor.getHallDetail())? View.GONE:View.VISIBLE);
            labelLocation.setText(String.format("Location: %s", sponsor.getHallDetail()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sponsor_visit_website:
                Intent intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("web_view_url",sponsor.getSponsorWebsite());
                startActivity(intent);
                break;
            case R.id.text_view_dcmnt:
                Intent docIntent=new Intent(this,ViewAbstractForSessionActivity.class);
                // The document screen receives the entry's id under "demo_id" together with entity
                // type 1.
                docIntent.putExtra("demo_id",sponsor.getId());
                docIntent.putExtra("entity_type",1);
                startActivity(docIntent);
                break;
        }
    }

    /**
     * Sets only the widths of buttons that are present, so a hidden button keeps its width. The
     * 2.2 divisor leaves a gap between two buttons: 2 × 490 = 980 of 1080 px.
     */
    private void layoutButtons(int count) {
        if (hasWebsite && count == 2) {
            websiteButton.setWidth((int) (screenWidth / 2.2));
        } else if (hasWebsite && count == 1) {
            websiteButton.setWidth(screenWidth);
        }
        if (hasDocument && count == 2) {
            viewDocumentButton.setWidth((int) (screenWidth / 2.2));
        } else if (hasDocument && count == 1) {
            viewDocumentButton.setWidth(screenWidth);
        }
    }

    /**
     * Reads the default display's metrics. Only the width is kept; the height is used only for the
     * log line.
     */
    private void readScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert (wm != null);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Log.d(tag, "getScreenResolution--->>" + screenWidth + "--" + screenHeight);
    }
}
