/*
 * Holds typed references to the views of a freeze reason screen: back and submit controls, an
 * icon, a content layout and three text lines. It also declares three bound values: auid, a
 * FreezeReasonPage.AccessChecker and a frozen flag. The constructor only stores the views.
 * Subclasses implement the three setters, and only auid has a getter here.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.app.community.freeze.FreezeReasonPage;
import com.taltalia.myeditor.xyui.RoundedTextView;

public abstract class FreezeReasonBindingBase extends ViewDataBinding {
  public final ImageView btnBack;
  public final RoundedTextView submitButton;
  public final ImageView iconImage;
  public final RelativeLayout contentLayout;
  public final TextView firstText;
  public final TextView secondText;
  public final TextView thirdText;
  // variables
  protected String auid;
  /**
   * Starts null until setFreezeReason runs.
   */
  protected FreezeReasonPage.AccessChecker freezeReason;
  /**
   * Defaults to false until setFrozen runs.
   */
  protected boolean frozen;

  protected FreezeReasonBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView btnBack, RoundedTextView submitButton, ImageView iconImage
        , RelativeLayout contentLayout, TextView firstText, TextView secondText, TextView thirdText
        ) {
    // ViewDataBinding receives the binding component, root and observed field count before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.submitButton = submitButton;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  public abstract void setFreezeReason(FreezeReasonPage.AccessChecker freezeReason);

  public String getAuid() {
    return auid;
  }

  public abstract void setFrozen(boolean frozen);

  public abstract void setAuid(String auid);

}
