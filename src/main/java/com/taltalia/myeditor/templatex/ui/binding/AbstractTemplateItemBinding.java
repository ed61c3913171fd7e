/*
 * Declares the handles for a list row with a cover image, lock, new-badge and status icons, title
 * and description text, and keeps the bound item for a subclass to apply. Items go in through
 * setInfo or setDisplayItem, and the subclass turns them into view state on its next binding pass.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public abstract class AbstractTemplateItemBinding extends ViewDataBinding {
  public final DynamicLoadingImageView coverImage;

  public final ImageView lockIcon;

  public final ImageView newBadge;

  public final ImageView statusIcon;

  public final AppCompatTextView descText;

  public final AppCompatTextView titleText;

  /**
   * Divider with no bound value; it is exposed so callers can reach it.
   */
  public final View viewDivider;

  /**
   * Item last given to setInfo, read back when bindings run.
   */
  protected TemplateDisplayItem mInfo;

  protected AbstractTemplateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DynamicLoadingImageView coverImage, ImageView lockIcon, ImageView newBadge,
      ImageView statusIcon, AppCompatTextView descText, AppCompatTextView titleText,
      View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.lockIcon = lockIcon;
    this.newBadge = newBadge;
    this.statusIcon = statusIcon;
    this.descText = descText;
    this.titleText = titleText;
    this.viewDivider = viewDivider;
  }

  public abstract void setInfo(TemplateDisplayItem info);

  /** Same as setInfo; the list holders use this name. */
  public void setDisplayItem(TemplateDisplayItem item) {
    setInfo(item);
  }
}
