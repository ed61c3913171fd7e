/*
 * Feeds a ViewPager with fragments taken from a list of FunnyTabItem, one page per item, and hands
 * out each item's tab view for the tab strip. setTabs replaces the whole list and notifies the
 * pager.
 */
package com.taltalia.myeditor.editor.slideshow.funny.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.view.ViewGroup;

import com.taltalia.myeditor.editor.slideshow.funny.view.FunnyTabView;

import java.util.ArrayList;
import java.util.List;

public class FunnyTabPagerAdapter extends FragmentPagerAdapter {

    private List<FunnyTabItem> tabs = new ArrayList<>();

    public FunnyTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Returns null for a position at or past the end of the list.
     */
    public FunnyTabItem getTab(int position) {
        if (tabs == null) {
            return null;
        }
        if (tabs.size() <= position) {
            return null;
        }
        return tabs.get(position);
    }

    public FunnyTabView getTabView(int position) {
        return tabs.get(position).getTabView();
    }

    public void setTabs(List<FunnyTabItem> tabItems) {
        tabs.clear();
        tabs.addAll(tabItems);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException thrown by the base finishUpdate is printed and swallowed
            // instead of reaching the pager.
            super.finishUpdate(container);
        } catch (final NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(int position) {
        return tabs.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        // every page is treated as changed so the pager rebuilds it after notifyDataSetChanged
        return -2;
    }
}
