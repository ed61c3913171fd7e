/*
 * Serves a fixed list of MediaFragment pages, where pager position i is list index i. The list
 * passed in is kept by reference, so getCount follows its current size.
 */
package com.weldelix.gallery.media.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import com.weldelix.gallery.media.MediaFragment;

public final class MediaPagerAdapter extends FragmentPagerAdapter {
    private final List<MediaFragment> fragments;

    public MediaPagerAdapter(FragmentManager fm, List<? extends MediaFragment> fragmentList) {
        super(fm);
        fragments = (List<MediaFragment>) fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
