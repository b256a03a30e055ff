/*
 * Menu screen with two entries, each of which opens another activity; it loads no data itself.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kelltontech.preferences.PrefsUtils;
import com.gardedex.fflondon19.R;

/**
 * The conference's social channels: the Facebook group feed (config "facebook_feed_url", shown in
 * WebViewActivity) and the tweets for the buzz tags (BuzzDetailActivity).
 */
public class BuzzActivity extends FFBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzz);
        showToolbarWithTitleRes(true, true, R.string.facebook_group);
        findViewById(R.id.text_facebook_feed).setOnClickListener(this);
        findViewById(R.id.text_twitter_feed).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_facebook_feed:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The URL comes from the "spf_config_data" preferences; if "facebook_feed_url" was
                // never stored, an empty string is passed as "web_view_url".
                intent.putExtra("web_view_url", PrefsUtils.getString(this, "spf_config_data", "facebook_feed_url", ""));
                startActivity(intent);
                break;
            case R.id.text_twitter_feed:
                // The tweet screen reads its search tags itself, so it needs no extras.
                startActivity(new Intent(this, BuzzDetailActivity.class));
                break;
        }
    }
}
