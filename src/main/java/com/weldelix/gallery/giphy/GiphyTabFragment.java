/*
 * Hosts the Giphy tabs: a pager without swipe holding GiphyCategoryFragment pages, one per content
 * type, under a title bar with tab labels and a search button. onCreate picks the type list from
 * the isFromSearchAct argument, sizes the fragments array to it and resolves a title per type.
 * onViewCreated then finds the pager, installs GiphyPagerAdapter, which fills that array lazily,
 * and builds the title bar. Tab taps switch pages, the search button opens GiphySearchActivity,
 * and its result goes to the page being shown.
 */
package com.weldelix.gallery.giphy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.titlebar.BaseGalleryTitleBar;
import com.weldelix.gallery.widget.titlebar.GalleryGiphyTitleBar;
import com.weldelix.gallery.widget.titlebar.callback.ChangeTabCallback;
import com.weldelix.gallery.widget.titlebar.callback.SearchCallback;
import com.weldelix.widgetlib.magicindicator.ViewPagerHelper;
import com.weldelix.widgetlib.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GiphyTabFragment extends Fragment {
   /**
    * Created in setupTitleBar; attachTitleBar throws the uninitialized-property exception if it
    * runs before then.
    */
   public BaseGalleryTitleBar giphyTitleBar;
   private NoScrollViewPager viewPager;
   private boolean isFromSearchAct;
   private boolean isFromCollage;
   /**
    * Parent for the title bar: the layout's fl_tab_container in search mode, otherwise whatever
    * setTabContainer supplied, possibly null.
    */
   private ViewGroup tabContainer;
   /**
    * One slot per tab, in the same order as titleTypes. A slot stays null until GiphyPagerAdapter
    * creates that page.
    */
   private GiphyCategoryFragment[] fragments;
   /**
    * Content type id per tab, set in onCreate; the getters throw if it is read before then.
    */
   private List<Integer> titleTypes;
   private ArrayList<String> titles;
   private HashMap viewCache;
   public static final GiphyTabFragment.Companion factory = new GiphyTabFragment.Companion((DefaultConstructorMarker)null);

   /**
    * Static accessors give GiphyPagerAdapter and the anonymous tab callback access to private
    * state.
    */
   public static final List getTitleTypes(GiphyTabFragment fragment) {
      List<Integer> titleTypes = fragment.titleTypes;
      if (titleTypes == null) {
         Intrinsics.throwUninitializedPropertyAccessException("titleTypes");
      }

      return titleTypes;
   }

   public static final GiphyTabFragment newInstance(boolean isFromSearchAct, boolean isFromCollage) {
      return factory.newInstance(isFromSearchAct, isFromCollage);
   }

   public static final GiphyCategoryFragment[] getFragments(GiphyTabFragment fragment) {
      return fragment.fragments;
   }

   public static final boolean isFromSearchAct(GiphyTabFragment fragment) {
      return fragment.isFromSearchAct;
   }

   public static final boolean isFromCollage(GiphyTabFragment fragment) {
      return fragment.isFromCollage;
   }

   public static final NoScrollViewPager getViewPager(GiphyTabFragment fragment) {
      return fragment.viewPager;
   }

   /**
    * First pushes the search activity's current query (empty for any other host) into every
    * created page, then force-reloads each, so all created pages search the same keyword. Pages
    * not yet created read the query themselves in onViewCreated.
    */
   public final void refreshFragments() {
      GiphyCategoryFragment[] fragments = this.fragments;
      if (fragments != null) {
         for (GiphyCategoryFragment fragment : fragments) {
            if (fragment != null) {
               FragmentActivity activity = this.getActivity();
               if (!(activity instanceof GiphySearchActivity)) {
                  activity = null;
               }

               GiphySearchActivity searchActivity = (GiphySearchActivity)activity;
               String query;
               if (searchActivity == null || (query = searchActivity.getQuery()) == null) {
                  query = "";
               }

               fragment.setSearchKeyword(query);
            }
         }
      }

      GiphyCategoryFragment[] fragmentsToRefresh = this.fragments;
      if (fragmentsToRefresh != null) {
         int length = fragmentsToRefresh.length;

         for (int index = 0; index < length; ++index) {
            GiphyCategoryFragment fragment = fragmentsToRefresh[index];
            if (fragment != null) {
               fragment.refresh(true);
            }
         }
      }

   }

   private final void setupViewPager() {
      NoScrollViewPager viewPager = this.viewPager;
      if (viewPager != null) {
         // Swipe scrolling and the scroll animation are turned off, so pages change through the
         // title bar's tab callback.
         viewPager.setNoScroll(true);
         viewPager.setScrollAnim(false);
         // The child fragment manager ties the pages' lifecycle to this fragment.
         viewPager.setAdapter((PagerAdapter)(new GiphyPagerAdapter(this.getChildFragmentManager(), this)));
      }

   }

   /**
    * Moves the shared title bar into tabContainer. It is first removed from any previous ViewGroup
    * parent, because addView rejects a view that already has a parent. Does nothing while
    * tabContainer is null.
    */
   private final void attachTitleBar() {
      ViewGroup container = this.tabContainer;
      if (container != null) {
         BaseGalleryTitleBar titleBar = this.giphyTitleBar;
         if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giphyTitleBar");
         }

         ViewParent parent = titleBar.getParent();
         ViewGroup parentGroup = (ViewGroup)(!(parent instanceof ViewGroup) ? null : parent);
         if (parentGroup != null) {
            parentGroup.removeView((View)titleBar);
         }

         Unit unit = Unit.INSTANCE;
         container.addView((View)titleBar);
      }

   }

   /**
    * Must run after setupViewPager, so the indicator binds to the created pager and the tab
    * callback has a pager to move.
    */
   private final void setupTitleBar() {
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      GalleryGiphyTitleBar titleBar = new GalleryGiphyTitleBar(context);
      List<Integer> titleTypes = this.titleTypes;
      if (titleTypes == null) {
         Intrinsics.throwUninitializedPropertyAccessException("titleTypes");
      }

      ArrayList<String> titles = this.titles;
      if (titles == null) {
         Intrinsics.throwUninitializedPropertyAccessException("titles");
      }

      titleBar.setTitles(titleTypes, titles);
      ViewPagerHelper.bind(titleBar.getMagicIndicator(), (ViewPager)this.viewPager);
      titleBar.showSearchBar(this.isFromSearchAct);
      titleBar.setChangeTabCallback((ChangeTabCallback)(new ChangeTabCallback() {
         @Override
         public void onChangeTab(int position) {
            NoScrollViewPager pager = GiphyTabFragment.getViewPager(GiphyTabFragment.this);
            if (pager != null) {
               pager.setCurrentItem(position);
            }

         }
      }));
      titleBar.setSearchCallback((SearchCallback)(new GiphySearchClickListener(titleBar, this)));
      Unit unit = Unit.INSTANCE;
      this.giphyTitleBar = (BaseGalleryTitleBar)titleBar;
      // In search mode the container already exists, so the bar is attached at once; otherwise
      // attaching waits for onHiddenChanged.
      if (this.isFromSearchAct) {
         this.attachTitleBar();
      }

   }

   public final void setTabContainer(ViewGroup tabContainer) {
      this.tabContainer = tabContainer;
   }

   public void clearViewCache() {
      HashMap viewCache = this.viewCache;
      if (viewCache != null) {
         viewCache.clear();
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 14736 is the request code used to open GiphySearchActivity
      if (requestCode == 14736 && resultCode == -1 && data != null) {
         // Only the page currently shown gets the result. getOrNull returns null for an
         // out-of-range index, and an uncreated slot is null, so either case drops the result.
         GiphyCategoryFragment[] fragments = this.fragments;
         if (fragments != null) {
            NoScrollViewPager pager = this.viewPager;
            if (pager != null) {
               GiphyCategoryFragment current = ArraysKt.getOrNull(fragments, pager.getCurrentItem());
               if (current != null) {
                  current.onActivityResult(requestCode, resultCode, data);
               }
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // Missing arguments leave both flags false, which gives the default tab set.
         this.isFromSearchAct = arguments.getBoolean("isFromSearchAct");
         this.isFromCollage = arguments.getBoolean("isFromCollage");
      }

      List<Integer> types;
      // Search mode shows types 0, 2 and 3; otherwise type 1 is inserted third, giving four tabs
      // in the order 0, 2, 1, 3.
      if (this.isFromSearchAct) {
         types = (List)CollectionsKt.listOf(new Integer[]{0, 2, 3});
      } else {
         types = (List)CollectionsKt.listOf(new Integer[]{0, 2, 1, 3});
      }

      this.titleTypes = types;
      if (types == null) {
         Intrinsics.throwUninitializedPropertyAccessException("titleTypes");
      }

      // The array size matches the tab count, for example 3 in search mode, so pager positions
      // index it directly.
      this.fragments = new GiphyCategoryFragment[types.size()];
      List<Integer> titleTypes = this.titleTypes;
      if (titleTypes == null) {
         Intrinsics.throwUninitializedPropertyAccessException("titleTypes");
      }

      Collection<String> titleNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleTypes, 10));

      for (Number type : titleTypes) {
         int typeValue = type.intValue();
         String title;
         Context context;
         // Each type maps to a string resource. The literal fallback is used when no context is
         // attached, and unknown types get the GIF label.
         switch (typeValue) {
         case 0:
            context = this.getContext();
            if (context == null || (title = context.getString(R.string.xy_module_giphy_type_gif)) == null) {
               title = "GIFs";
            }
            break;
         case 1:
            context = this.getContext();
            if (context == null || (title = context.getString(R.string.xy_module_giphy_type_emoji)) == null) {
               title = "Emoji";
            }
            break;
         case 2:
            context = this.getContext();
            if (context == null || (title = context.getString(R.string.xy_module_giphy_type_sticker)) == null) {
               title = "Stickers";
            }
            break;
         case 3:
            context = this.getContext();
            if (context == null || (title = context.getString(R.string.xy_module_giphy_type_text)) == null) {
               title = "Text";
            }
            break;
         default:
            title = "GIFs";
         }

         titleNames.add(title);
      }

      this.titles = new ArrayList<>((Collection)((List)titleNames));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.gallery_giphy_fragment_giphy, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      // Outside search mode, the bar is reattached to the supplied container each time this
      // fragment becomes visible.
      if (!this.isFromSearchAct && !hidden) {
         this.attachTitleBar();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.viewPager = view.findViewById(R.id.view_pager);
      // Only the search layout provides a tab container here; otherwise setTabContainer must
      // supply one.
      if (this.isFromSearchAct) {
         this.tabContainer = view.findViewById(R.id.fl_tab_container);
      }

      // Order matters: setupTitleBar binds to the pager set up here.
      this.setupViewPager();
      this.setupTitleBar();
   }

   public static final class Companion {
      /**
       * Stores both flags that onCreate reads.
       */
      public final GiphyTabFragment newInstance(boolean isFromSearchAct, boolean isFromCollage) {
         GiphyTabFragment fragment = new GiphyTabFragment();
         Bundle bundle = new Bundle();
         bundle.putBoolean("isFromSearchAct", isFromSearchAct);
         bundle.putBoolean("isFromCollage", isFromCollage);
         Unit unit = Unit.INSTANCE;
         fragment.setArguments(bundle);
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
