/*
 * Serves a caller-supplied list of EditorBaseFragment pages to a FragmentPagerAdapter by position,
 * with the page count taken from the list size. It also builds a PreviewTabView for each tab,
 * whose type is the tab's position. The list is kept by reference, not copied.
 */
package com.taltalia.myeditor.editor.preview.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.content.Context;
import android.view.View;

import com.taltalia.myeditor.editor.preview.fragment.EditorBaseFragment;
import com.taltalia.myeditor.editor.preview.view.PreviewTabView;

import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<EditorBaseFragment> fragments;

    public PreviewPagerAdapter(Context context, FragmentManager fm, List<EditorBaseFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public EditorBaseFragment getFragment(int index) {
        return fragments.get(index);
    }

    /**
     * The tab type is the raw position, so tab and fragment share an index, and each call creates
     * a new view.
     */
    public View createTabView(int position) {
        PreviewTabView tabView = new PreviewTabView(context);
        tabView.setTabType(position);
        return tabView;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
