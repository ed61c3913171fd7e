/*
 * Concrete binding for edit_facebook_filter_tab. mapBindings collects the root and the views whose
 * ids appear in sViewsWithIds into an 11-slot array, and the private constructor casts each slot
 * to the parent's view type. The root is kept in a private FrameLayout field rather than a public
 * one. The rebind cycle tracks one dirty bit only, because there are no variables, observed fields
 * or stubs to update.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;

public class EditFacebookFilterTabBindingImpl extends EditFacebookFilterTabBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 are used here, and slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.real_content, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.rv_title, 4);
        sViewsWithIds.put(R.id.iv_apply, 5);
        sViewsWithIds.put(R.id.line1, 6);
        sViewsWithIds.put(R.id.rv_filter_content, 7);
        sViewsWithIds.put(R.id.ll_loading, 8);
        sViewsWithIds.put(R.id.ll_fail, 9);
        sViewsWithIds.put(R.id.iv_retry, 10);
    }
    /**
     * Starts with all bits set so the binding counts as pending before its first pass.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public EditFacebookFilterTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 slots: index 0 for the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Casts must follow the slot numbers above. For example, R.id.iv_apply is slot 5 and becomes
     * applyImage, while R.id.iv_close is slot 3 and becomes closeImage.
     */
    private EditFacebookFilterTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[10]
            , (Barrier) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[8]
            , (Group) bindings[2]
            , (RecyclerView) bindings[7]
            , (RecyclerView) bindings[4]
            );
        // Slot 0 is the root. Its FrameLayout type must match the layout's root element, or this
        // cast throws.
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings read. setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set inside the lock so hasPendingBindings never sees a half-written long.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the initial -1, means pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts every variableId and stores nothing, since no view reads a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass. Afterwards hasPendingBindings returns false
            // until invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }
}
