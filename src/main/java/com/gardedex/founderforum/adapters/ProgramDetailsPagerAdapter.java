/*
 * Pages through a program's speakers with one QuestionFragment per speaker, so the page count
 * equals the size of the speaker list.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gardedex.founderforum.models.program_details.Speaker;
import com.gardedex.founderforum.ui.dialog.QuestionFragment;

import java.util.List;

public class ProgramDetailsPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Speaker> items;

    public ProgramDetailsPagerAdapter(Context context, FragmentManager fragmentManager, List<Speaker> items) {
        super(fragmentManager);
        this.context = context;
        this.items = items;
    }

    @Override
    public float getPageWidth(int position) {
        // Delegates to the default, which gives each page the pager's full width.
        return super.getPageWidth(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment holding the whole list and this index. FragmentPagerAdapter calls
        // this only when no fragment for the position is already in the FragmentManager.
        return new QuestionFragment(context, position, items);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
