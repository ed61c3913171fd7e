package com.taltalia.myeditor.camera.ui.facial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Page i is the fragment at index i of the given list. The list is held by reference, not
 * copied.
 */
public class FacialPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FacialPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
