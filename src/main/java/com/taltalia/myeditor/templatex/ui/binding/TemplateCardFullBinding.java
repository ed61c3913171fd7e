/*
 * Turns a TemplateDisplayItem into the contents of a card with a cover image, a new badge, a type
 * icon, a title and a description. setItem and invalidateAll only OR a bit into mDirtyFlags and
 * ask for a rebind. executeBindings later takes and clears those bits under the lock and reads the
 * item once. If bit 0x1 (item) or 0x2 (everything) was set, it recomputes and writes all five
 * views. The lock icon is held by the base class but receives no value here.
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

public class TemplateCardFullBinding extends TemplateCardTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 6, the lock view, is found by its id. The other views are found through binding tags,
     * which is why only they get setTag(null) below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.imgLock, 6);

    }

    /**
     * Bit 0x1 marks a new item and 0x2 a full rebind. The initial -1 keeps everything pending
     * until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public TemplateCardFullBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Seven slots: 0 root, 1 cover, 2 badge, 3 icon, 4 title, 5 description, 6 lock.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));

    }

    private TemplateCardFullBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0

            , (DynamicLoadingImageView) bindings[1]

            , (ImageView) bindings[6]

            , (ImageView) bindings[2]

            , (ImageView) bindings[3]

            , (AppCompatTextView) bindings[5]

            , (AppCompatTextView) bindings[4]

            );

        this.coverImage.setTag(null);

        this.newBadge.setTag(null);

        this.iconView.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.descView.setTag(null);

        this.titleView.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized(this) {

                // Assigned, not ORed, because 0x2 alone already passes every 0x3 test, so a
                // pending 0x1 adds nothing.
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

        // Only the info id is handled, through setItem. Any other id returns false, and a value of
        // the wrong type fails at the cast.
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

        // Copying and zeroing under one lock means a setItem arriving mid-pass sets 0x1 again and
        // gets its own pass rather than being lost.
        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem item = this.item;

        java.lang.String itemDesc = null;

        boolean itemIsNew = false;

        java.lang.String itemTitle = null;

        android.graphics.drawable.Drawable propertyText = null;

        java.lang.String itemCoverUrl = null;

        int color = 0;

        boolean propertyTextNull = false;

        boolean itemIsNewPropertyTextNull = false;

        int itemIsNewPropertyTextNullViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // For a null item the strings stay null and isNew stays false, so both texts are
                // cleared and the badge ends up GONE.
                if(item != null) {

                    itemDesc = item.desc;

                    itemIsNew = item.isNew;

                    itemTitle = item.title;

                    itemCoverUrl = item.coverUrl;

                }

                if ((dirtyFlags & 0x3L) != 0) {

                    // Bit 0x20 is set only for new items and gates the icon-null test below. For
                    // items that are not new, propertyTextNull stays false.
                    if(itemIsNew) {

                            dirtyFlags |= 0x20L;

                    }

                    else {

                            dirtyFlags |= 0x10L;

                    }

                }

            propertyText = TemplateIcons.getIconForDisplayItem(item);

            // A color resource id passed straight to setImageUriWithPlaceholder, not a resolved
            // color value.
            color = R.color.color_f2f2f2;

        }

        if ((dirtyFlags & 0x20L) != 0) {

            propertyTextNull = (propertyText == null);

        }

        if ((dirtyFlags & 0x3L) != 0) {

            // the new badge is shown only for new items without an icon
            itemIsNewPropertyTextNull = ((itemIsNew) ? (propertyTextNull) : (false));

                if ((dirtyFlags & 0x3L) != 0) {

                    if(itemIsNewPropertyTextNull) {

                            dirtyFlags |= 0x8L;

                    }

                    else {

                            dirtyFlags |= 0x4L;

                    }

                }

            // Example: a new item with no icon gives VISIBLE; a new item with an icon, or an item
            // that is not new, gives GONE.
            itemIsNewPropertyTextNullViewVISIBLEViewGONE = ((itemIsNewPropertyTextNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

        }

        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapters.setImageUriWithPlaceholder(this.coverImage, itemCoverUrl, color);

            this.newBadge.setVisibility(itemIsNewPropertyTextNullViewVISIBLEViewGONE);

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, propertyText);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, itemDesc);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);

        }

    }

}
