/*
 * Binds a TemplateDetailDisplayItem, a TemplateDetailHandler, a hasSubList flag and a from string
 * to a detail screen with title, subtitle, icon, sub-list and buttons. Each setter ORs its own bit
 * (info 0x2, handler 0x4, hasSubList 0x8, from 0x10), invalidateAll uses 0x20, and the observed
 * isAddToEditor field raises 0x1. executeBindings snapshots the bits and rewrites only the view
 * groups whose mask matches: 0x23 for button visibility, 0x22 for texts and icon, 0x28 for the
 * list, and 0x20 for listeners. The click callbacks read handler, from and info at click time.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.listener.ItemClickListener;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;

public class TemplateDetailBinding2 extends TemplateDetailListBase implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null, so mapBindings finds every view through binding tags and none by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The initial -1 keeps hasPendingBindings true until the constructor's invalidateAll sets just
     * 0x20.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    private final android.widget.ImageView coverImage;

    /**
     * The three listeners are built once in the constructor with source ids 3, 1 and 2. Those ids
     * are the cases _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener addClickListener;

    private final android.view.View.OnClickListener backClickListener;

    private final android.view.View.OnClickListener moreClickListener;

    public TemplateDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Nine slots: 0 is the root layout and 3 the cover image kept in this class. The other
        // seven are passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));

    }

    private TemplateDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 1 reserves one observable slot, used by updateRegistration(0, ...) for
        // isAddToEditor.
        super(bindingComponent, root, 1

            , (android.widget.TextView) bindings[6]

            , (android.widget.TextView) bindings[7]

            , (android.widget.ImageView) bindings[1]

            , (android.widget.TextView) bindings[8]

            , (androidx.recyclerview.widget.RecyclerView) bindings[5]

            , (android.widget.TextView) bindings[2]

            , (android.widget.TextView) bindings[4]

            );

        this.addButton.setTag(null);

        this.editButton.setTag(null);

        this.btnBack.setTag(null);

        this.moreButton.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.coverImage = (android.widget.ImageView) bindings[3];

        this.coverImage.setTag(null);

        this.recyclerView.setTag(null);

        this.titleView.setTag(null);

        this.subTitleView.setTag(null);

        setRootTag(root);

        // Created before invalidateAll, so the first binding pass, which attaches listeners under
        // bit 0x20, finds them set.
        this.addClickListener = new ItemClickListener(this,3);

        this.backClickListener = new ItemClickListener(this,1);

        this.moreClickListener = new ItemClickListener(this,2);

        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized(this) {

                // 0x20 is part of every group mask (0x23, 0x22, 0x28) and alone gates listener
                // attachment, so it refreshes the whole screen.
                mDirtyFlags = 0x20L;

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

        // Four ids are accepted and any other returns false. For hasSubList the value is cast to
        // Boolean and unboxed, so a null there throws NullPointerException.
        boolean variableSet = true;

            if (PropertyIds.info == variableId) {

                setInfo((TemplateDetailDisplayItem) variable);

            }

            else if (PropertyIds.handler == variableId) {

                setHandler((TemplateDetailHandler) variable);

            }

            else if (PropertyIds.hasSubList == variableId) {

                setHasSubList((java.lang.Boolean) variable);

            }

            else if (PropertyIds.from == variableId) {

                setFrom((java.lang.String) variable);

            }

            else {

                variableSet = false;

            }

            return variableSet;

    }

    @Override

    public void setInfo(TemplateDetailDisplayItem Info) {

        // Changing info does not by itself move the observation. The next pass with bit 0x2 calls
        // updateRegistration for the new item's isAddToEditor.
        this.info = Info;

        synchronized(this) {

            mDirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(PropertyIds.info);

        super.requestRebind();

    }

    @Override

    public void setHandler(TemplateDetailHandler Handler) {

        // Only stored and flagged. No view group mask includes 0x4, so the pass it triggers writes
        // nothing, and the field is read when a button is tapped.
        this.handler = Handler;

        synchronized(this) {

            mDirtyFlags |= 0x4L;

        }

        notifyPropertyChanged(PropertyIds.handler);

        super.requestRebind();

    }

    @Override

    public void setHasSubList(boolean HasSubList) {

        // Bit 0x8 reaches only the recyclerView visibility, through mask 0x28.
        this.hasSubList = HasSubList;

        synchronized(this) {

            mDirtyFlags |= 0x8L;

        }

        notifyPropertyChanged(PropertyIds.hasSubList);

        super.requestRebind();

    }

    @Override

    public void setFrom(java.lang.String From) {

        // Like the handler, from is read only by click callbacks, so bit 0x10 causes no view
        // writes.
        this.from = From;

        synchronized(this) {

            mDirtyFlags |= 0x10L;

        }

        notifyPropertyChanged(PropertyIds.from);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Slot 0 is the only observed field, registered to info.isAddToEditor during
        // executeBindings.
        switch (localFieldId) {

        case 0 :

            return onAddToEditorChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);

        }

        return false;

    }

    private boolean onAddToEditorChanged(androidx.databinding.ObservableField<java.lang.Boolean> AddToEditor, int fieldId) {

        // A change reported with fieldId _all, which is how an ObservableField value change
        // arrives, marks the button bit 0x1. Returning true lets the base class schedule a rebind,
        // while any other id is ignored.
        if (fieldId == PropertyIds._all) {

            synchronized (this) {

                    mDirtyFlags |= 0x1L;

            }

            return true;

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = mDirtyFlags;

            // Snapshot and clear together, so a change reported mid-pass sets bits for the next
            // pass instead of being lost.
            mDirtyFlags = 0;

        }

        androidx.databinding.ObservableField<java.lang.Boolean> infoAddToEditor = null;

        com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info = this.info;

        boolean androidDatabindingViewDataBindingSafeUnboxInfoAddToEditor = false;

        java.lang.String infoTitle = null;

        java.lang.String infoSubTitle = null;

        android.graphics.drawable.Drawable propertyText = null;

        boolean hasSubList = this.hasSubList;

        int infoAddToEditorViewGONEViewVISIBLE = 0;

        int infoAddToEditorViewVISIBLEViewGONE = 0;

        int hasSubListViewVISIBLEViewGONE = 0;

        int TextUtilsIsEmptyInfoSubTitleViewINVISIBLEViewVISIBLE = 0;

        if ((dirtyFlags & 0x2bL) != 0) {


                // Runs when the observed value, info, or everything changed.
                if ((dirtyFlags & 0x23L) != 0) {

                        if(info != null) {

                            infoAddToEditor = info.isAddToEditor;

                        }

                    // Runs even when infoAddToEditor is null. A new item's field becomes the
                    // observed one, and a null info clears any previous registration in slot 0.
                    updateRegistration(0, infoAddToEditor);

                        // safeUnbox turns a null field or null value into false. A missing flag
                        // therefore shows the add button and hides edit and more.
                        androidDatabindingViewDataBindingSafeUnboxInfoAddToEditor = androidx.databinding.ViewDataBinding.safeUnbox(infoAddToEditor != null ? infoAddToEditor.get() : null);

                        if ((dirtyFlags & 0x23L) != 0) {

                            if(androidDatabindingViewDataBindingSafeUnboxInfoAddToEditor) {

                                    dirtyFlags |= 0x80L;

                                    dirtyFlags |= 0x2000L;

                            }

                            else {

                                    dirtyFlags |= 0x40L;

                                    dirtyFlags |= 0x1000L;

                            }

                        }

                    // Example: isAddToEditor true gives add GONE and edit and more VISIBLE; false
                    // or unset gives the reverse.
                    infoAddToEditorViewGONEViewVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxInfoAddToEditor) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                    infoAddToEditorViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxInfoAddToEditor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                }


                if ((dirtyFlags & 0x22L) != 0) {

                    // The icon is looked up only when info or everything changed, not when
                    // isAddToEditor alone flips.
                    propertyText = TemplateIcons.getIconForDetailItem(info);

                        if(info != null) {

                            infoTitle = info.title;

                            infoSubTitle = info.subTitle;

                        }

                    // INVISIBLE rather than GONE keeps the subtitle's space. isEmpty treats null
                    // and an empty string alike, so either hides it and any other text shows it.
                    TextUtilsIsEmptyInfoSubTitleViewINVISIBLEViewVISIBLE = ((android.text.TextUtils.isEmpty(infoSubTitle)) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));

                        if ((dirtyFlags & 0x22L) != 0) {

                            if(android.text.TextUtils.isEmpty(infoSubTitle)) {

                                    dirtyFlags |= 0x200L;

                            }

                            else {

                                    dirtyFlags |= 0x100L;

                            }

                        }

                }


                if ((dirtyFlags & 0x28L) != 0) {

                        if ((dirtyFlags & 0x28L) != 0) {

                            if(hasSubList) {

                                    dirtyFlags |= 0x800L;

                            }

                            else {

                                    dirtyFlags |= 0x400L;

                            }

                        }

                    // hasSubList is read from the field at the top of the pass, so it reflects the
                    // latest setter even when info is null.
                    hasSubListViewVISIBLEViewGONE = ((hasSubList) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                }

        }

        // The listener fields are final, so they are attached only on the everything bit rather
        // than on every pass.
        if ((dirtyFlags & 0x20L) != 0) {

            this.addButton.setOnClickListener(this.moreClickListener);

            this.btnBack.setOnClickListener(this.backClickListener);

            this.moreButton.setOnClickListener(this.addClickListener);

        }

        // Edit and more share one visibility value and add takes the opposite, so exactly one of
        // the two groups is shown.
        if ((dirtyFlags & 0x23L) != 0) {

            this.addButton.setVisibility(infoAddToEditorViewGONEViewVISIBLE);

            this.editButton.setVisibility(infoAddToEditorViewVISIBLEViewGONE);

            this.moreButton.setVisibility(infoAddToEditorViewVISIBLEViewGONE);

        }

        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coverImage, propertyText);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, infoSubTitle);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, infoTitle);

            this.subTitleView.setVisibility(TextUtilsIsEmptyInfoSubTitleViewINVISIBLEViewVISIBLE);

        }

        if ((dirtyFlags & 0x28L) != 0) {

            this.recyclerView.setVisibility(hasSubListViewVISIBLEViewGONE);

        }

    }

    @Override

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // Each case reads the current handler at click time and does nothing while handler is
        // null.
        switch(sourceId) {

            case 3: {

                // Source id 3 calls openGallery with the clicked view and the current from value.
                java.lang.String androidDatabindingViewDataBinding0From = null;

                androidDatabindingViewDataBinding0From = this.from;

                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler androidDatabindingViewDataBinding1Handler = this.handler;

                boolean androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerOpenGalleryAndroidDatabindingViewDataBinding0FromAndroidDatabindingViewDataBinding0From = false;

                androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerOpenGalleryAndroidDatabindingViewDataBinding0FromAndroidDatabindingViewDataBinding0From = (androidDatabindingViewDataBinding1Handler != null);

                if (androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerOpenGalleryAndroidDatabindingViewDataBinding0FromAndroidDatabindingViewDataBinding0From) {

                    androidDatabindingViewDataBinding1Handler.openGallery(callbackArg_0 , androidDatabindingViewDataBinding0From);

                }

                break;

            }

            // Source id 2 calls applyTemplate with the clicked view, the current info and from.
            // Info may still be null if none was set.
            case 2: {

                java.lang.String androidDatabindingViewDataBinding0From = null;

                androidDatabindingViewDataBinding0From = this.from;

                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler androidDatabindingViewDataBinding1Handler = this.handler;

                com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem androidDatabindingViewDataBinding2Info = this.info;

                boolean androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerApplyTemplateAndroidDatabindingViewDataBinding2InfoAndroidDatabindingViewDataBinding0FromAndroidDatabindingViewDataBinding0From = false;

                androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerApplyTemplateAndroidDatabindingViewDataBinding2InfoAndroidDatabindingViewDataBinding0FromAndroidDatabindingViewDataBinding0From = (androidDatabindingViewDataBinding1Handler != null);

                if (androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerApplyTemplateAndroidDatabindingViewDataBinding2InfoAndroidDatabindingViewDataBinding0FromAndroidDatabindingViewDataBinding0From) {

                    androidDatabindingViewDataBinding1Handler.applyTemplate(callbackArg_0 , androidDatabindingViewDataBinding2Info , androidDatabindingViewDataBinding0From);

                }

                break;

            }

            // Source id 1 calls finishWithResult with true. It uses neither from nor info.
            case 1: {

                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler androidDatabindingViewDataBinding1Handler = this.handler;

                boolean androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerFinishWithResultReboolean0 = false;

                androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerFinishWithResultReboolean0 = (androidDatabindingViewDataBinding1Handler != null);

                if (androidDatabindingViewDataBinding1HandlerAndroidDatabindingViewDataBinding1HandlerFinishWithResultReboolean0) {

                    androidDatabindingViewDataBinding1Handler.finishWithResult(callbackArg_0 , true);

                }

                break;

            }

        }

    }

}
