/*
 * Binds one TemplateDisplayItem to a list row: setInfo stores the item and flags it, and
 * executeBindings later copies the title, description, cover URL, new and locked flags and the
 * status icon into the views. mDirtyFlags, read and written under the object lock, is the only
 * state shared between the setters and the binding pass. The item's fields are not observed, so
 * changes to them show only after setInfo or invalidateAll runs again.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.binding.ViewBindingAdapters;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateItemBindingImpl extends AbstractTemplateItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The divider carries no binding tag, so mapBindings finds it by id and stores it in slot 7.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.viewDivider, 7);
  }

  private final ConstraintLayout mboundView0;

  // bit 0: info changed, bit 1: full rebind requested
  private long mDirtyFlags = -1L;

  public TemplateItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root at 0, the six tagged views at 1 to 6, and the divider at 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private TemplateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (DynamicLoadingImageView) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[5]
        , (View) bindings[7]
        );
    this.coverImage.setTag(null);
    this.lockIcon.setTag(null);
    this.newBadge.setTag(null);
    this.statusIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.descText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the initial -1 so that only the full-rebind bit is left.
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
      // Any other id returns false, so the caller knows this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInfo(TemplateDisplayItem Info) {
    // The item is stored before the dirty bit, so a pass triggered by that bit reads the new item.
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
      // No fields are registered, so field callbacks never ask for a rebind.
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing the flags under the lock lets a setInfo made during this pass
        // schedule another one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String InfoDesc = null;
    java.lang.String InfoTitle = null;
    Drawable statusIconDrawable = null;
    java.lang.String InfoCoverUrl = null;
    boolean InfoIsNew = false;
    int lockIconVisibility = 0;
    int newBadgeVisibility = 0;
    boolean InfoIsLocked = false;
    TemplateDisplayItem info = mInfo;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null item leaves both texts null and both flags false, so the title and description
        // are set to null and the badge and lock icon become GONE.
        if (info != null) {
          // read Info.desc
          InfoDesc = info.desc;
          // read Info.isNew
          InfoIsNew = info.isNew;
          // read Info.title
          InfoTitle = info.title;
          // read Info.isLocked
          InfoIsLocked = info.isLocked;
          // read Info.coverUrl
          InfoCoverUrl = info.coverUrl;
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(InfoIsNew) {
                // These bits record the branch only in the local copy; mDirtyFlags is unaffected.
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

        // status icon drawable for Info
        statusIconDrawable = TemplateIcons.getIconForDisplayItem(info);

        // read Info.isNew ? View.VISIBLE : View.GONE
        newBadgeVisibility = ((InfoIsNew) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read Info.isLocked ? View.VISIBLE : View.GONE
        lockIconVisibility = ((InfoIsLocked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Unlike the cover layout, this row gives the image adapter a color resource as placeholder.
      ViewBindingAdapters.setImageUriWithPlaceholder(this.coverImage, InfoCoverUrl, R.color.color_f2f2f2);
      // Example: isNew false and isLocked true hides the badge with GONE and shows the lock icon.
      this.lockIcon.setVisibility(lockIconVisibility);
      this.newBadge.setVisibility(newBadgeVisibility);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, InfoDesc);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, InfoTitle);
    }
  }
}
