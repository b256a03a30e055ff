/*
 * Shows one F Factor entry passed in from the list screen (title, description, hall detail, image
 * and a website button), then asks the server for that entry's detail by its factor id. The views
 * are filled from the intent data in onCreate before any network call, so they show even offline
 * or when the request fails. onResponse applies the usual failure checks, and on success keeps the
 * detail model and calls setUI.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.NetworkUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.network.request.ApiRequest;
import com.kelltontech.network.request.RequestManager;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.BaseModel;
import com.gardedex.founderforum.models.f_factor_detail.SponsorListModel;
import com.gardedex.founderforum.models.f_factor_list.SponsorListData;
import com.gardedex.founderforum.utils.VolleyErrorListener;

public class FFactorDetailActivity extends FFBaseActivity implements View.OnClickListener {

    private SponsorListData sponsor;
    private TextView titleView, descView, boothView, websiteButton;
    private SponsorListModel detailModel;
    private ImageView iconView;
    String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rising_star_detail);
        showToolbarWithTitle(true,true,"");


        titleView = (TextView) findViewById(R.id.text_sponsor_detail_title);
        descView = (TextView) findViewById(R.id.text_sponsor_detail_desc);
        boothView = (TextView) findViewById(R.id.text_booth_no);
        iconView = (ImageView) findViewById(R.id.image_sponsor_detail_icon);
        websiteButton = (TextView) findViewById(R.id.btn_sponsor_visit_website);
        websiteButton.setOnClickListener(this);

        // Expects the list screen to have put the tapped item under "sponsor_data". Every view
        // below and the detail request read from it.
        sponsor = getIntent().getParcelableExtra("sponsor_data");
        Log.d(logTag, "sponsor image--->>" + sponsor.getImage() + "==" + sponsor.getHallDetail());

        titleView.setText(sponsor.getName());
        descView.setText(sponsor.getDescription());
        boothView.setText(sponsor.getHallDetail());
        // The website button is shown only when there is an address, so onClick can be reached
        // only with a non-empty website.
        if (!StringUtils.isEmpty(sponsor.getWebsite()))
            websiteButton.setVisibility(View.VISIBLE);
        else
            websiteButton.setVisibility(View.GONE);
        // With no image address, the loading drawable is loaded directly so the view still shows
        // it.
        if (!StringUtils.isEmpty(sponsor.getImage())) {
            Picasso.with(this)
                    .load(sponsor.getImage())
                    .error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading)
                    .into(iconView);
        } else {
            Picasso.with(this)
                    .load(R.drawable.ic_loading)
                    .into(iconView);
        }

        setUI();
        // Request code 32 must match the case in both requestData and onResponse.
        requestData(32);
    }

    private void setUI() {
        Log.d(logTag, "setUI-->>" + sponsor.getVideo());
        if (!StringUtils.isEmpty(sponsor.getVideo())) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sponsor_visit_website:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the website inside WebViewActivity, passing the address under
                // "web_view_url".
                intent.putExtra("web_view_url", sponsor.getWebsite());
                startActivity(intent);
                break;
        }

    }

    @Override
    public void requestData(int requestType) {
        // Offline, only an alert is shown; there is no stored copy to fall back to, and the views
        // keep the intent data.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.alert_title), getResources().getString(R.string.error_internet));
        } else{
            showProgressDialog(getResources().getString(R.string.loading));
            switch (requestType) {
                case 32:
                    // The query from api_factor_detail carries the factor id of the entry being
                    // shown.
                    String query = getString(R.string.api_factor_detail, Integer.parseInt("56"), sponsor.getFactorId());
                    ApiRequest<SponsorListModel> apiReq = new ApiRequest<SponsorListModel>(
                            "https://live.eventsapp.example/api/delegate/v7/fFactorDetail?" + query, this.getApiHeaders(), null,
                            SponsorListModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(SponsorListModel resp) {
                            if (networkResponse != null && networkResponse.data != null) {
                                String responseStr = new String(networkResponse.data);
                                Log.d(logTag, "response: " + responseStr);
                            }

                            onResponse(true, requestType, resp);
                        }
                    };

                    RequestManager.addRequest(apiReq);
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean success, int reqCode, Object response) {
        hideProgressDialog();
        if (!success && response instanceof String)
            showRequestFailure();
        else if (!(response instanceof BaseModel)) {
            showRequestFailureAgain();
        } else {

            if ((response instanceof BaseModel) && !((BaseModel) response).getStatus()) {
                handleApiError(response);
                Log.e(logTag, "ServiceErr->" + ((BaseModel) response).getMessage());
            } else {
                switch (reqCode) {
                    case 32:
                        detailModel = (SponsorListModel) response;
                        if (detailModel.getResponse().isSuccess()) {
                            setUI();
                        } else {
                            showModelError(detailModel.getResponse());
                        }
                        break;
                }
            }
        }
    }

}
