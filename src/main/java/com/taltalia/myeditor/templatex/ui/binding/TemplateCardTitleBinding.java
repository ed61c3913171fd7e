/*
 * Binds a TemplateDisplayItem to a card with a cover image, a lock icon, a new badge, a type icon
 * and a title. Setters and invalidateAll only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes those bits and reads the item fields once. When bit 0x1 (item) or
 * 0x2 (everything) is set, it writes all five views. Lock and badge each follow one boolean
 * directly, whereas the Full card's badge also needs the icon to be absent.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.binding.ViewBindingAdapters;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

public class TemplateCardTitleBinding extends TemplateCardTitleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set, and the constructor's invalidateAll narrows it to 0x2. Bits above
     * 0x2 are only ORed into the local copy inside executeBindings and are never stored here.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public TemplateCardTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Six slots: 0 root, 1 cover, 2 badge, 3 icon, 4 lock, 5 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));

    }

    private TemplateCardTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0

            , (DynamicLoadingImageView) bindings[1]

            , (ImageView) bindings[4]

            , (ImageView) bindings[2]

            , (ImageView) bindings[3]

            , (AppCompatTextView) bindings[5]

            );

        this.coverImage.setTag(null);

        this.lockIcon.setTag(null);

        this.newBadge.setTag(null);

        this.iconView.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.titleView.setTag(null);

        setRootTag(root);

        // Ensures one binding pass happens even if setItem is never called. That pass sees a null
        // item and hides lock and badge.
        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized(this) {

                mDirtyFlags = 0x2L;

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

        // Maps only the info id to setItem. Any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;

            if (PropertyIds.info == variableId) {

                setItem((TemplateDisplayItem) variable);

            }

            else {

                variableSet = false;

            }

            return variableSet;

    }

    @Override

    public void setItem(TemplateDisplayItem Item) {

        this.item = Item;

        synchronized(this) {

            mDirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(PropertyIds.info);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            // Taking and zeroing the flags together means a setItem arriving mid-pass raises 0x1
            // again and is handled by its own pass.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        java.lang.String itemTitle = null;

        com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem item = this.item;

        java.lang.String itemCoverUrl = null;

        android.graphics.drawable.Drawable propertyText = null;

        boolean itemIsNew = false;

        boolean itemIsLocked = false;

        int itemLockIconViewVISIBLEViewGONE = 0;

        int itemNewBadgeViewGONEViewVISIBLE = 0;

        int color = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // With no item, the title and URL stay null and both booleans stay false, so the
                // lock and badge are GONE and the title text is cleared.
                if(item != null) {

                    itemTitle = item.title;

                    itemIsNew = item.isNew;

                    itemIsLocked = item.isLocked;

                    itemCoverUrl = item.coverUrl;

                }

                if ((dirtyFlags & 0x3L) != 0) {

                    if(itemIsNew) {

                            dirtyFlags |= 0x20L;

                    }

                    else {

                            dirtyFlags |= 0x10L;

                    }

                }

                if ((dirtyFlags & 0x3L) != 0) {

                    if(itemIsLocked) {

                            dirtyFlags |= 0x8L;

                    }

                    else {

                            dirtyFlags |= 0x4L;

                    }

                }

            propertyText = TemplateIcons.getIconForDisplayItem(item);

            // isNew true gives VISIBLE and false gives GONE. For example, a new, unlocked item
            // shows the badge and hides the lock.
            itemNewBadgeViewGONEViewVISIBLE = ((itemIsNew) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            itemLockIconViewVISIBLEViewGONE = ((itemIsLocked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // A color resource id, passed as-is to setImageUriWithPlaceholder rather than resolved
            // to a color.
            color = R.color.color_f2f2f2;

        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Cover, both visibilities, icon and title are rewritten together under the same 0x3
            // test, so they never drift apart.
            ViewBindingAdapters.setImageUriWithPlaceholder(this.coverImage, itemCoverUrl, color);

            this.lockIcon.setVisibility(itemLockIconViewVISIBLEViewGONE);

            this.newBadge.setVisibility(itemNewBadgeViewGONEViewVISIBLE);

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, propertyText);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);

        }

    }

}
