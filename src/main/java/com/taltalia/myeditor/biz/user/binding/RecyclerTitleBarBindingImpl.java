/*
 * Binds a title bar and a RecyclerView. The included title bar is a binding of its own, and this
 * class forwards a handler and a fixed title string to it. setTitleBarHandler sets bit 0x2,
 * invalidateAll sets bit 0x4, and a full change of the title bar sets bit 0x1. executeBindings
 * clears the mask under the lock, applies the matching steps and then runs the title bar's own
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each also reach the
 * nested title bar.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseIntArray;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.BindingKeys;
import com.taltalia.myeditor.common.ui.TitleBarEventHandler;

import xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding;

public class RecyclerTitleBarBindingImpl extends RecyclerTitleBarBinding{

    // Included layouts
    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Three slots: 0 is the root, which includes base_include_title_bar as slot 1; slot 2 is
        // the RecyclerView from viewsWithIds.
        includes = new IncludedLayouts(3);
        includes.setIncludes(
                0,
                new String[] {"base_include_title_bar"},
                new int[] {1},
                new int[] {R.layout.base_include_title_bar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recyclerView, 2);
    }
    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public RecyclerTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private RecyclerTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one local field is the title bar binding, which onFieldChange sees as localFieldId
        // 0.
        super(bindingComponent, root, 1
                , (BaseIncludeTitleBarBinding) bindings[1]
                , (RecyclerView) bindings[2]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of both masks in executeBindings, so the next pass sets both the handler
            // and the title.
            mDirtyFlags = 0x4L;
        }
        // The nested binding is invalidated too, so its views are also updated in the coming pass.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, since executeBindings runs it
        // through executeBindingsOn.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included title bar uses the same lifecycle owner as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((BaseIncludeTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(BaseIncludeTitleBarBinding TitleBar, int fieldId) {
        // Only a change of every field (BindingKeys._all) sets bit 0x1 and returns true. Bit 0x1
        // is in neither mask below, so the only step it reaches is executeBindingsOn at the end.
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingKeys.titleBarHandler == variableId) {
            setTitleBarHandler((TitleBarEventHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitleBarHandler(TitleBarEventHandler titleBarHandler) {
        this.titleBarHandler = titleBarHandler;
        synchronized(this) {
            // Bit 0x2 marks the handler as changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingKeys.titleBarHandler);
        super.requestRebind();
    }

   @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) 
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TitleBarEventHandler titleBarHandler = this.titleBarHandler;

        // Mask 0x6 means the handler changed or a full invalidate happened; a null handler is
        // passed on unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            this.titleBar.setHandler(titleBarHandler);
        }
        // The title is a fixed string resource, so it is set only on a full invalidate and not
        // when the handler changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.titleBar.setTitle(
                getRoot().getResources().getString(R.string.xiaoying_str_bing_account_settinig_title));
        }
        // Runs the title bar's pending bindings after its handler and title are set above.
        executeBindingsOn(titleBar);
    }
}
