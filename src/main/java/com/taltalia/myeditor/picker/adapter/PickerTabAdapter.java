/*
 * Supplies a fixed list of picker fragments to a ViewPager through FragmentPagerAdapter, with page
 * titles taken from string resource ids at the same indices. createTabView inflates a tab layout
 * and fills its title from getPageTitle, so titleResIds needs an entry for every page shown.
 */
package com.taltalia.myeditor.picker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.picker.fragment.BasePickerFragment;

import java.util.ArrayList;
import java.util.List;

public class PickerTabAdapter  extends FragmentPagerAdapter {

    private Context mContext;
    private List<BasePickerFragment> fragments = new ArrayList<>();
    private List<Integer> titleResIds = new ArrayList<>();

    public PickerTabAdapter(Context context, List<Integer> titleResIds, FragmentManager fragmentManager, List<BasePickerFragment> fragments) {
        super(fragmentManager);
        this.mContext = context;
        // Both lists are stored as given rather than copied, so later changes by the caller show
        // up in the adapter.
        this.titleResIds = titleResIds;
        this.fragments = fragments;
    }

    public int getCount() {
        return fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return mContext.getString(titleResIds.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond the fragment list return null instead of throwing.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    public View createTabView(int position) {
        // Inflating with a null parent means the layout's root layout parameters from XML are not
        // applied.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.picker_tab_item_layout, null);
        TextView title = tabView.findViewById(R.id.picker_tab_mode_title);
        title.setText(getPageTitle(position));
        return tabView;
    }

}
