/*
 * Binds a template detail list layout by mapping its views once and recording which bound inputs
 * changed in a bit mask. On each binding pass it writes the display item's title, subtitle,
 * thumbnail and add-to-editor state into view text, images and visibility. The info, handler and
 * from setters store the value, set a dirty bit and request a rebind. The item's observable
 * isAddToEditor field sets its own bit through onFieldChange. Three click listeners share one
 * callback, which picks an action by source id and calls the handler read at click time.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.listener.ItemClickListener;

public class TemplateDetailListBinding2 extends TemplateDetailListBinding implements ItemClickListener.ItemClickCallback {

    /**
     * There are no included layouts; sViewsWithIds lists views found by resource id instead of by
     * binding tag, which puts the recycler view in slot 8 of the mapped array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 8);
    }
    /**
     * The root layout and thumbnail are bound here but have no field in the parent type, so this
     * class keeps them itself.
     */
    private final ConstraintLayout rootLayout;
    private final android.widget.ImageView thumbnail;
    /**
     * Created once in the constructor and attached only on a full rebind (bit 0x20), so repeated
     * binding passes never recreate listeners.
     */
    private final android.view.View.OnClickListener itemClickListener;
    private final android.view.View.OnClickListener galleryClickListener;
    private final android.view.View.OnClickListener backClickListener;

    // StateFields
    // dirty bits: 0x1 info.isAddToEditor, 0x2 info, 0x4 handler, 0x8 from, 0x20 full rebind
    private long dirtyFlags = -1L;
    /**
     * Maps 9 view slots from root: tagged views fill slots 0 to 7, the recycler view fills slot 8
     * through sViewsWithIds, and the private constructor then unpacks the array.
     */
    public TemplateDetailListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TemplateDetailListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root,  Object[] bindings) {
        // The local field count of 1 matches the single observable, info.isAddToEditor, registered
        // as field 0 in executeBindings; array slots go to the parent's views in the order 5, 6,
        // 1, 7, 8, 2, 4.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings has already used the binding tags to find each view, so each mapped view's
        // tag is reset to null.
        this.primaryAction.setTag(null);
        this.statusText.setTag(null);
        this.btnBack.setTag(null);
        this.addAction.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[3];
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        this.subTitleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.itemClickListener = new ItemClickListener(this, 2);
        this.galleryClickListener = new ItemClickListener(this, 3);
        this.backClickListener = new ItemClickListener(this, 1);
        // Sets the full-rebind bit so the first binding pass attaches listeners and fills every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 instead of or-ing it is enough, because that bit alone passes
                // every mask tested in executeBindings (0x23, 0x22 and 0x20).
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed, including bit 0x1 set only by an observable
            // change.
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
        else if (PropertyIds.from == variableId) {
            setFrom((java.lang.String) variable);
        }
        else if (PropertyIds.hasSubList == variableId) {
            setHasSubList((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem Info) {
        // Bit 0x2 falls in both the 0x23 and 0x22 masks, so a new item refreshes the button
        // visibility, texts, subtitle visibility and thumbnail.
        this.info = Info;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(PropertyIds.info);
        super.requestRebind();
    }
    @Override
    public void setHasSubList(boolean HasSubList) {
        this.hasSubList = HasSubList;
    }
    @Override
    public void setHandler(com.taltalia.myeditor.templatex.ui.TemplateDetailHandler Handler) {
        // Bit 0x4 is in no mask tested by executeBindings, because the handler is read only when a
        // click arrives.
        this.handler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(PropertyIds.handler);
        super.requestRebind();
    }
    @Override
    public void setFrom(java.lang.String From) {
        // Bit 0x8 likewise triggers no view update, because from is read only by the click
        // branches.
        this.from = From;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(PropertyIds.from);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isAddToEditor observable registered in executeBindings; any other
        // id reports no change.
        switch (localFieldId) {
            case 0 :
                return onAllChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onAllChanged(androidx.databinding.ObservableField<java.lang.Boolean> IsAddToEditor, int fieldId) {
        // Only a whole-object change notice (_all) counts; it sets bit 0x1, and returning true
        // makes the base class request a rebind.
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
        // Each branch copies the fields into locals and calls the handler only when it is
        // non-null, so a click before setHandler, or after it is set to null, does nothing.
        switch(sourceId) {
            case 2: {
                // fetch local fields var
                java.lang.String tmpFrom = from;
                com.taltalia.myeditor.templatex.ui.TemplateDetailHandler tmpHandler = handler;
                com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem tmpInfo = info;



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
        // Reading and zeroing the mask in one locked step means a setter called during this pass
        // sets fresh bits for the next pass and none are lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variable fields
        com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info = this.info;
        com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler = this.handler;
        java.lang.String from = this.from;

        boolean isAddToEditorValue = false;
        int addButtonVISIBLEViewGONE = 0;
        Drawable infoThumbnailDrawable = null;

        boolean infoSubTitleTextEmptyAddToEditorValue = false;
        int infoSubTitleTextEmptyAddToEmitor_4_0 = 0;
        java.lang.String infoTitle = null;
        int editButtonVISIBLEViewGONE = 0;
        java.lang.String infoSubTitle = null;

        androidx.databinding.ObservableField<java.lang.Boolean> infoIsAddToEditor;
        // Mask 0x23 admits a full rebind, a new item or an isAddToEditor change, the cases that
        // can change button visibility.
        if ((dirtyFlags & 0x23L) != 0) {
            // read info != null ? info.isAddToEditor : null
            infoIsAddToEditor = ((info) != (null) ? info.isAddToEditor : null);
            // Registering again on each such pass moves the observer to the current item's field;
            // a null item or field leaves slot 0 watching nothing.
            updateRegistration(0, infoIsAddToEditor);
            // A null item, null field or null value all unbox to false, so the default state shows
            // primaryAction and hides statusText and addAction.
            isAddToEditorValue = ViewDataBinding.safeUnbox((infoIsAddToEditor != null) ? infoIsAddToEditor.get() : null);
            if((dirtyFlags & 0x23L) != 0) {
                if(isAddToEditorValue) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }

            // Example: isAddToEditor true gives GONE for primaryAction and VISIBLE for statusText
            // and addAction; false gives the reverse.
            addButtonVISIBLEViewGONE = ((isAddToEditorValue) ? (View.GONE) : (View.VISIBLE));
            editButtonVISIBLEViewGONE = ((isAddToEditorValue) ? (View.VISIBLE) : (View.GONE));

            // This inner mask 0x22 drops the observable bit, so an isAddToEditor change on its own
            // skips reloading the texts and thumbnail.
            if ((dirtyFlags & 0x22L) != 0) {
                // Called even when info is null, and the returned drawable is applied as is.
                infoThumbnailDrawable = TemplateIcons.getIconForDetailItem(info);
                if(info != null) {
                    infoSubTitle = info.subTitle;
                    infoTitle = info.title;
                }
                // With a null item both strings stay null, so the title is cleared and the
                // subtitle counts as empty.
                infoSubTitleTextEmptyAddToEditorValue = TextUtils.isEmpty(infoSubTitle);
                if((dirtyFlags & 0x22L) != 0) {
                    if(infoSubTitleTextEmptyAddToEditorValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // an empty subtitle keeps its space but is hidden
                infoSubTitleTextEmptyAddToEmitor_4_0 = ((infoSubTitleTextEmptyAddToEditorValue) ? (View.INVISIBLE) : (View.VISIBLE));
            }
        }
        // Listeners are attached only on a full rebind; because they read the handler at click
        // time, later variable changes need no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.primaryAction.setOnClickListener(itemClickListener);
            this.btnBack.setOnClickListener(backClickListener);
            this.addAction.setOnClickListener(galleryClickListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.primaryAction.setVisibility(addButtonVISIBLEViewGONE);
            this.statusText.setVisibility(editButtonVISIBLEViewGONE);
            this.addAction.setVisibility(editButtonVISIBLEViewGONE);
        }
        // Runs under the same 0x22 mask that computed these values, so the views never receive the
        // null and zero defaults from an observable-only pass.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, infoThumbnailDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, infoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleText, infoSubTitle);
            this.subTitleText.setVisibility(infoSubTitleTextEmptyAddToEmitor_4_0);
        }
    }
}
