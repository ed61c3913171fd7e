/*
 * Binds a template detail video layout by mapping eleven view slots once and recording which
 * inputs changed in a bit mask. On each pass it writes the item's description, title, subtitle and
 * icon, and sets visibility from the add-to-editor state and the sub-list flag. The info,
 * hasSubList, handler and from setters store the value, set their own bit and request a rebind.
 * The item's observable isAddToEditor field sets bit 0x1 through onFieldChange. Three click
 * listeners feed one callback that routes by source id to the handler read at click time, and
 * executeBindings takes and clears the mask under the object's lock before reading the variables.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.listener.ItemClickListener;

public class TemplateDetailVideoBinding extends TemplateDetailVideoBase implements ItemClickListener.ItemClickCallback {

    /**
     * The video view and play button are found by resource id instead of by binding tag, and go to
     * slots 9 and 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoView, 9);
        sViewsWithIds.put(R.id.btnPlay, 10);
    }
    /**
     * The root layout and thumbnail are bound here but not exposed by the base class, so they are
     * held privately.
     */
    private final ConstraintLayout rootLayout;
    private final android.widget.ImageView thumbnail;
    private final android.view.View.OnClickListener itemClickListener;
    private final android.view.View.OnClickListener galleryClickListener;
    private final android.view.View.OnClickListener backClickListener;

    // StateFields
    // dirty bits: 0x1 info.isAddToEditor, 0x2 info, 0x4 handler, 0x8 hasSubList, 0x10 from, 0x20 full rebind
    private long dirtyFlags = -1L;
    /**
     * Eleven slots: tagged views fill 0 to 8, then videoView takes 9 and btnPlay takes 10 from
     * sViewsWithIds.
     */
    public TemplateDetailVideoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TemplateDetailVideoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,  Object[] bindings) {
        // Slots go to the base fields in the order 6, 7, 1, 10, 8, 5, 2, 4, 9; the count of 1
        // matches the single observable registered as field 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.taltalia.myeditor.common.ui.video.XYSimpleVideoView) bindings[9]
            );
        // Only views found by tag are reset here; videoView and playButton, found by id, are not
        // touched.
        this.addButton.setTag(null);
        this.editButton.setTag(null);
        this.btnBack.setTag(null);
        this.moreButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[3];
        this.thumbnail.setTag(null);
        this.descView.setTag(null);
        this.titleView.setTag(null);
        this.subTitleView.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickListener = new ItemClickListener(this, 2);
        this.galleryClickListener = new ItemClickListener(this, 3);
        this.backClickListener = new ItemClickListener(this, 1);
        // Sets bit 0x20 so the first pass attaches listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 alone is enough, because it passes every mask in executeBindings
                // (0x23, 0x22, 0x28 and 0x20).
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x1 from the observable, means a pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids not handled below leave this false, and the value is ignored.
        boolean variableSet = true;
        if (PropertyIds.info == variableId) {
            setInfo((com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem) variable);
        }
        else if (PropertyIds.handler == variableId) {
            setHandler((com.taltalia.myeditor.templatex.ui.TemplateDetailHandler) variable);
        }
        else if (PropertyIds.hasSubList == variableId) {
            setHasSubList((Boolean) variable);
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
    public void setInfo(com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem Info) {
        // Bit 0x2 falls in masks 0x23 and 0x22, so a new item refreshes the texts, icon and button
        // visibility.
        this.info = Info;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(PropertyIds.info);
        super.requestRebind();
    }
    public void setHasSubList(boolean HasSubList) {
        // Bit 0x8 falls only in mask 0x28, so changing the flag re-evaluates just the
        // description's visibility.
        this.hasSubList = HasSubList;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(PropertyIds.hasSubList);
        super.requestRebind();
    }
    @Override
    public void setHandler(com.taltalia.myeditor.templatex.ui.TemplateDetailHandler Handler) {
        // Bit 0x4 is in no mask of executeBindings, because the handler matters only when a click
        // arrives.
        this.handler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(PropertyIds.handler);
        super.requestRebind();
    }
    @Override
    public void setFrom(java.lang.String From) {
        // Bit 0x10 is also in no mask, because from is read only by the click branches.
        this.from = From;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(PropertyIds.from);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the isAddToEditor observable registered in executeBindings; other ids report
        // no change.
        switch (localFieldId) {
            case 0 :
                return onAllChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onAllChanged(androidx.databinding.ObservableField<java.lang.Boolean> IsAddToEditor, int fieldId) {
        // Only a whole-object notice (_all) counts, and returning true makes the base class
        // request a rebind.
        if (fieldId == PropertyIds._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each branch reads the fields into locals and does nothing if the handler is null.
        switch(sourceId) {
            case 2: {
                // fetch local fields var
                com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem tmpInfo = info;
                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler tmpHandler = handler;
                java.lang.String tmpFrom = from;



                boolean tmpHandlerJavaLangObjectNull = false;

                // null checks
                tmpHandlerJavaLangObjectNull = (tmpHandler) != (null);
                if (tmpHandlerJavaLangObjectNull) {



                    // tmpInfo and tmpFrom are passed as they are and may be null.
                    tmpHandler.applyTemplate(callbackArg_0, tmpInfo, tmpFrom);
                }
                break;
            }
            case 3: {
                // fetch local fields var
                java.lang.String tmpFrom = from;
                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler tmpHandler = handler;



                boolean tmpHandlerJavaLangObjectNull = false;

                // null checks
                tmpHandlerJavaLangObjectNull = (tmpHandler) != (null);
                if (tmpHandlerJavaLangObjectNull) {



                    tmpHandler.openGallery(callbackArg_0, tmpFrom);
                }
                break;
            }
            case 1: {
                // fetch local fields var
                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler tmpHandler = handler;



                boolean tmpHandlerJavaLangObjectNull = false;

                // null checks
                tmpHandlerJavaLangObjectNull = (tmpHandler) != (null);
                if (tmpHandlerJavaLangObjectNull) {



                    // The second argument is true on every back click.
                    tmpHandler.finishWithResult(callbackArg_0, true);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the mask in one locked step keeps bits set by a concurrent setter
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variable fields
        com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info = this.info;
        com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler = this.handler;
        boolean hasSubList = this.hasSubList;
        java.lang.String from = this.from;

        boolean isAddToEditorValue = false;
        int addButtonVISIBLEViewGONE = 0;
        boolean infoSubTitleTextEmptyAddToEditorValue = false;
        int infoSubTitleTextEmptyAddToEmitor_4_0 = 0;
        java.lang.String infoDesc = null;
        java.lang.String infoTitle = null;
        java.lang.String infoSubTitle = null;
        Drawable infoTemplateCodeIconByTemplateCodeInfoTemplateCode = null;
        int editButtonVISIBLEViewGONE = 0;
        int tmpHasSubListVIEWGONE1VIEWVISIBLE = 0;

        androidx.databinding.ObservableField<java.lang.Boolean> infoIsAddToEditor;
        // Mask 0x23 admits a full rebind, a new item or an isAddToEditor change.
        if ((dirtyFlags & 0x23L) != 0) {
            // Mask 0x22 skips the text and icon work when only the observable changed, that is
            // when bit 0x1 is set alone.
            if ((dirtyFlags & 0x22L) != 0) {
                java.lang.String tempCode = null;
                if(info != null) {
                    infoDesc = info.desc;
                    tempCode = info.tempCode;
                    infoTitle = info.title;
                    infoSubTitle = info.subTitle;
                }
                // With a null item tempCode stays null and is still passed to
                // getIconByTemplateCode.
                infoTemplateCodeIconByTemplateCodeInfoTemplateCode = TemplateIcons.getIconByTemplateCode(tempCode);
                // A null subtitle and an empty one both count as empty here.
                infoSubTitleTextEmptyAddToEditorValue = TextUtils.isEmpty(infoSubTitle);
                if((dirtyFlags & 0x22L) != 0) {
                    if(infoSubTitleTextEmptyAddToEditorValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // an empty subtitle keeps its space but is hidden
                infoSubTitleTextEmptyAddToEmitor_4_0 = ((infoSubTitleTextEmptyAddToEditorValue) ? (View.INVISIBLE) : (View.VISIBLE));
            }

            // read info != null ? info.isAddToEditor : null
            infoIsAddToEditor = ((info) != (null) ? info.isAddToEditor : null);
            // Registers on the current item's field so a later change to it reaches onFieldChange;
            // a null field leaves slot 0 watching nothing.
            updateRegistration(0, infoIsAddToEditor);
            // A missing item, field or value unboxes to false.
            isAddToEditorValue = ViewDataBinding.safeUnbox((infoIsAddToEditor != null) ? infoIsAddToEditor.get() : null);
            if((dirtyFlags & 0x23L) != 0) {
                if(isAddToEditorValue) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }

            // Example: isAddToEditor false gives addButton VISIBLE with editButton and moreButton
            // GONE; true swaps them.
            addButtonVISIBLEViewGONE = ((isAddToEditorValue) ? (View.GONE) : (View.VISIBLE));
            editButtonVISIBLEViewGONE = ((isAddToEditorValue) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x28 is a full rebind or a hasSubList change.
        if ((dirtyFlags & 0x28L) != 0) {
            if((dirtyFlags & 0x28L) != 0) {
                if(hasSubList) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // read hasSubList ? View.GONE : View.VISIBLE
            tmpHasSubListVIEWGONE1VIEWVISIBLE = ((hasSubList) ? (View.GONE) : (View.VISIBLE));
        }
        // Listeners are attached only on a full rebind; because they read the handler at click
        // time, later setHandler calls need no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.addButton.setOnClickListener(itemClickListener);
            this.btnBack.setOnClickListener(backClickListener);
            this.moreButton.setOnClickListener(galleryClickListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.addButton.setVisibility(addButtonVISIBLEViewGONE);
            this.editButton.setVisibility(editButtonVISIBLEViewGONE);
            this.moreButton.setVisibility(editButtonVISIBLEViewGONE);
        }
        // Uses the same 0x22 mask that computed these values, so an observable-only pass never
        // writes their null defaults into the views.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, infoTemplateCodeIconByTemplateCodeInfoTemplateCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, infoDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, infoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, infoSubTitle);
            this.subTitleView.setVisibility(infoSubTitleTextEmptyAddToEmitor_4_0);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.descView.setVisibility(tmpHasSubListVIEWGONE1VIEWVISIBLE);
        }
    }
}
