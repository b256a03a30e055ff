/*
 * Shows a gift-bag QR code and whether the gift has been collected. onCreate inflates the views
 * and builds a GiftBagPresenter, which stores itself here through setPresenter before
 * loadGiftBagQrCode is called. The presenter answers through onGiftBagReceived, which decodes a
 * Base64 image into the QR view and swaps the collected and scan-message views, or shows the
 * server message in a dialog that closes the screen.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.giftbag.GiftBagContract;
import com.gardedex.founderforum.giftbag.GiftBagPresenter;
import com.gardedex.founderforum.models.gift_bag.GiftBagModel;
import com.gardedex.founderforum.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GiftBagActivity extends FFBaseActivity implements GiftBagContract.GiftBagListener{
    private GiftBagPresenter presenter;
    private TextView introView,scanMessageView;
    private ImageView qrCodeView;
    private LinearLayout giftCollectedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_bag);
        showToolbarWithTitleRes(true, true,R.string.gift_bag);
        initViews();
        // the presenter hands itself back through setPresenter
        new GiftBagPresenter(this,this);
        // The presenter field is set only during the constructor call above, so this call must
        // come after it or it hits a null field.
        presenter.loadGiftBagQrCode();
    }

    private void initViews(){
        introView=(TextView)findViewById(R.id.tv_intro);
        scanMessageView=(TextView)findViewById(R.id.tv_scan_message);
        qrCodeView=(ImageView)findViewById(R.id.iv_qr_code);
        giftCollectedLayout=(LinearLayout)findViewById(R.id.ll_gift_collected);
    }

    @Override
    public void onGiftBagReceived(GiftBagModel giftBagModel) {
        // Both the model-level status and the nested data status must pass, the latter being
        // exactly 1.
        if (giftBagModel.getStatus()&& giftBagModel.getResponse().getData().getStatus() ==1) {
            introView.setText(giftBagModel.getResponse().getData().getIntro());
            // The QR code arrives as Base64 text; BitmapFactory.decodeStream returns null when the
            // bytes are not a decodable image, and setImageBitmap(null) leaves the view empty.
            byte[] imageAsBytes = Base64.decode(giftBagModel.getResponse().getData().getQrCode(), Base64.DEFAULT);
            InputStream is = new ByteArrayInputStream(imageAsBytes);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            qrCodeView.setImageBitmap(bitmap);
            // A collected value of 0 shows the scan prompt; any other value, such as 1, shows the
            // collected layout instead.
            if (giftBagModel.getResponse().getData().getCollected() == 0){
                giftCollectedLayout.setVisibility(View.GONE);
                scanMessageView.setVisibility(View.VISIBLE);
            }else {
                giftCollectedLayout.setVisibility(View.VISIBLE);
                scanMessageView.setVisibility(View.GONE);
            }

        }else if (giftBagModel.getResponse().getData().getStatus() == 0){
            // This branch runs only when the data status is 0, which includes a model status of
            // false with data status 0; other combinations leave the screen unchanged.
            AppUtils.showOkDialog(GiftBagActivity.this, giftBagModel.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tapping OK closes the activity.
                    finish();
                }
            });
        }
    }

    @Override
    public void setPresenter(BasePresenter payload) {
        // The cast throws ClassCastException if any presenter other than a GiftBagPresenter is
        // passed in.
        this.presenter= (GiftBagPresenter)payload;
    }
}
