/*
 * Shows five built-in speakers in a swipeable pager with a circle page indicator, and settles
 * touch conflicts between that pager and the surrounding scroll view. onCreate fills the speaker
 * list, builds the adapter over it, links the indicator, and makes this activity the touch
 * listener of both the pager and the scroll view. onTouch records where a gesture starts. Once
 * movement passes 100 pixels in a clear direction, it sets each view's parent interception flag.
 * On finger-up it clears both flags again.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.SpeakerPagerAdapter;
import com.gardedex.founderforum.models.program_details.Speaker;
import com.gardedex.founderforum.utils.QuestionViewPager;
import com.gardedex.founderforum.utils.SwipeDirection;
import com.gardedex.founderforum.utils.viewpager_indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SpeakerPagerActivity extends AppCompatActivity implements View.OnTouchListener {

    private SpeakerPagerAdapter adapter;
    CirclePageIndicator indicator;
    private QuestionViewPager pager;

    private String tag = getClass().getSimpleName();
    /**
     * Filled by loadSpeakers before the adapter is built; the adapter receives this list in
     * onCreate.
     */
    private List<Speaker> speakers = new ArrayList<>();

    private ScrollView scrollView;
    // where the current gesture went down, in screen coordinates
    private int startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speaker_pager);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        pager = (QuestionViewPager) findViewById(R.id.pager_speaker);


        // Must run before the adapter is created so that the adapter gets a populated list rather
        // than an empty one.
        loadSpeakers();

        FragmentManager fragmentManager = getSupportFragmentManager();

        adapter = new SpeakerPagerAdapter(this, fragmentManager, speakers);
        Log.d(tag, "onCreate-->"+speakers.size()+"--"+fragmentManager+"--"+adapter);
        pager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // The indicator is attached after setAdapter, so it is bound to a pager that already has
        // its pages.
        indicator.setViewPager(pager);
        pager.setAllowedSwipeDirection(SwipeDirection.all);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(tag, "onPageSelected-->" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both views share this single listener, so startX and startY hold the start of whichever
        // gesture is in progress on either view.
        pager.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
    }

    /**
     * Adds five speakers that differ only in the number in their text fields. All five share one
     * image URL, and a new Speaker object is created for each before the variable is reused.
     */
    private void loadSpeakers() {

        Speaker speaker = new Speaker();
        speaker.setImage("https://cdn0.iconfinder.com/data/icons/academics-glyph-black/2048/Guest_Speaker-512.png");
        speaker.setName("Speaker 1");
        speaker.setDesignation("Designation 1");
        speaker.setDescription("Acme 1");
        speakers.add(speaker);

        speaker = new Speaker();
        speaker.setImage("https://cdn0.iconfinder.com/data/icons/academics-glyph-black/2048/Guest_Speaker-512.png");
        speaker.setName("Speaker 2");
        speaker.setDesignation("Designation 2");
        speaker.setDescription("Acme 2");
        speakers.add(speaker);

        speaker = new Speaker();
        speaker.setImage("https://cdn0.iconfinder.com/data/icons/academics-glyph-black/2048/Guest_Speaker-512.png");
        speaker.setName("Speaker 3");
        speaker.setDesignation("Designation 3");
        speaker.setDescription("Acme 3");
        speakers.add(speaker);

        speaker = new Speaker();
        speaker.setImage("https://cdn0.iconfinder.com/data/icons/academics-glyph-black/2048/Guest_Speaker-512.png");
        speaker.setName("Speaker 4");
        speaker.setDesignation("Designation 4");
        speaker.setDescription("Acme 4");
        speakers.add(speaker);

        speaker = new Speaker();
        speaker.setImage("https://cdn0.iconfinder.com/data/icons/academics-glyph-black/2048/Guest_Speaker-512.png");
        speaker.setName("Speaker 5");
        speaker.setDesignation("Designation 5");
        speaker.setDescription("Acme 5");
        speakers.add(speaker);
    }

    /**
     * Returns false in every case, so the pager and scroll view still process each event
     * themselves. This method only changes whether their parents may intercept later events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that positions from the pager and the scroll
                // view are comparable, even though the two views sit at different places.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP: {
                // Clearing both flags at the end of a gesture lets the next gesture start with
                // normal interception on both parents.
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                pager.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Offsets are measured from the touch-down point; for example a finger that went
                // down at raw (300, 150) and is now at (310, 400) gives offsetX 10 and offsetY 250,
                // so the vertical branch runs.
                int offsetX = Math.abs((int) event.getRawX() - startX);
                int offsetY = Math.abs((int) event.getRawY() - startY);

                // Let the dominant gesture direction decide which container handles the touch
                if (offsetY > offsetX && offsetY > 100) {

                    // For a mainly vertical drag, the scroll view's parent is told not to
                    // intercept, while the pager's parent is allowed to intercept again.
                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                    scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (offsetX > offsetY && offsetX > 100) {

                    // For a mainly horizontal drag the roles swap. If both offsets are equal, or
                    // neither exceeds 100, neither branch runs and the flags stay as they were.
                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                    scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
