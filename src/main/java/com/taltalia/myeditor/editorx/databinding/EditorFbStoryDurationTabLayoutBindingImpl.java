/*
 * Concrete binding for editorx_fb_story_duration_tab_layout. mapBindings fills a 10-slot array
 * using the id-to-slot map in sViewsWithIds, and the private constructor casts slots 1 to 9 to the
 * parent's view types and keeps slot 0 as a private ConstraintLayout root. No variables, observed
 * fields or stubs are involved, so executeBindings only clears the single dirty bit that
 * invalidateAll sets.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.facebook.component.DurationSelectorView;

public class EditorFbStoryDurationTabLayoutBindingImpl extends EditorFbStoryDurationTabLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay unique and below 10. Slot 0 is left for the root.
        sViewsWithIds.put(R.id.tv_clip_duration_title, 1);
        sViewsWithIds.put(R.id.tv_clip_duration, 2);
        sViewsWithIds.put(R.id.iv_left_arrow, 3);
        sViewsWithIds.put(R.id.tv_clip_changed_duration, 4);
        sViewsWithIds.put(R.id.durationSelector, 5);
        sViewsWithIds.put(R.id.guideline_bottom, 6);
        sViewsWithIds.put(R.id.iv_cancel, 7);
        sViewsWithIds.put(R.id.tv_normal_speed, 8);
        sViewsWithIds.put(R.id.iv_confirm, 9);
    }
    /**
     * All bits set at construction, so the binding reports pending work before its first pass.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public EditorFbStoryDurationTabLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast reads the slot its id was given above. For example, R.id.durationSelector is slot
     * 5 and becomes durationSelector, and R.id.iv_cancel is slot 7 and becomes cancelIcon.
     */
    private EditorFbStoryDurationTabLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DurationSelectorView) bindings[5]
            , (Guideline) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            );
        // The cast requires the layout's root element to be a ConstraintLayout.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used, before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the lock shared with hasPendingBindings and executeBindings.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing the value, as no view depends on a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
