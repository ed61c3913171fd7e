/*
 * Declares the handles for a selectable template tile and keeps the bound item for a subclass to
 * apply. Besides the cover, title and icons, it exposes selectedMask, whose visibility the
 * subclass ties to the item's selection state rather than to the item as a whole.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public abstract class AbstractTemplateSelectBinding extends ViewDataBinding {
  public final DynamicLoadingImageView coverImage;

  /**
   * Overlay whose visibility follows the item's isSelected field in the implementation, so a
   * selection change can update it without touching the other views.
   */
  public final View selectedMask;

  public final ImageView lockIcon;

  public final ImageView newBadge;

  public final ImageView statusIcon;

  public final AppCompatTextView titleText;

  /**
   * Item last given to setInfo; while it is bound, its isSelected field is watched.
   */
  protected TemplateDisplayItem mInfo;

  protected AbstractTemplateSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DynamicLoadingImageView coverImage, View selectedMask,
      ImageView lockIcon, ImageView newBadge, ImageView statusIcon,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.selectedMask = selectedMask;
    this.lockIcon = lockIcon;
    this.newBadge = newBadge;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
  }

  public abstract void setInfo(TemplateDisplayItem info);

  /** Same as setInfo; the list holders use this name. */
  public void setDisplayItem(TemplateDisplayItem item) {
    setInfo(item);
  }
}
