/*
 * Supplies one QuestionFragment page per speaker, each built with the whole speaker list and the
 * page's own position.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gardedex.founderforum.models.program_details.Speaker;
import com.gardedex.founderforum.ui.dialog.QuestionFragment;

import java.util.List;

public class SpeakerPagerAdapter extends FragmentPagerAdapter {
    List<Speaker> speakers;
    Context context;

    public SpeakerPagerAdapter(Context context, FragmentManager fm, List<Speaker> speakers) {
        super(fm);
        this.context = context;
        this.speakers = speakers;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so a
        // fresh fragment is built for each page it creates.
        return new QuestionFragment(context, position, speakers);
    }

    @Override
    public float getPageWidth(int position) {
        // Delegates to the default, so each page takes the full width.
        return super.getPageWidth(position);
    }

    @Override
    public int getCount() {
        return speakers.size();
    }
}
