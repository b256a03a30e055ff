/*
 * Each Twitter call runs on a new background thread and posts its result back with runOnUiThread,
 * with a progress dialog shown meanwhile. loadTweets searches with the stored tags and replaces
 * the buzzes list the adapter reads. retweetTweet and favoriteTweet act on one tweet and then
 * update the row the adapter last recorded in its position and view fields, so the adapter must
 * set those before it calls in. Every failure goes through onTwitterFailure, which hides the
 * dialog and reports the error on the UI thread.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.NetworkUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.BuzzAdapter;
import com.gardedex.founderforum.models.twitter.TweetItem;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * Tweets matching the configured buzz tags ("buzz_tags"), newest first. Tweets can be retweeted
 * and favourited from the list. Twitter access comes from twitter4j's own configuration
 * (twitter4j.properties or twitter4j.oauth.* system properties).
 */
public class BuzzDetailActivity extends FFBaseActivity {

    private String tag = getClass().getSimpleName();
    /**
     * Without the "ff.api.base" system property the twitter4j singleton is used; with it, a client
     * is built whose REST base is that property plus "/1.1/" and whose OAuth values are the fixed
     * strings given here.
     */
    private final Twitter twitter = System.getProperty("ff.api.base") == null ? TwitterFactory.getSingleton()
            : new TwitterFactory(new twitter4j.conf.ConfigurationBuilder().setRestBaseURL(System.getProperty("ff.api.base") + "/1.1/")
            .setOAuthConsumerKey("stub").setOAuthConsumerSecret("stub").setOAuthAccessToken("stub").setOAuthAccessTokenSecret("stub").build()).getInstance();
    /**
     * Passed to BuzzAdapter and changed only on the UI thread, each change followed by
     * notifyDataSetChanged.
     */
    private final List<TweetItem> buzzes = new ArrayList<>();
    private BuzzAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzz_detail);
        showToolbarWithTitle(true, true, "Twitter");

        emptyText = findViewById(R.id.text_no_buzz);
        ListView listView = findViewById(R.id.list_buzz);
        adapter = new BuzzAdapter(buzzes, this);
        listView.setAdapter(adapter);
        loadTweets();
    }

    private void loadTweets() {
        // With no network the search is never started and no progress dialog appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getString(R.string.alert_title), getString(R.string.error_internet));
            return;
        }
        // Read on the UI thread and captured as final for the worker; if no tags were stored, the
        // query text is empty.
        final String tags = PrefsUtils.getString(this, "spf_config_data", "buzz_tags", "");
        showProgressDialog(getString(R.string.loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    QueryResult result = twitter.search(new Query(tags));
                    final List<TweetItem> items = new ArrayList<>();
                    for (Status status : result.getTweets()) {
                        TweetItem item = new TweetItem(status);
                        // The search result's favourite and retweet state become the row's
                        // selected and checked flags.
                        item.setSelected(status.isFavorited());
                        item.setChecked(status.isRetweetedByMe());
                        items.add(item);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // The list is cleared and refilled only here on the UI thread, and the
                            // empty text shows when the search found nothing.
                            buzzes.clear();
                            buzzes.addAll(items);
                            adapter.notifyDataSetChanged();
                            emptyText.setVisibility(buzzes.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                } catch (TwitterException | IllegalStateException e) {
                    // Either exception type lands here, and the list keeps its earlier contents.
                    Log.e(tag, "loadTweets failed", e);
                    onTwitterFailure();
                }
            }
        }).start();
    }

    private void onTwitterFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // After a failure the empty text reflects whatever the list still holds, so
                // earlier tweets stay visible.
                emptyText.setVisibility(buzzes.isEmpty() ? View.VISIBLE : View.GONE);
                showRequestFailure();
            }
        });
    }

    /**
     * Retweets the tweet of the row the adapter recorded in position / retweetView.
     */
    public void retweetTweet(final long tweetId) {
        showProgressDialog(getString(R.string.loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    twitter.retweetStatus(tweetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // The row is found through the adapter's recorded position and view,
                            // not through tweetId; the drawable id is stored as the view's tag as
                            // well as its image.
                            adapter.buzzes.get(adapter.position).setChecked(true);
                            adapter.retweetView.setImageResource(R.drawable.buzz_retweet2);
                            adapter.retweetView.setTag(R.drawable.buzz_retweet2);
                        }
                    });
                } catch (TwitterException | IllegalStateException e) {
                    Log.e(tag, "retweet failed", e);
                    onTwitterFailure();
                }
            }
        }).start();
    }

    /**
     * Favourites the tweet of the row the adapter recorded in position / favouriteView.
     */
    public void favoriteTweet(final long tweetId) {
        showProgressDialog(getString(R.string.loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    twitter.createFavorite(tweetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // Same pattern as retweeting: the recorded row is marked selected, and
                            // the filled favourite icon is set as both its image and its tag.
                            adapter.buzzes.get(adapter.position).setSelected(true);
                            adapter.favouriteView.setImageResource(R.drawable.buzz_fav2);
                            adapter.favouriteView.setTag(R.drawable.buzz_fav2);
                        }
                    });
                } catch (TwitterException | IllegalStateException e) {
                    Log.e(tag, "favourite failed", e);
                    onTwitterFailure();
                }
            }
        }).start();
    }
}
