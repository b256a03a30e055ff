/*
 * Feeds tweet rows to a ListView, reusing each row's views through a holder stored as the row's
 * tag. getView shows the tweet text, or the retweeted status's text when there is one, and turns
 * web URLs, @mentions and #hashtags into links without underlines. It loads the author's avatar
 * with Picasso and sets the favourite and retweet icons from the item's flags. Each icon keeps its
 * drawable id as a view tag, and its click handler uses that tag to decide whether to call
 * favoriteTweet or retweetTweet on the owning BuzzDetailActivity, first storing the row position
 * and the tapped icon in the adapter's public fields.
 */
package com.gardedex.founderforum.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewFragment;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.twitter.TweetItem;
import com.gardedex.founderforum.ui.activity.BuzzDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BuzzAdapter extends BaseAdapter {

	private String TAG = BuzzAdapter.class.getSimpleName();
	private BuzzDetailActivity activity;
	public ImageView retweetView, favouriteView;
	private LayoutInflater inflater;
	public List<TweetItem> buzzes;
	public int position;
	WebViewFragment webFragment;
	private ArrayList<TweetItem> buzzesCopy;
	public BuzzAdapter(List<TweetItem> buzzes, BuzzDetailActivity activity)
	{
		this.activity = activity;
		this.buzzes = buzzes;
		this.inflater = activity.getLayoutInflater();
		buzzesCopy = new ArrayList<TweetItem>();
		this.buzzesCopy.addAll(buzzes);
		webFragment = new  WebViewFragment();
	}
	

	
	@Override
	public int getCount() {
		return this.buzzes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.buzzes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BuzzViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.buzz_row, null);
			holder = new BuzzViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tvBuzzRowText);

			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.img_user);
			holder.favouriteView = (ImageView) convertView
					.findViewById(R.id.img_favourite);
			holder.retweetView = (ImageView) convertView
					.findViewById(R.id.img_retweet);
			
			convertView.setTag(holder);
		} else
			holder = (BuzzViewHolder) convertView.getTag();

		final TweetItem buzz = this.buzzes.get(position);
		
		if(buzz.getStatus().getRetweetedStatus() != null)
		{
			
			holder.textView.setText(stripLeadingDot(buzz.getStatus().getRetweetedStatus().getText()));
			Log.e(TAG,"Tweet Text => "+buzz.getStatus().getRetweetedStatus().getText());
			
		}
		else
		{
			holder.textView.setText(stripLeadingDot(buzz.getStatus().getText()));
			Log.e(TAG,"Tweet Text => "+buzz.getStatus().getText());
		}
		
		Pattern  mentionPattern = Pattern.compile("@([A-Za-z0-9_-]+)");
        Pattern  hashtagPattern = Pattern.compile("#([A-Za-z0-9_-]+)");
        // Linkify runs web URLs first, then each pattern. For a pattern, the matched text, @ or #
        // included, is appended to the given prefix to form the link target.
        Linkify.addLinks(holder.textView, Linkify.WEB_URLS);
        Linkify.addLinks(holder.textView, mentionPattern, "https://mobile.twitter.com/");
        Linkify.addLinks(holder.textView, hashtagPattern, "https://mobile.twitter.com/");
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.textView.setLinkTextColor(Color.parseColor("#00A7E5"));
        // Linkify leaves the TextView's text as a Spannable, so the cast holds and the spans can
        // be swapped in place for underline-free ones.
        replaceUrlSpans((Spannable) holder.textView.getText());
		
		
		// An empty or missing image URL loads the bundled user_profile drawable directly. The same
		// drawable serves as placeholder and error image for a remote load.
		if (!StringUtils.isNullOrEmpty(buzz.getStatus().getUser().getProfileImageURL())) {
			Picasso.with(activity).load(buzz.getStatus().getUser().getProfileImageURL())
					.error(R.drawable.user_profile)
					.placeholder(R.drawable.user_profile)
					.into(holder.avatarView);
		}
		else
		{
			Picasso.with(activity).load(R.drawable.user_profile).into(holder.avatarView);
		}
		
		
		
		// Both branches set the icon and store its drawable id as the tag, because a recycled row
		// may carry the other state. The click handlers read that tag back.
		if (buzz.isSelected()) 
		{
			holder.favouriteView.setImageResource(R.drawable.buzz_fav2);
			holder.favouriteView.setTag(R.drawable.buzz_fav2);
			Log.e(TAG," =================>   buzz.isFavourited is True");

		} else {
			holder.favouriteView.setImageResource(R.drawable.buzz_fav1);
			holder.favouriteView.setTag(R.drawable.buzz_fav1);

		}
		
		if (buzz.isChecked()) {
			holder.retweetView.setImageResource(R.drawable.buzz_retweet2);
			holder.retweetView.setTag(R.drawable.buzz_retweet2);
			Log.e(TAG," =================>   buzz.isRetweeted is True");
		} else 
		{
			holder.retweetView.setImageResource(R.drawable.buzz_retweet1);
			holder.retweetView.setTag(R.drawable.buzz_retweet1);
		}
		
		Log.d(TAG, "satus data-->"+buzz.getStatus().isFavorited()+"=="+buzz.getStatus().isRetweetedByMe());
		
		holder.retweetView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ImageView imageView = (ImageView)v;
				// Only the not-yet-retweeted icon starts a request. The tag is the boxed drawable
				// id set during binding, so equals compares ids. The row position and the icon go
				// into public fields before retweetTweet is called with the status id.
				if(imageView.getTag().equals(R.drawable.buzz_retweet1))
				{
					BuzzAdapter.this.position = position;
					BuzzAdapter.this.retweetView = imageView;
					BuzzAdapter.this.activity.retweetTweet(buzz.getStatus().getId());
				}
				else
				{
					Log.e(TAG,"=================>   Already Retweeted");
				}
				
			}
		});
		holder.favouriteView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ImageView imageView = (ImageView)v;
				// Same tag check for favourites: only the buzz_fav1 icon calls favoriteTweet,
				// after the position and icon are recorded.
				if(imageView.getTag().equals(R.drawable.buzz_fav1))
				{
					BuzzAdapter.this.position = position;
					BuzzAdapter.this.favouriteView = imageView;
					BuzzAdapter.this.activity.favoriteTweet(buzz.getStatus().getId());
				}
				else
				{
					Log.e(TAG,"=================>   Already Favourited");
				}
			}
		});
		
		return convertView;
	}

	public String stripLeadingDot(String tweet) {
	    if (tweet.charAt(0) == '.') {
	        return tweet.substring(1);
	    } else {
	        return tweet;
	    }
	}
	
	 /**
	  * Each URLSpan is removed and re-added over the same start and end as the no-underline
	  * subclass, which keeps its URL and its click behaviour.
	  */
	 private void replaceUrlSpans(Spannable buffer) {
	        final URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);
	        for(URLSpan span : spans) {
	            int start = buffer.getSpanStart(span);
	            int end = buffer.getSpanEnd(span);
	            
	            buffer.removeSpan(span);
	            buffer.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
	        }
	    }

	 
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link colour and underline first, and the underline is then turned
            // off, so this order matters.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

	
	
	
	private class LinkSpan extends URLSpan {

		protected LinkSpan() {
			super((String) null);
		}

		@Override
		public void onClick(View widget) {
			String url = getURL();
			if (url != null) {
				Log.d(TAG, "URL: " + url);
			}
		}
	}

	static class BuzzViewHolder {
		TextView textView;
		ImageView avatarView, favouriteView, retweetView;
	}

}
