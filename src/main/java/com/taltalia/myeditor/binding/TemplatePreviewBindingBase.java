/*
 * Holds typed references to a template preview's views: a close icon, an apply area, a progress
 * bar, three text labels and a ViewPager. It also declares two bound values: the template info and
 * a TemplateAdUnlocker stored as schoolPage. Subclasses implement both setters, and only the
 * template info can be read back through a getter.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.myeditor.app.school.TemplateAdUnlocker;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public abstract class TemplatePreviewBindingBase extends ViewDataBinding {
  public final ImageView closeImage;
  public final FrameLayout applyLayout;
  public final ProgressBar progressBar;
  public final TextView introText;
  public final TextView titleText;
  public final TextView statusText;
  public final ViewPager viewPager;
  // variables
  protected QETemplateInfo templateInfo;
  protected TemplateAdUnlocker schoolPage;

  protected TemplatePreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView closeImage, FrameLayout applyLayout, ProgressBar progressBar, TextView introText
        , TextView titleText, TextView statusText, ViewPager viewPager) {
    // The seven view references are assigned after ViewDataBinding has been initialised.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.applyLayout = applyLayout;
    this.progressBar = progressBar;
    this.introText = introText;
    this.titleText = titleText;
    this.statusText = statusText;
    this.viewPager = viewPager;
  }

  public abstract void setTemplateInfo(QETemplateInfo templateInfo);

  public QETemplateInfo getTemplateInfo() {
    return templateInfo;
  }

  public abstract void setSchoolPage(TemplateAdUnlocker schoolPage);

}
