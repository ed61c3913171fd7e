/*
 * Feeds a ViewPager from the fragment list passed in, keeping that reference, so getItem and
 * getCount always read its current contents.
 */
package com.taltalia.myeditor.app.home8.template.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Parcelable;

import java.util.List;

public class TemplatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public TemplatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Reporting every page as gone makes each notifyDataSetChanged rebuild all pages from the
     * list.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    /**
     * No pager state is saved, so pages are not restored from an earlier saved state.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
