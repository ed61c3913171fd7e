/*
 * Pages a caller-supplied list of ThemeDetailFragment instances through a FragmentPagerAdapter.
 * Page count and order follow the list as given, and the list is held by reference.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taltalia.myeditor.editor.preview.fragment.theme.detail.ThemeDetailFragment;

import java.util.List;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    private List<ThemeDetailFragment> fragments;

    public ThemePagerAdapter(FragmentManager fm, List<ThemeDetailFragment> list) {
        super(fm);
        fragments = list;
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
