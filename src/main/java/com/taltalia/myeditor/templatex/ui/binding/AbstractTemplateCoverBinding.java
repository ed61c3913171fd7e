/*
 * Declares the view handles and the bound item for the cover layout, and leaves setInfo to a
 * subclass that stores the item and refreshes the views. Callers pass an item through setInfo or
 * setDisplayItem and reach the four image views directly.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public abstract class AbstractTemplateCoverBinding extends ViewDataBinding {
  public final DynamicLoadingImageView coverImage;

  public final ImageView lockIcon;

  public final ImageView newBadge;

  public final ImageView statusIcon;

  /**
   * Last item passed to setInfo; the subclass reads it back each time it applies bindings.
   */
  protected TemplateDisplayItem mInfo;

  protected AbstractTemplateCoverBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DynamicLoadingImageView coverImage, ImageView lockIcon,
      ImageView newBadge, ImageView statusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.lockIcon = lockIcon;
    this.newBadge = newBadge;
    this.statusIcon = statusIcon;
  }

  public abstract void setInfo(TemplateDisplayItem info);

  /** Same as setInfo; the list holders use this name. */
  public void setDisplayItem(TemplateDisplayItem item) {
    setInfo(item);
  }
}
