/*
 * Handles a search tap on the title bar: logs the search with the bar's context, then starts
 * GiphySearchActivity for a result from the tab fragment, so the result comes back to
 * GiphyTabFragment.onActivityResult.
 */
package com.weldelix.gallery.giphy;

import android.content.Context;
import android.content.Intent;

import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.widget.titlebar.GalleryGiphyTitleBar;
import com.weldelix.gallery.widget.titlebar.callback.SearchCallback;

public final class GiphySearchClickListener implements SearchCallback {
   final GalleryGiphyTitleBar bar;
   final GiphyTabFragment fragment;

   @Override
   public void onSearchClick() {
      GalleryAnalytics.trackVideoSearch(this.bar.getContext());
      // 14736 is the request code the Giphy fragments check in onActivityResult
      this.fragment.startActivityForResult(new Intent((Context)this.fragment.requireActivity(), GiphySearchActivity.class), 14736);
   }

   GiphySearchClickListener(GalleryGiphyTitleBar bar, GiphyTabFragment fragment) {
      this.bar = bar;
      this.fragment = fragment;
   }
}
