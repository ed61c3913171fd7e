/*
 * Connects MainActivity to its layout. It looks up the premium icon and the native ad view for the
 * activity's fields, and attaches debounced click listeners that forward each tile, icon and
 * button tap to the matching handler method. The two-argument constructor does every lookup
 * against a given root view, and the one-argument form uses the window's decor view. unbind may
 * run only once. It clears the activity's fields and removes each stored view's listener, so the
 * views stop holding on to the activity.
 */
package com.taltalia.myeditor;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.ads.NativeAdvanceView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  private MainActivity target;

  /**
   * Each clickable view is kept in a field only so that unbind can remove its click listener.
   */
  private View ivVipView;

  private View settingsView;

  private View newProjectView;

  private View cameraView;

  private View converterView;

  private View slideshowView;

  private View albumView;

  private View artcollageView;

  private View rateActionView;

  private View btnTestView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Looks up views from the decor view, so it has to run after setContentView has installed
    // activity_main_new.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error. iv_premium serves as both the ivVip field and the target of the
    // premium click.
    view = Utils.findRequiredView(source, R.id.iv_premium, "field 'ivVip' and method 'onClickPremium'");
    target.ivVip = Utils.castView(view, R.id.iv_premium, "field 'ivVip'", ImageView.class);
    ivVipView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been processed on
    // the main thread. A quick double tap therefore cannot start two ads or two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPremium();
      }
    });
    // Bound only as a field with no listener, so unbind just sets it to null.
    target.nativeAdvanceView = Utils.findRequiredViewAsType(source, R.id.nativeAdvanceView, "field 'nativeAdvanceView'", NativeAdvanceView.class);
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onSettingsClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_new_project, "method 'onNewProjectClicked'");
    newProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewProjectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_camera, "method 'onCameraClicked'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_converter, "method 'onConverterClicked'");
    converterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConverterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_slideshow, "method 'onSlideshowClicked'");
    slideshowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSlideshowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_album, "method 'onAlbumClicked'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_artcollage, "method 'onClickTemplate'");
    artcollageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTemplate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate_action, "method 'onClickRateapp'");
    rateActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRateapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTest, "method 'onClickTest'");
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTest();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; then each listener is removed and its view
    // reference dropped.
    target.ivVip = null;
    target.nativeAdvanceView = null;

    ivVipView.setOnClickListener(null);
    ivVipView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    newProjectView.setOnClickListener(null);
    newProjectView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    converterView.setOnClickListener(null);
    converterView = null;
    slideshowView.setOnClickListener(null);
    slideshowView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    artcollageView.setOnClickListener(null);
    artcollageView = null;
    rateActionView.setOnClickListener(null);
    rateActionView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
  }
}
