/*
 * Shared listener that forwards each item the adapter binds, as puid and title, to the static
 * SchoolVideoListViewPager.onVideoItemBound.
 */
package com.taltalia.myeditor.app.school.view;

class ViewPagerItemClickListener implements SchoolVideoListAdapter2.ItemClickListener {

    public static final ViewPagerItemClickListener INSTANCE = new ViewPagerItemClickListener();

    public ViewPagerItemClickListener() {
    }

    @Override
    public void onItemClick(String puid, String title) {
        SchoolVideoListViewPager.onVideoItemBound(puid, title);
    }
}
