/*
 * Concrete binding for edit_facebook_act1: it finds the layout's views by id, hands them to the
 * abstract parent and runs a rebind cycle with almost nothing to apply. sViewsWithIds gives each
 * resource id a slot in the array that mapBindings fills, with slot 0 for the root, and the
 * private constructor casts each slot to the parent's parameter type. The binding keeps no
 * variables or observed fields. Its only work is to set and clear one dirty bit and to rebind the
 * two stub layouts once they are inflated.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.controller.vip.InTrialView;
import com.taltalia.myeditor.editorx.player.EditorPlayerView;
import com.taltalia.myeditor.editorx.player.SmallProgressTouchView;
import com.taltalia.myeditor.editorx.widget.SmallProgressView;

public class EditFacebookAct1BindingImpl extends EditFacebookAct1Binding {
    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers must be unique and below the 24 passed to mapBindings. Slot 0 has no entry
     * because it is taken by the root view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flPlayerContainer, 1);
        sViewsWithIds.put(R.id.epv, 2);
        sViewsWithIds.put(R.id.shot_thumbnail, 3);
        sViewsWithIds.put(R.id.try2, 4);
        sViewsWithIds.put(R.id.small_progress_view, 5);
        sViewsWithIds.put(R.id.shot_timeline, 6);
        sViewsWithIds.put(R.id.board_container, 7);
        sViewsWithIds.put(R.id.title_container, 8);
        sViewsWithIds.put(R.id.ll_vip_bottom, 9);
        sViewsWithIds.put(R.id.tv_vip_bottom_cancel, 10);
        sViewsWithIds.put(R.id.fl_vip_bottom_sure, 11);
        sViewsWithIds.put(R.id.rlFakePlayProgress, 12);
        sViewsWithIds.put(R.id.v_fake_touch_play, 13);
        sViewsWithIds.put(R.id.sptv_fake_touch_progress, 14);
        sViewsWithIds.put(R.id.rl_exit_menu, 15);
        sViewsWithIds.put(R.id.rl_button_root, 16);
        sViewsWithIds.put(R.id.ll_save_exit, 17);
        sViewsWithIds.put(R.id.ll_just_exit, 18);
        sViewsWithIds.put(R.id.fl_real_exit, 19);
        sViewsWithIds.put(R.id.vs_forced_guide, 20);
        sViewsWithIds.put(R.id.vs_tools, 21);
        sViewsWithIds.put(R.id.fragment_music_continer, 22);
        sViewsWithIds.put(R.id.iv_back, 23);
    }
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before the first
     * invalidateAll. After that, 0x1 is the only value written.
     */
    private long mDirtyFlags = -1L;

    public EditFacebookAct1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 is the array length, covering slots 0 through 23 as numbered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the slot its id was given above. For example, R.id.epv is slot 2 and
     * becomes vPlayer, and R.id.flPlayerContainer is slot 1 and becomes rlPlayerContainer. The two
     * ViewStubs are wrapped in ViewStubProxy objects here, so the parent receives proxies.
     */
    private EditFacebookAct1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[0]
            , (EditorPlayerView) bindings[2]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[19]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[22]
            , (AppCompatImageView) bindings[23]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[12]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (SmallProgressView) bindings[5]
            , (SmallProgressTouchView) bindings[14]
            , (RelativeLayout) bindings[8]
            , (InTrialView) bindings[4]
            , (TextView) bindings[10]
            , (View) bindings[13]
            , new ViewStubProxy((ViewStub) bindings[20])
            , new ViewStubProxy((ViewStub) bindings[21])
            );
        // Clears the tag on the root that mapBindings read. setRootTag then records this binding
        // on the root view so it can be found again from the view.
        this.rootLayout.setTag(null);
        // Links each proxy to this binding. When a stub is later inflated, its child binding is
        // created with this binding's component and becomes available through getBinding.
        this.forcedGuideStub.setContainingBinding(this);
        this.toolsStub.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same monitor guards hasPendingBindings and executeBindings, so the non-volatile long
        // is never read half-written across threads.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id and value without storing them and returns true, since no view here reads
        // a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can call this or trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the stub rebinds. An invalidateAll that arrives during
            // them therefore schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Rebind the layouts already inflated from the view stubs
        if (this.forcedGuideStub.getBinding() != null) {
            // Runs the child binding's pending work synchronously within this pass. A stub that
            // has not been inflated has a null binding and is skipped.
            executeBindingsOn(forcedGuideStub.getBinding());
        }
        if (this.toolsStub.getBinding() != null) {
            executeBindingsOn(toolsStub.getBinding());
        }
    }
}
