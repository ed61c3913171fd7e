// Stand-in for the engine SDK base module's title-bar binding (xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding),
// generated code of a module that is not in the tree: a binding of the included title bar with
// no variables. See stubs/xiaoying/README.
package xiaoying.dordeno.com.vivabase.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.taltalia.myeditor.common.ui.TitleBarEventHandler;

public class BaseIncludeTitleBarBinding extends ViewDataBinding {
    private boolean dirty = true;
    private String title;
    private TitleBarEventHandler handler;

    public BaseIncludeTitleBarBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidateAll();
    }

    public String getTitle() {
        return title;
    }

    /** The bar's click handler: its back button (the first child) calls handler.onBackClick. */
    public void setHandler(TitleBarEventHandler handler) {
        this.handler = handler;
        invalidateAll();
    }

    public TitleBarEventHandler getHandler() {
        return handler;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        View root = getRoot();
        if (root instanceof android.view.ViewGroup && ((android.view.ViewGroup) root).getChildCount() > 1) {
            android.view.ViewGroup bar = (android.view.ViewGroup) root;
            final TitleBarEventHandler h = handler;
            bar.getChildAt(0).setOnClickListener(h == null ? null : h::onBackClick);
            View titleView = bar.getChildAt(1);
            if (titleView instanceof android.widget.TextView && title != null) {
                ((android.widget.TextView) titleView).setText(title);
            }
        }
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
