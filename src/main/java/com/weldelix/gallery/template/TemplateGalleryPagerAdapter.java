/*
 * Serves a caller-supplied list of category fragments to a ViewPager through
 * FragmentStatePagerAdapter, one page per list entry in list order. getItem returns the stored
 * instance rather than creating one. updateFragments swaps the whole list and calls
 * notifyDataSetChanged so the pager re-reads the count; the list is kept by reference.
 */
package com.weldelix.gallery.template;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateGalleryPagerAdapter
  extends FragmentStatePagerAdapter
{
  private ArrayList<TemplateGalleryCategoryFragment> fragments;
  
  public TemplateGalleryPagerAdapter(FragmentManager fragmentManager, ArrayList<TemplateGalleryCategoryFragment> fragments)
  {
    super(fragmentManager);
    this.fragments = fragments;
  }
  
  @Override
  public int getCount()
  {
    return this.fragments.size();
  }
  
  public TemplateGalleryCategoryFragment getFragment(int position)
  {
    Object fragment = this.fragments.get(position);
    Intrinsics.checkNotNullExpressionValue(fragment, "fragments[position]");
    return (TemplateGalleryCategoryFragment)fragment;
  }
  
  @Override
  public Fragment getItem(int position)
  {
    return getFragment(position);
  }
  
  public final void updateFragments(ArrayList<TemplateGalleryCategoryFragment> fragments)
  {
    Intrinsics.checkNotNullParameter(fragments, "list");
    this.fragments = fragments;
    notifyDataSetChanged();
  }
}
