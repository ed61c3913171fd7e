/*
 * Applies two booleans to the agree-and-submit views. setSubmitted and setAgreeNotice each store a
 * value, set a bit in a dirty mask (0x1 or 0x2) and request a rebind. executeBindings later reads
 * and clears the mask under the object's lock and touches only the views whose bits are set.
 * invalidateAll sets bit 0x4, which is part of both masks 0x5 and 0x6, so the next pass applies
 * every binding. The constructor maps the inflated layout into an array of views and ends with
 * invalidateAll, so the first pass applies everything.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.BindingKeys;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class AgreeSubmitBindingImpl extends AgreeSubmitBinding{

    // Included layouts
    private static final IncludedLayouts includes;
    /**
     * Maps ids of views that receive no bound values to slots 6 to 11 of the bindings array; slots
     * 0 to 5 hold the root and the views that do receive values.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layoutTitle, 6);
        viewsWithIds.put(R.id.viewDivider, 7);
        viewsWithIds.put(R.id.imgBack, 8);
        viewsWithIds.put(R.id.tvTitle, 9);
        viewsWithIds.put(R.id.tvTipsTitle, 10);
        viewsWithIds.put(R.id.tvTipsContent, 11);
    }
    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    /**
     * 12 is the size of the bindings array, one slot for each index 0 to 11 that the private
     * constructor reads.
     */
    public AgreeSubmitBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }
    /**
     * Each slot is cast to the type the superclass expects, so these indices must match
     * viewsWithIds and the layout; layoutTitle, for example, is slot 6 in both.
     */
    private AgreeSubmitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[4]
                , (RoundedTextView) bindings[2]
                , (CheckBox) bindings[5]
                , (ImageView) bindings[8]
                , (FrameLayout) bindings[1]
                , (View) bindings[6]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[10]
                , (TextView) bindings[9]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[7]
                );
        // The tags of the bound views are set to null once the views are found; the root then gets
        // this binding through setRootTag.
        this.tvAgree.setTag(null);
        this.tvSubmitted.setTag(null);
        this.checkAgree.setTag(null);
        this.layoutNotice.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSubmitting.setTag(null);
        setRootTag(root);
        // Runs last so that every view field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any pending bits, but 0x4 alone matches both masks
            // in executeBindings, so no update is skipped.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own mask is checked, as the layout includes no nested binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields, so no observed field exists and a change can
        // never dirty this binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any id other than the two keys; passing null for either key throws
        // NullPointerException when the Boolean is unboxed.
        boolean variableSet = true;
        if (BindingKeys.isSubmitted == variableId) {
            setSubmitted((Boolean) variable);
        }
        else if (BindingKeys.isAgreeNotice == variableId) {
            setAgreeNotice((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubmitted(boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
        synchronized(this) {
            // Bit 0x1 marks isSubmitted as changed; the value is stored first so the pass that
            // requestRebind triggers reads the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingKeys.isSubmitted);
        super.requestRebind();
    }

    @Override
    public void setAgreeNotice(boolean isAgreeNotice) {
        this.isAgreeNotice = isAgreeNotice;
        synchronized(this) {
            // Bit 0x2 marks isAgreeNotice as changed and only feeds the 0x6 mask that sets
            // tvAgree's enabled state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingKeys.isAgreeNotice);
        super.requestRebind();
    }

   @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) 
        {
            // Copying and clearing the mask under the lock means a setter called during this pass
            // sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSubmitted = this.isSubmitted;
        boolean isAgreeNotice = this.isAgreeNotice;
        // visibility of the views shown while the form is not submitted yet
        int formVisibility = 0;
        // visibility of the views shown once the form is submitted
        int submittedVisibility = 0;

        // Mask 0x5 means isSubmitted changed (0x1) or everything was invalidated (0x4); otherwise
        // both visibilities stay 0, but they are then not applied either.
        if ((dirtyFlags & 0x5L) != 0) {
                if((dirtyFlags & 0x5L) != 0) {
                    if(isSubmitted) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                        }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                        }
                }
                // With isSubmitted true, formVisibility is GONE and submittedVisibility is
                // VISIBLE, which hides the agree text, the checkbox and the notice and shows
                // tvSubmitted and tvSubmitting.
                formVisibility = isSubmitted ? View.GONE : View.VISIBLE;
                submittedVisibility = isSubmitted ? View.VISIBLE : View.GONE;
        }

        // Example: setAgreeNotice(false) sets only 0x2, so tvAgree is disabled while the
        // visibility block below is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvAgree.setEnabled(isAgreeNotice);
        }
        // Both groups swap together: with isSubmitted false, the agree text, the checkbox and the
        // notice are VISIBLE and tvSubmitted and tvSubmitting are GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvAgree.setVisibility(formVisibility);
            this.tvSubmitted.setVisibility(submittedVisibility);
            this.checkAgree.setVisibility(formVisibility);
            this.layoutNotice.setVisibility(formVisibility);
            this.tvSubmitting.setVisibility(submittedVisibility);
        }
    }
}
