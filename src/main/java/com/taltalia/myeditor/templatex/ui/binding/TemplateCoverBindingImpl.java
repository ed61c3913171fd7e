/*
 * Binds one TemplateDisplayItem to the cover layout: setInfo stores the item, marks it dirty and
 * asks for a rebind, and executeBindings later pushes the cover URL, the new and locked flags and
 * the status icon into the views. mDirtyFlags, guarded by the object lock, is the only state
 * passed between these steps. The item's fields are not observed, so edits to them show only after
 * setInfo or invalidateAll runs again.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.binding.ViewBindingAdapters;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateCoverBindingImpl extends AbstractTemplateCoverBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout mboundView0;

  // bit 0: info changed, bit 1: full rebind requested
  private long mDirtyFlags = -1L;

  public TemplateCoverBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings collects the five tagged views into an array indexed by tag number, with the
    // root layout at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private TemplateCoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (DynamicLoadingImageView) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        );
    this.coverImage.setTag(null);
    this.lockIcon.setTag(null);
    this.newBadge.setTag(null);
    this.statusIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first pass fills every view even if setInfo is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (PropertyIds.info == variableId) {
      setInfo((TemplateDisplayItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInfo(TemplateDisplayItem Info) {
    // The item is stored before the dirty bit is set, so any pass triggered by that bit reads the
    // new item.
    this.mInfo = Info;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(PropertyIds.info);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId,
      Object object,
      int fieldId
  ) {
      // The local field count is 0, so no field is watched and no field change ever asks for a
      // rebind.
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and schedules another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Drawable statusIconDrawable = null;
    java.lang.String InfoCoverUrl = null;
    boolean InfoIsNew = false;
    int lockIconVisibility = 0;
    int newBadgeVisibility = 0;
    boolean InfoIsLocked = false;
    TemplateDisplayItem info = mInfo;

    // Mask 0x3 covers both the info bit and the full-rebind bit, so either one recomputes every
    // value.
    if ((dirtyFlags & 0x3L) != 0) {

        // status icon drawable for Info
        statusIconDrawable = TemplateIcons.getIconForDisplayItem(info);

        // With a null item the URL stays null and both flags stay false, so the lock icon and
        // badge end up GONE.
        if (info != null) {
          // read Info.isNew
          InfoIsNew = info.isNew;
          // read Info.isLocked
          InfoIsLocked = info.isLocked;
          // read Info.coverUrl
          InfoCoverUrl = info.coverUrl;
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(InfoIsNew) {
                // These bits only record the branch taken in the local copy and never reach
                // mDirtyFlags.
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(InfoIsLocked) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }

        // read Info.isNew ? View.VISIBLE : View.GONE
        newBadgeVisibility = ((InfoIsNew) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read Info.isLocked ? View.VISIBLE : View.GONE
        lockIconVisibility = ((InfoIsLocked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: isNew true and isLocked false makes the badge VISIBLE and the lock icon GONE,
      // which also removes its space from the layout.
      ViewBindingAdapters.setImageUri(this.coverImage, InfoCoverUrl);
      this.lockIcon.setVisibility(lockIconVisibility);
      this.newBadge.setVisibility(newBadgeVisibility);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
    }
  }
}
