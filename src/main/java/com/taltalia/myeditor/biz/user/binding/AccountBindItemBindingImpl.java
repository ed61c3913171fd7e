/*
 * Fills one account-binding row from an AccountBindDisplayModel and routes row clicks to an
 * AccountBindHelper. Each setter and each change of the model's observable isBinded flag ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits and
 * refreshes only the views those bits affect. Bit 1 is isBinded, 2 the model, 4 the handler and 8
 * a full refresh. The handler is read at click time rather than during binding, so its bit feeds
 * no view update.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.binding.ViewBindingAdapters;
import com.taltalia.myeditor.biz.user.BindingKeys;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.bind.AccountBindHelper;
import com.taltalia.myeditor.biz.user.click.ItemClickListener;

public class AccountBindItemBindingImpl extends AccountBindItemBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expressions, keyed by layout id to their slot in the
     * bindings array. Slots 3 and 4 become the status and arrow images.
     */
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener itemClickListener;
    private final ConstraintLayout clRoot;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with the full-refresh bit
     * 8.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.imageView3, 3);
        sViewsWithIds.put(R.id.imageView4, 4);
    }

    public AccountBindItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: 0 the root layout, 1 the icon, 2 the name text, and 3 and 4 the id-only
        // images listed above.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private AccountBindItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // There is one local observable field, isBinded, registered under id 0. Slots are passed
        // in the parent's parameter order, so slot 3 is the status image and slot 4 the arrow.
        super(bindingComponent, view, 1, (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[1], (TextView) bindings[2]);
        this.imgIcon.setTag(null);
        this.clRoot = (ConstraintLayout) bindings[0];
        this.clRoot.setTag(null);
        this.tvBindName.setTag(null);
        setRootTag(view);
        // This is the single click source, with id 1. The callback ignores the id because the row
        // has only one clickable view.
        this.itemClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Handler and model are read at click time, so a handler set after binding still receives
        // clicks. With no handler the click is dropped, while a null model is passed on as is.
        AccountBindHelper accountBindHelper = this.accountBindHandler;
        AccountBindDisplayModel accountBindDisplayModel = this.bindDisplayModel;
        if ((accountBindHelper != null)) {
            accountBindHelper.onBindClick(view, accountBindDisplayModel);
        }
    }

    /**
     * Runs when the registered isBinded field notifies. Only the whole-object id marks bit 1.
     * Returning true lets the base class schedule a rebind; false leaves the views alone.
     */
    private boolean onBindedChanged(ObservableField<Boolean> isBinded, int fieldId) {
        if (fieldId != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setBindDisplayModel(AccountBindDisplayModel accountBindDisplayModel) {
        // Bit 2 makes the next pass redo the icon, visibility, name text and color.
        this.bindDisplayModel = accountBindDisplayModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingKeys.bindInfo);
        super.requestRebind();
    }

    @Override
    public void setEventHandler(AccountBindHelper accountBindHelper) {
        // Bit 4 is in none of the masks in executeBindings, so this only stores the handler for
        // the click callback.
        this.accountBindHandler = accountBindHelper;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingKeys.eventHandler);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the bits under the lock means a change arriving during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AccountBindDisplayModel accountBindDisplayModel = this.bindDisplayModel;
        AccountBindHelper accountBindHelper = this.accountBindHandler;
        Drawable bindTypeIcon = null;
        int rootVisibility = 0;
        int bindNameColor;
        String bindName;
        boolean binded;
        // Mask 11 is bits 1, 2 and 8, because the bound state and its text and color depend on the
        // isBinded field as well as on the model.
        if ((dirtyFlags & 11) != 0) {
            // Mask 10 (bits 2 and 8) leaves out the field. If only isBinded flips (flags 1), the
            // icon and row visibility are skipped.
            if ((dirtyFlags & 10) != 0) {
                boolean itemVisible;
                int bindType;
                if (accountBindDisplayModel != null) {
                    itemVisible = accountBindDisplayModel.checkBindItemVisible();
                    bindType = accountBindDisplayModel.bindType;
                } else {
                    itemVisible = false;
                    bindType = 0;
                }
                dirtyFlags |= itemVisible ? 128L : 64L;
                // With no display model, or when checkBindItemVisible returns false, the whole row
                // is GONE. Otherwise it is VISIBLE.
                rootVisibility = itemVisible ? View.VISIBLE : View.GONE;
                // The icon is picked by bindType, which falls back to 0 with no model. A null
                // model yields no icon.
                bindTypeIcon = accountBindDisplayModel != null ? accountBindDisplayModel.getBindTypeIcon(bindType) : null;
            } else {
                bindTypeIcon = null;
                rootVisibility = 0;
            }
            ObservableField<Boolean> isBinded;
            if (accountBindDisplayModel != null) {
                isBinded = accountBindDisplayModel.isBinded;
            } else {
                isBinded = null;
            }
            // Moves the listener for local field 0 onto the current model's isBinded and drops any
            // older model's field. When null, nothing is observed.
            updateRegistration(0, isBinded);
            // A missing field and a null value both count as not bound.
            binded = ViewDataBinding.safeUnbox(isBinded != null ? isBinded.get() : null);
            dirtyFlags |= binded ? 32L : 16L;
            // Bound rows get black text and unbound rows color_8E8E93. The name text below is also
            // chosen by the bound state.
            bindNameColor = getColorFromResource(this.tvBindName, binded ? R.color.black : R.color.color_8E8E93);
            bindName = accountBindDisplayModel != null ? accountBindDisplayModel.getBindName(binded) : null;
        } else {
            bindName = null;
            binded = false;
            bindNameColor = 0;
        }
        if ((dirtyFlags & 10) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imgIcon, bindTypeIcon);
            this.clRoot.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 11) != 0) {
            // The icon's selected state follows the bound flag.
            ViewBindingAdapters.setSelected(this.imgIcon, binded);
            TextViewBindingAdapter.setText(this.tvBindName, bindName);
            ViewBindingAdapters.setTextColor(this.tvBindName, bindNameColor);
        }
        // Only a full refresh attaches the listener. It is final and reads the handler lazily, so
        // later setter calls need not reattach it.
        if ((dirtyFlags & 8) != 0) {
            this.clRoot.setOnClickListener(this.itemClickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Maps the layout variable ids bindInfo and eventHandler to the two setters. Any other id
        // returns false.
        if (BindingKeys.bindInfo == variableId) {
            setBindDisplayModel((AccountBindDisplayModel) variable);
            return true;
        } else if (BindingKeys.eventHandler != variableId) {
            return false;
        } else {
            setEventHandler((AccountBindHelper) variable);
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the only observable this row registers.
                return onBindedChanged((ObservableField<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Any bit still set counts as pending, including one set after the last pass took the
            // flags.
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the bits rather than ORing them. Bit 8 alone passes every mask in
            // executeBindings, so every view is rebuilt and the listener attached.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }
}
