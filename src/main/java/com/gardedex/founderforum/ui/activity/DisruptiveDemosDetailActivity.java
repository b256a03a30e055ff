/*
 * Shows one disruptive demo taken from the sponsor_data extra: name, description, location text,
 * image and the website button are filled in at once. onCreate then requests the demo detail
 * (action 32); onResponse stores it in sponsorListModel, and showDetailButtons sets the location
 * and document buttons from it. The hasWebsite, hasLocation and hasDocument flags, together with
 * the screen width from readScreenResolution, drive adjustButtonWidths, which resizes the flagged
 * buttons to share the bottom row. onClick opens the website, the location map from the stored
 * detail response, or the demo's documents.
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

import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.disruptive_demos_detail.SponsorListModel;
import com.gardedex.founderforum.models.disruptive_demos_list.SponsorListData;
import com.gardedex.founderforum.utils.ViewListUtils;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class DisruptiveDemosDetailActivity extends FFBaseActivity implements View.OnClickListener {

    private TextView visitWebsiteButton;
    /**
     * Null until action 32 succeeds; the location map click reads from it.
     */
    private SponsorListModel sponsorListModel;
    /**
     * Read from the intent in onCreate and used without null checks, so the sponsor_data extra is
     * required.
     */
    private SponsorListData sponsorData;
    String logTag = this.getClass().getSimpleName();
    private TextView locationMapButton;
    private TextView documentButton;
    private RelativeLayout bottomLayout;
    /**
     * Pixel width, set by readScreenResolution just before the button widths are computed.
     */
    private int screenWidth;
    /**
     * These flags, not the views' current visibility, decide which buttons adjustButtonWidths
     * resizes.
     */
    private boolean hasLocation = false, hasDocument, hasWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rising_star_detail);

        showToolbarWithTitle(true, true, "");

        bottomLayout = (RelativeLayout) findViewById(R.id.ll_bottom);

        TextView detailTitle = (TextView) findViewById(R.id.text_sponsor_detail_title);
        TextView detailDesc = (TextView) findViewById(R.id.text_sponsor_detail_desc);
        TextView boothNo = (TextView) findViewById(R.id.text_booth_no);
        ImageView detailImage = (ImageView) findViewById(R.id.image_sponsor_detail_icon);
        visitWebsiteButton = (TextView) findViewById(R.id.btn_sponsor_visit_website);
        locationMapButton = (TextView) findViewById(R.id.btn_location_map);
        documentButton = (TextView) findViewById(R.id.text_view_dcmnt);

        visitWebsiteButton.setOnClickListener(this);
        locationMapButton.setOnClickListener(this);
        documentButton.setOnClickListener(this);

        sponsorData = getIntent().getParcelableExtra("sponsor_data");

        Log.d(logTag, "sponsor image--->>" + sponsorData.getImage() + "==" + sponsorData.getHallDetail());

        detailTitle.setText(sponsorData.getName());
        detailDesc.setText(sponsorData.getDescription());

        // The booth text is set even when hidden; an empty hall detail gives the hidden text
        // "Location: ".
        boothNo.setVisibility(StringUtils.isNullOrEmpty(sponsorData.getHallDetail()) ? View.GONE : View.VISIBLE);
        String booth = String.format("Location: %s", sponsorData.getHallDetail());
        boothNo.setText(booth);

        // Lets a long description scroll inside its own TextView.
        detailDesc.setMovementMethod(new ScrollingMovementMethod());

        // The website button is decided from the extra alone; hasWebsite later feeds
        // adjustButtonWidths.
        if (!StringUtils.isNullOrEmpty(sponsorData.getWebsite())) {

            visitWebsiteButton.setVisibility(View.VISIBLE);
            hasWebsite = true;

        } else {
            visitWebsiteButton.setVisibility(View.GONE);
            hasWebsite = false;
        }

        // The loading drawable serves as both placeholder and error image, and is loaded directly
        // when there is no image URL.
        if (!StringUtils.isNullOrEmpty(sponsorData.getImage())) {
            Picasso.with(this)
                    .load(sponsorData.getImage())
                    .error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading)
                    .into(detailImage);
        } else {
            Picasso.with(this)
                    .load(R.drawable.ic_loading)
                    .into(detailImage);
        }

        // The location and document buttons keep their layout visibility until this response
        // arrives and showDetailButtons runs.
        requestData(32);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_sponsor_visit_website:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_view_url", sponsorData.getWebsite());
                startActivity(intent);
                break;

            case R.id.btn_location_map:
                Intent mapIntent = new Intent(this, LocationMapActivity.class);
                // Reads the location map from the detail response, so sponsorListModel must
                // already have been set by action 32.
                mapIntent.putExtra("location_map_data", sponsorListModel.getResponse().getData().getLocationMap());
                startActivity(mapIntent);
                break;

            case R.id.text_view_dcmnt:
                Intent docIntent = new Intent(this, ViewAbstractForSessionActivity.class);
                docIntent.putExtra("demo_id", sponsorData.getDemoId());
                // Passes the demo id together with entity_type 3.
                docIntent.putExtra("entity_type", 3);
                startActivity(docIntent);
                break;
        }
    }

    @Override
    public void requestData(int actionId) {
        // When offline, only an alert is shown, and the detail buttons are not updated on this
        // visit.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
        } else {
            final int requestCode = actionId;
            showProgressDialog(getResources().getString(R.string.loading));
            String url;
            switch (actionId) {
                case 32:
                    // The formatted resource string, built from 56 and the demo id, becomes the
                    // query part appended after "?".
                    url = getString(R.string.api_demo_detail, Integer.parseInt("56"), sponsorData.getDemoId());
                    String apiUrl = "https://live.eventhub.example/api/delegate/v7/demoDetail?" + url;
                    RequestManager.addRequest(new ApiRequest<SponsorListModel>(apiUrl, getApiHeaders(), null, SponsorListModel.class, new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void onSuccess(SponsorListModel response) {
                            // The raw body is logged before onResponse handles the parsed model.
                            if (networkResponse != null && networkResponse.data != null) {
                                String jsonString = new String(networkResponse.data);
                                Log.d(logTag, "response: " + jsonString);
                            }
                            onResponse(true, requestCode, response);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int requestCode, Object response) {
        // Check order: a failed call with a String response, then a non-BaseModel, then status
        // true handled by request code, with status false going to handleApiError.
        hideProgressDialog();
        if (!isSuccess && response instanceof String) {
            showRequestFailure();
        } else {
            if (!(response instanceof BaseModel)) {
                showRequestFailureAgain();
            } else if (((BaseModel) response).getStatus()) {
                switch (requestCode) {
                    case 32:
                        sponsorListModel = (SponsorListModel) response;
                        // Only an inner success updates the buttons; an inner failure shows the
                        // model error and leaves them untouched.
                        if (!sponsorListModel.getResponse().isSuccess()) {
                            showModelError(sponsorListModel.getResponse());
                        } else {
                            showDetailButtons();
                        }
                        break;
                }
            } else {
                handleApiError(response);
                Log.e(logTag, "ServiceErr->" + ((BaseModel) response).getMessage());
            }
        }
    }

    private void showDetailButtons() {
        // The detail data and its location map must be non-null, as the log line dereferences them
        // before any check.
        Log.d(logTag, "setUI-->>" + sponsorListModel.getResponse().getData().getLocationMap().getLocationImage());

        // The location button shows only for a non-empty location image.
        if (!StringUtils.isNullOrEmpty(sponsorListModel.getResponse().getData().getLocationMap().getLocationImage())) {
            locationMapButton.setVisibility(View.VISIBLE);
            hasLocation = true;
        } else {
            locationMapButton.setVisibility(View.GONE);
            hasLocation = false;
        }

        // The document button shows only for a positive document count; a count of 0 hides it.
        if (sponsorListModel.getResponse().getData().getDocumentCount() > 0) {
            documentButton.setVisibility(View.VISIBLE);
            hasDocument = true;
        } else {
            documentButton.setVisibility(View.GONE);
            hasDocument = false;
        }

        // The width must be read before adjustButtonWidths, which divides screenWidth.
        readScreenResolution(this);

        // The number of visible children in bottomLayout chooses the split; a count of 0 or more
        // than 3 leaves all widths unchanged.
        int visibleCount = ViewListUtils.countVisibleChildren(bottomLayout);
        if (visibleCount == 2) {
            adjustButtonWidths(2);
        } else if (visibleCount == 1) {
            adjustButtonWidths(1);
        } else if (visibleCount == 3) {
            adjustButtonWidths(3);
        }
    }

    /**
     * For each flagged button, one visible button takes the full width, two take screenWidth/2.2
     * and three take screenWidth/3.3. At 1080 px that gives 1080/2.2 = 490.9, cast to 490, and
     * 1080/3.3 = 327.27, cast to 327.
     */
    private void adjustButtonWidths(int value) {
        int newWidth;
        if (hasWebsite && value == 2) {
            newWidth = (int) (screenWidth / 2.2);
            visitWebsiteButton.setWidth(newWidth);
        } else if (hasWebsite && value == 1) {
            visitWebsiteButton.setWidth(screenWidth);
        } else if (hasWebsite && value == 3) {
            newWidth = (int) (screenWidth / 3.3);
            visitWebsiteButton.setWidth(newWidth);
            // Only the three-button split adds top and bottom padding of the _5sdp dimension; the
            // other splits keep their padding.
            visitWebsiteButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        }

        if (hasLocation && value == 2) {
            newWidth = (int) (screenWidth / 2.2);
            locationMapButton.setWidth(newWidth);
        } else if (hasLocation && value == 1) {
            locationMapButton.setWidth(screenWidth);
        } else if (hasLocation && value == 3) {
            newWidth = (int) (screenWidth / 3.3);
            locationMapButton.setWidth(newWidth);
            locationMapButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        }
        if (hasDocument && value == 2) {
            newWidth = (int) (screenWidth / 2.2);
            documentButton.setWidth(newWidth);
        } else if (hasDocument && value == 1) {
            documentButton.setWidth(screenWidth);
        } else if (hasDocument && value == 3) {
            newWidth = (int) (screenWidth / 3.3);
            documentButton.setWidth(newWidth);
            documentButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        }
    }

    /**
     * Stores the default display's width in pixels in screenWidth; the height is only logged.
     */
    private void readScreenResolution(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        assert manager != null;
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        Log.d(logTag, "getScreenResolution--->>" + screenWidth + "--" + screenHeight);
    }

}
