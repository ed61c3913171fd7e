/*
 * Decides whether the watermark's close control is hidden in the preview, and opens the purchase
 * page for that product. The activity is held weakly, so both public actions return silently once
 * it has been collected. Results reach the caller only through the listener passed to setCallback;
 * with no listener, nothing is reported. onDestroy sets activityRef itself to null, so neither
 * action may be called after it.
 */
package com.taltalia.myeditor.editor.preview.watermark;

import android.app.Activity;

import com.taltalia.myeditor.AppMiscListener;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.permission.AccessChecker;
import com.taltalia.myeditor.editor.permission.AccessParam;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;

import java.lang.ref.WeakReference;

public class WatermarkPresenter {


  private WeakReference<Activity> activityRef;
  private WatermarkStateListener callback;
  private EditorProjectManager editorInfo;

  public WatermarkPresenter(Activity activityCtx, EditorProjectManager editorInfo) {
    this.activityRef = new WeakReference<>(activityCtx);
    this.editorInfo = editorInfo;
  }

  public void setCallback(WatermarkStateListener callback) {
    this.callback = callback;
  }

  /**
   * 会state change关水印去改变水印叉叉的状态
   */
  public void updateWatermarkVisibility() {
    Activity activityCtx = activityRef.get();
    if (activityCtx == null) {
      return;
    }
    // Outside China the flag is the inverse of the access check for "C1": granted access passes
    // false and denied access passes true.
    if (!AppStateModel.getInstance().isInChina()) {
      boolean b = AccessChecker.isAccessGranted(activityCtx, new AccessParam("C1"));
      if (callback != null) {
        callback.setWatermarkHidden(!b);
      }
    } else if (AppStateModel.getInstance().isInChina()) {
      AccessParam access = new AccessParam("C1");
      if (editorInfo != null) {
        access.value = editorInfo.getAccessValue();
      }
      AppMiscListener appMiscListener = MiscManager.getInstance().getListener();
      if (callback != null) {
        // The flag is false only when a misc listener is registered and the watermark product is
        // purchased; any other case passes true.
        callback.setWatermarkHidden(!(appMiscListener != null && IapServiceHolder.getAssetsService().isPurchased(IapProductType.WATER_MARK.getId())));
      }
    } else {
      if (callback != null) {
        callback.setWatermarkHidden(false);
      }
    }
  }

  public void showWatermarkPurchase() {
    Activity activityCtx = activityRef.get();
    if (activityCtx == null) {
      return;
    }
    // Opens the VIP page at the platinum level with the watermark product id, the string
    // "watermark" and -1 as the last argument.
    IapManager3.getInstance()
        .launchVipPage(activityCtx, IapLevelNames.getPlatinumName(), IapProductType.WATER_MARK.getId(), "watermark", -1);
  }

  /**
   * Drops all three references, so the presenter keeps neither the activity nor the listener
   * alive.
   */
  public void onDestroy() {
    this.callback = null;
    this.editorInfo = null;
    this.activityRef = null;
  }

  public interface WatermarkStateListener {
    /**
     * 设置水印状态来更改水印叉叉的状态
     */
    void setWatermarkHidden(boolean isHidden);
  }
}
