/*
 * Shows the venue maps from the loaded configuration as swipeable pages, one MapFragment per map
 * entry along with its index, with left and right arrows to step between them. updateNavVisibility
 * hides each arrow at its end of the list. It runs at start-up, after each arrow click and on
 * every scroll callback, so swipes update the arrows as well.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.FragmentListPagerAdapter;
import com.gardedex.founderforum.models.conf_configuration.ConfigModel;
import com.gardedex.founderforum.models.conf_configuration.MapFile;
import com.gardedex.founderforum.ui.dialog.MapFragment;

import java.util.List;

public class ViewMapActivity extends FFBaseActivity {

    private ViewPager viewPager;
    private ImageView leftNav;
    private ImageView rightNav;

    /**
     * Kept as a field so updateNavVisibility can compare the current page with the number of maps.
     */
    private List<MapFile> maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_map);
        showToolbarWithTitle(true, true, "");
        ConfigModel configModel = loadConfig();


        leftNav = findViewById(R.id.ivLeftNav);
        rightNav = findViewById(R.id.ivRightNav);


        viewPager = findViewById(R.id.view_pager_map);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());

        maps = configModel.getResponse().getData().getMapData();
        int position = 0;
        for (MapFile map : maps) {
            adapter.addFragment(MapFragment.newInstance(map.getFile(), position));
            position++;
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a swipe, so the arrows change as soon as the current
                // item does.
                updateNavVisibility();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPos = viewPager.getCurrentItem();
                // On the first page the item is set to 0 again, so the click changes nothing.
                if (currentPos > 0) {
                    viewPager.setCurrentItem(--currentPos);
                } else
                    if (currentPos == 0) {
                viewPager.setCurrentItem(currentPos);
            }
            updateNavVisibility();
        }
    });
        rightNav.setOnClickListener(new View.OnClickListener()

    {
        @Override
        public void onClick(View view) {
            int currentPos = viewPager.getCurrentItem();
            // ViewPager clamps an index past the last page to the last page, so a click on the
            // final map leaves it in place.
            viewPager.setCurrentItem(++currentPos);
            updateNavVisibility();
        }
    });
        updateNavVisibility();


    }

    /**
     * With 3 maps, page 0 hides left and shows right, page 1 shows both, and page 2 shows left and
     * hides right; with one map both are hidden.
     */
    private void updateNavVisibility() {
        int currentPos = viewPager.getCurrentItem();
        if (currentPos == 0 || maps.size() == 1) {
            leftNav.setVisibility(View.GONE);
        } else {
            leftNav.setVisibility(View.VISIBLE);
        }
        if ((currentPos > 0 && currentPos == maps.size() - 1) || maps.size() == 1) {
            rightNav.setVisibility(View.GONE);
        } else {
            rightNav.setVisibility(View.VISIBLE);
        }
    }

}
