package com.weldelix.gallery.template;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * getItem hands back the stored fragment instances, not new ones.
 */
public final class TemplateGalleryPagerAdapter
  extends FragmentStatePagerAdapter
{
  private ArrayList<TemplateGalleryCategoryFragment> fragments;
  
  public TemplateGalleryPagerAdapter(FragmentManager paramFragmentManager, ArrayList<TemplateGalleryCategoryFragment> paramArrayList)
  {
    super(paramFragmentManager);
    this.fragments = paramArrayList;
  }
  
  @Override
  public int getCount()
  {
    return this.fragments.size();
  }
  
  public TemplateGalleryCategoryFragment getFragment(int paramInt)
  {
    Object localObject = this.fragments.get(paramInt);
    Intrinsics.checkNotNullExpressionValue(localObject, "fragments[position]");
    return (TemplateGalleryCategoryFragment)localObject;
  }
  
  @Override
  public Fragment getItem(int paramInt)
  {
    return (Fragment)getFragment(paramInt);
  }
  
  /**
   * Replaces the list and asks the pager to refresh. The list is held by reference, so later
   * changes to it show on the next refresh.
   */
  public final void updateFragments(ArrayList<TemplateGalleryCategoryFragment> paramArrayList)
  {
    Intrinsics.checkNotNullParameter(paramArrayList, "list");
    this.fragments = paramArrayList;
    notifyDataSetChanged();
  }
}
