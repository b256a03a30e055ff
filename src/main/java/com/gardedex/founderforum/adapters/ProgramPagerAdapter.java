/*
 * Pages through the program list, creating one ScheduleFragment per position from the context,
 * that position and the whole list.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.gardedex.founderforum.models.program_list.ProgramListData;
import com.gardedex.founderforum.ui.dialog.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

public class ProgramPagerAdapter extends FragmentStatePagerAdapter  {
    private String TAG = getClass().getSimpleName();
    List<ProgramListData> programs = new ArrayList<>();
    private long itemId = 0;
    Context context;

    public ProgramPagerAdapter(Context context, FragmentManager fm, List<ProgramListData> programData) {
        super(fm);
        this.context = context;
        this.programs = programData;
    }

    /**
     * With 3 programs each page takes 0.5 of the width. With 0 or 1 program the superclass's
     * default width is used.
     */
    @Override
    public float getPageWidth(int position) {
        Log.d(TAG,"getPageWidth -- > "+programs.size());
        // Show two pages per screen when there is more than one program
        return programs.size() > 1 ? 0.5f : super.getPageWidth(position);
    }

    @Override
    public Fragment getItem(final int position) {
        return new ScheduleFragment(context, position, programs);
    }


    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE marks every page as gone on notifyDataSetChanged, so the pager destroys
        // each fragment and rebuilds it against the current list.
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        return programs.size();
    }
}
