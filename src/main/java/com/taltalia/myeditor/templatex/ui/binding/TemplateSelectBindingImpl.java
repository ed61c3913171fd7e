/*
 * Binds a TemplateDisplayItem to a selectable tile and also watches the item's isSelected
 * ObservableField, so a selection toggle redraws only the overlay. setInfo sets the info bit, a
 * change to the watched field comes in through onFieldChange and onSelectedChanged and sets the
 * selection bit, and invalidateAll sets the full bit. executeBindings splits its work by mask: 0x6
 * (info or full) reapplies the cover, icons and title, while 0x7 (any bit) rereads isSelected and
 * sets the mask's visibility. Each pass registers the listener again on the current item's field.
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

public class TemplateSelectBindingImpl extends AbstractTemplateSelectBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout mboundView0;

  // bit 0: Info.isSelected changed, bit 1: info changed, bit 2: full rebind requested
  private long mDirtyFlags = -1L;

  public TemplateSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private TemplateSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves slot 0, which updateRegistration later fills with the
    // item's isSelected field.
    super(bindingComponent, root, 1
        , (DynamicLoadingImageView) bindings[1]
        , (View) bindings[2]
        , (ImageView) bindings[6]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (AppCompatTextView) bindings[3]
        );
    this.coverImage.setTag(null);
    this.selectedMask.setTag(null);
    this.lockIcon.setTag(null);
    this.newBadge.setTag(null);
    this.statusIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 2 is the full-rebind bit, which both masks in executeBindings include.
        mDirtyFlags = 4;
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
    this.mInfo = Info;
    synchronized(this) {
      // This setter uses bit 1, because bit 0 belongs to the selection field.
      mDirtyFlags |= 2L;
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
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only watched field, so it goes straight to the selection handler; any
        // other slot returns false.
        return onSelectedChanged(((androidx.databinding.ObservableField<java.lang.Boolean>) object), fieldId);
    }
    return false;
  }


  private boolean onSelectedChanged(androidx.databinding.ObservableField<java.lang.Boolean> Info, int fieldId)
   {
    // Only a notification with the _all id sets the selection bit; returning true tells the base
    // binding to schedule a rebind, while any other id is ignored.
    if (fieldId == PropertyIds._all) {
      synchronized(this) {
          mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Because the flags are copied and cleared under the lock, a selection change that lands
        // mid-pass sets a new bit and gets its own pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean infoIsSelectedUnboxed = false;
    TemplateDisplayItem info = mInfo;
    java.lang.String infoTitle = null;
    java.lang.Boolean infoIsSelectedGet = null;
    androidx.databinding.ObservableField<java.lang.Boolean> infoIsSelected = null;
    java.lang.String infoCoverUrl = null;
    boolean infoIsNew = false;
    int lockIconVisibility = 0;
    Drawable statusIconDrawable = null;
    int selectedMaskVisibility = 0;
    int newBadgeVisibility = 0;
    boolean infoIsLocked = false;

    if ((dirtyFlags & 0x7L) != 0) {

        // Example: if only the selection changed, the flags are 0x1 and 0x1 & 0x6 is 0, so this
        // block and the view updates under the same mask are skipped, leaving the cover and title
        // untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                // status icon drawable for Info
                statusIconDrawable = TemplateIcons.getIconForDisplayItem(info);

                // A null item keeps the title and URL null and both flags false, so the lock icon
                // and badge become GONE.
                if (info != null) {
                  // read Info.isNew
                  infoIsNew = info.isNew;
                  // read Info.title
                  infoTitle = info.title;
                  // read Info.isLocked
                  infoIsLocked = info.isLocked;
                  // read Info.coverUrl
                  infoCoverUrl = info.coverUrl;
                }
              if((dirtyFlags & 0x6L) != 0) {
                if(infoIsNew) {
                        // Branch bits set here live only in the local copy and are never written
                        // back to mDirtyFlags.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
              }
              if((dirtyFlags & 0x6L) != 0) {
                if(infoIsLocked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
              }

                // read Info.isNew ? View.VISIBLE : View.GONE
                newBadgeVisibility = ((infoIsNew) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read Info.isLocked ? View.VISIBLE : View.GONE
                lockIconVisibility = ((infoIsLocked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if (info != null) {
          // read Info.isSelected
          infoIsSelected = info.isSelected;
        }
        // This runs on every pass, so the listener follows the field of whichever item is now
        // bound, and the value is read only after registration.
        updateRegistration(0, infoIsSelected);

        // A null item, null field or null value all leave infoIsSelectedGet null, which safeUnbox
        // turns into false.
        if (infoIsSelected != null) {
          // read Info.isSelected.get()
          infoIsSelectedGet = infoIsSelected.get();
        }
        // read ViewDataBinding.safeUnbox(Info.isSelected.get())
        infoIsSelectedUnboxed = ViewDataBinding.safeUnbox(infoIsSelectedGet);
      if((dirtyFlags & 0x7L) != 0) {
        if(infoIsSelectedUnboxed) {
                dirtyFlags |= 0x40L;
        }
        else {
                dirtyFlags |= 0x20L;
        }
      }

        // read ViewDataBinding.safeUnbox(Info.isSelected.get()) ? View.VISIBLE : View.INVISIBLE
        selectedMaskVisibility = ((infoIsSelectedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      ViewBindingAdapters.setImageUriWithPlaceholder(this.coverImage, infoCoverUrl, R.color.color_f2f2f2);
      this.lockIcon.setVisibility(lockIconVisibility);
      this.newBadge.setVisibility(newBadgeVisibility);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, infoTitle);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The mask uses INVISIBLE rather than GONE, so an unselected tile keeps the overlay's space
      // and the layout does not shift when selection toggles.
      this.selectedMask.setVisibility(selectedMaskVisibility);
    }
  }
}
