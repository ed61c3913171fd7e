/*
 * Declares what a host supplies for the save-draft ad: resume notification, loading the ad view as
 * an Observable, pending and enabled flags, and event reporting.
 */
package com.taltalia.myeditor.module.ad.adsavedraft;

import androidx.fragment.app.Fragment;

import android.view.View;

import io.reactivex.Observable;

public interface SaveDraftAdCallback {

  void onFragmentResumed(Fragment fragment);

  Observable<View> loadDraftAd(Fragment fragment);

  void setPending(boolean pending);

  void setAdEnabled(boolean enabled);

  /**
   * 上报广告事件.
   */
  void reportAdEvent(String eventName);
}
