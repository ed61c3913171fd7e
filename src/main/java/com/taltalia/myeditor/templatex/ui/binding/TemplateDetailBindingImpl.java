/*
 * Concrete data binding for the template detail layout. It maps the twelve views, tracks which
 * inputs changed in a bit set and, in executeBindings, pushes item text, icon, cover image and
 * visibility into the views. The setters for info, handler, from and hasSubList each set a dirty
 * bit and request a rebind. The item's isAddToEditor and coverUrl observable fields are registered
 * as local slots 0 and 1, so later set calls on them also mark bits. Clicks on the apply, add and
 * back views go through ItemClickListener into _internalCallbackOnClick, which calls the matching
 * TemplateDetailHandler method.
 */
package com.taltalia.myeditor.templatex.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.binding.ViewBindingAdapters;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.PropertyIds;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.listener.ItemClickListener;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;

public class TemplateDetailBindingImpl extends TemplateDetailBinding implements ItemClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding expressions are found by id and placed at the given index. spaceBottom
     * ends up as bindings[11], the Space passed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.spaceBottom, 11);
    }

    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback19;
    private final ImageView mboundView3;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback21;
    /**
     * Dirty bits: 0x1 isAddToEditor field, 0x2 coverUrl field, 0x4 info, 0x8 handler, 0x10
     * hasSubList, 0x20 from, 0x40 full rebind. Starting at -1 keeps hasPendingBindings true until
     * the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public TemplateDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots match the view indices 0 through 11 used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private TemplateDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots are reserved, one for the item's isAddToEditor field and one
        // for its coverUrl field.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (com.taltalia.mobile.component.imageview.DynamicLoadingImageView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.Space) bindings[11]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        // Tags are cleared once mapBindings has used them to locate the views.
        this.primaryAction.setTag(null);
        this.statusText.setTag(null);
        this.btnBack.setTag(null);
        this.addAction.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        this.descText.setTag(null);
        this.titleText.setTag(null);
        this.subTitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new ItemClickListener(this, 2);
        // Each listener carries an id that the switch in _internalCallbackOnClick matches. Id 2
        // (primary action) applies the template, id 3 (add action) opens the gallery and id 1
        // (back) finishes with a result.
        mCallback20 = new ItemClickListener(this, 3);
        mCallback21 = new ItemClickListener(this, 1);
        // Marks every section dirty, so the first executeBindings fills all views and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting rather than OR-ing is enough here, because every mask tested in
            // executeBindings includes 0x40.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Routes a change from a registered observable by slot: 0 is isAddToEditor, 1 is coverUrl.
     * Returning true makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onIsAddToEditorChange((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onCoverUrlChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onIsAddToEditorChange(ObservableField<Boolean> object, int fieldId) {
        // Only a whole-object change, reported with the _all id, marks the field dirty; other
        // property ids are ignored.
        if (fieldId == PropertyIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCoverUrlChange(ObservableField<String> object, int fieldId) {
        if (fieldId == PropertyIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches a variable by property id to its typed setter. An unknown id returns false, so
     * the caller knows the value was not applied.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (PropertyIds.info == variableId) {
            setInfo((com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem) variable);
        } else if (PropertyIds.handler == variableId) {
            setHandler((com.taltalia.myeditor.templatex.ui.TemplateDetailHandler) variable);
        } else if (PropertyIds.hasSubList == variableId) {
            setHasSubList((boolean) variable);
        } else if (PropertyIds.from == variableId) {
            setFrom((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHasSubList(boolean hasSubList) {
        this.hasSubList = hasSubList;
        synchronized (this) {
            // Sets bit 0x10, which only the hasSubList visibility section reads.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(PropertyIds.hasSubList);
        super.requestRebind();
    }

    @Override
    public void setFrom(String from) {
        this.source = from;
        synchronized (this) {
            // Bit 0x20 drives no view update; the value is read again on each click.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(PropertyIds.from);
        super.requestRebind();
    }

    @Override
    public void setInfo(TemplateDetailDisplayItem Info) {
        this.item = Info;
        synchronized (this) {
            // Bit 0x4 reruns every item section, because masks 0x44, 0x45 and 0x46 all contain it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(PropertyIds.info);
        super.requestRebind();
    }

    @Override
    public void setHandler(TemplateDetailHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Bit 0x8 also updates no view; the handler is read at click time.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(PropertyIds.handler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoDesc = null;
        java.lang.String infoSubTitle = null;
        com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler = this.handler;
        ObservableField<java.lang.String> infoCoverUrl = null;
        java.lang.String infoCoverUrlGet = null;
        com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info = this.item;
        boolean hasSubList = this.hasSubList;
        java.lang.String infoTempCode = null;
        java.lang.String infoTitle = null;
        ObservableField<java.lang.Boolean> infoIsAddToEditor = null;
        java.lang.Boolean isAddToEditorGet = null;
        boolean androidDatabindingViewDataBindingSafeUnboxIsAddToEditor = false;
        boolean infoSubTitleEmpty = false;
        int isAddToEditorViewGONEViewVISIBLE = 0;
        int isAddToEditorViewVISIBLEViewGONE = 0;
        int infoSubTitleEmptyViewINVISIBLEViewVISIBLE = 0;
        android.graphics.drawable.Drawable templateIconsGetIconByTemplateCodeInfoTempCode = null;
        int hasSubListRecyclerViewVISIBLERecyclerViewGONE = 0;
        int hasSubListInfoDescVisibility = 0;

        // 0x47 covers info, both observed fields and a full rebind.
        if ((dirtyFlags & 0x47L) != 0) {


            // Info changes and full rebinds re-read the plain fields. An empty or null subtitle
            // hides its view as INVISIBLE, so it keeps its layout space, unlike the GONE used for
            // the other views.
            if ((dirtyFlags & 0x44L) != 0) {

                    if (info != null) {
                        // read info.desc
                        infoDesc = info.desc;
                        // read info.tempCode
                        infoTempCode = info.tempCode;
                        // read info.title
                        infoTitle = info.title;
                        // read info.subTitle
                        infoSubTitle = info.subTitle;
                    }


                    // read TemplateIcons.getIconByTemplateCode(info.tempCode)
                    templateIconsGetIconByTemplateCodeInfoTempCode = TemplateIcons.getIconByTemplateCode(infoTempCode);
                    // read TextUtils.isEmpty(info.subTitle)
                    infoSubTitleEmpty = android.text.TextUtils.isEmpty(infoSubTitle);
                if((dirtyFlags & 0x44L) != 0) {
                    if(infoSubTitleEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read TextUtils.isEmpty(info.subTitle) ? View.INVISIBLE : View.VISIBLE
                    infoSubTitleEmptyViewINVISIBLEViewVISIBLE = ((infoSubTitleEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (info != null) {
                        // read info.isAddToEditor
                        infoIsAddToEditor = info.isAddToEditor;
                    }
                    // Registering again on each pass keeps slot 0 on the current item's field, so
                    // set calls on a newly bound item's isAddToEditor mark bit 0x1.
                    updateRegistration(0, infoIsAddToEditor);


                    if (infoIsAddToEditor != null) {
                        // read info.isAddToEditor.get()
                        isAddToEditorGet = infoIsAddToEditor.get();
                    }
                    // safeUnbox turns a null Boolean into false. Example: true makes addAction and
                    // statusText VISIBLE and primaryAction GONE, so after a successful apply the
                    // apply button is replaced by the add button.
                    androidDatabindingViewDataBindingSafeUnboxIsAddToEditor = ViewDataBinding.safeUnbox(isAddToEditorGet);
                if((dirtyFlags & 0x45L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxIsAddToEditor) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read isAddToEditor ? View.GONE : View.VISIBLE
                    isAddToEditorViewGONEViewVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxIsAddToEditor) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isAddToEditor ? View.VISIBLE : View.GONE
                isAddToEditorViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxIsAddToEditor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x46L) != 0) {

                    if (info != null) {
                        // read info.coverUrl
                        infoCoverUrl = info.coverUrl;
                    }
                    // Slot 1 follows the current item's coverUrl field in the same way, marking
                    // bit 0x2 on set.
                    updateRegistration(1, infoCoverUrl);


                    if (infoCoverUrl != null) {
                        // read info.coverUrl.get()
                        infoCoverUrlGet = infoCoverUrl.get();
                    }
            }
        }
        // hasSubList true shows the RecyclerView and hides the description; false does the
        // opposite.
        if ((dirtyFlags & 0x50L) != 0) {

                // read hasSubList ? View.VISIBLE : View.GONE
                hasSubListRecyclerViewVISIBLERecyclerViewGONE = ((hasSubList) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read hasSubList ? View.GONE : View.VISIBLE
                hasSubListInfoDescVisibility = ((hasSubList) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if((dirtyFlags & 0x50L) != 0) {
                if(hasSubList) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }
            }
        }

        if ((dirtyFlags & 0x44L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, templateIconsGetIconByTemplateCodeInfoTempCode);
            TextViewBindingAdapter.setText(this.descText, infoDesc);
            TextViewBindingAdapter.setText(this.subTitleText, infoSubTitle);
            TextViewBindingAdapter.setText(this.titleText, infoTitle);
            this.subTitleText.setVisibility(infoSubTitleEmptyViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.addAction.setVisibility(isAddToEditorViewVISIBLEViewGONE);
            this.statusText.setVisibility(isAddToEditorViewVISIBLEViewGONE);
            this.primaryAction.setVisibility(isAddToEditorViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            ViewBindingAdapters.setImageUri(this.coverImage, infoCoverUrlGet);
        }
        // Click listeners are attached only on a full rebind, which the constructor triggers.
        if ((dirtyFlags & 0x40L) != 0) {
            this.addAction.setOnClickListener(mCallback20);
            this.btnBack.setOnClickListener(mCallback21);
            this.primaryAction.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.descText.setVisibility(hasSubListInfoDescVisibility);
            this.recyclerView.setVisibility(hasSubListRecyclerViewVISIBLERecyclerViewGONE);
        }
    }

    /**
     * Reads handler, item and from at click time, so each click uses whatever the setters last
     * stored. A null handler makes the click a no-op. The item is passed to applyTemplate as
     * stored, even when it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler1 = this.handler;
        // info
        com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem info1 = this.item;
        // handler
        com.taltalia.myeditor.templatex.ui.TemplateDetailHandler handler = this.handler;
        // from
        java.lang.String from = this.source;

        switch (sourceId) {
            case 2: {
                handlerJavaLangObjectNull = (handler1) != (null);
                if (handlerJavaLangObjectNull) {
                    handler1.applyTemplate(callbackArg_0, info1, from);
                }
                break;
            }
            case 3: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openGallery(callbackArg_0, from);
                }
                break;
            }
            case 1: {
                handlerJavaLangObjectNull = (handler1) != (null);
                if (handlerJavaLangObjectNull) {
                    // Back passes true, so the Activity finishes with result 0x8010.
                    handler1.finishWithResult(callbackArg_0, true);
                }
                break;
            }
        }
    }
}
