/*
 * Supplies GiphyTabFragment's pager with one GiphyCategoryFragment per entry of the tab's type
 * list. Each page is created on first request and stored in the tab fragment's fragments array, so
 * later requests, refreshFragments and result forwarding all see the same instance.
 */
package com.weldelix.gallery.giphy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class GiphyPagerAdapter extends FragmentPagerAdapter {
   final GiphyTabFragment tabFragment;

   /**
    * Position indexes both the fragments array and titleTypes. The array is null before the tab
    * fragment's onCreate, and checkNotNull rejects that with an exception.
    */
   public GiphyCategoryFragment getPageFragment(int position) {
      GiphyCategoryFragment[] fragments = GiphyTabFragment.getFragments(this.tabFragment);
      Intrinsics.checkNotNull(fragments);
      GiphyCategoryFragment fragment = fragments[position];
      if (fragment == null) {
         GiphyCategoryFragment[] target = GiphyTabFragment.getFragments(this.tabFragment);
         Intrinsics.checkNotNull(target);
         target[position] = GiphyCategoryFragment.factory.newInstance(((Number)GiphyTabFragment.getTitleTypes(this.tabFragment).get(position)).intValue(), GiphyTabFragment.isFromSearchAct(this.tabFragment), GiphyTabFragment.isFromCollage(this.tabFragment));
         GiphyCategoryFragment[] updated = GiphyTabFragment.getFragments(this.tabFragment);
         Intrinsics.checkNotNull(updated);
         fragment = updated[position];
         Intrinsics.checkNotNull(fragment);
      }

      return fragment;
   }

   @Override
   public Fragment getItem(int position) {
      return (Fragment)this.getPageFragment(position);
   }

   @Override
   public int getCount() {
      return GiphyTabFragment.getTitleTypes(this.tabFragment).size();
   }

   GiphyPagerAdapter(FragmentManager manager, GiphyTabFragment tabFragment) {
      super(manager);
      this.tabFragment = tabFragment;
   }
}
