/*
 * Streams the URL from the intent through VideoView. A progress view stays visible until the
 * player is prepared, then playback starts by itself; a playback error hides the progress view and
 * shows the request-failed dialog instead. Playback pauses whenever the activity leaves the
 * foreground.
 */
package com.gardedex.founderforum.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gardedex.fflondon19.R;

/**
 * Plays the "video_url" extra (an mp4 or 3gp file) with the standard media controls; the toolbar
 * shows the "abstract_title" extra.
 */
public class VideoViewActivity extends FFBaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        showToolbarWithTitle(true, true, getIntent().getStringExtra("abstract_title"));

        final View progress = findViewById(R.id.progress_video);
        videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts only once preparation finishes, because before that there is nothing
        // loaded to play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progress.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progress.setVisibility(View.GONE);
                showMessageDialog(getString(R.string.request_fail));
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of this one.
                return true;
            }
        });
        // The URI is set last, so both listeners are in place before preparation can begin.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing in this class resumes playback on return, so the user restarts it from the media
        // controls.
        videoView.pause();
    }
}
