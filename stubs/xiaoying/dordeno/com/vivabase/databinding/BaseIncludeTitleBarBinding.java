// Stand-in for the engine SDK base module's title-bar binding (xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding),
// generated code of a module that is not in the tree: a binding of the included title bar with
// no variables. See stubs/xiaoying/README.
package xiaoying.dordeno.com.vivabase.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BaseIncludeTitleBarBinding extends ViewDataBinding {
    private boolean dirty = true;
    private String title;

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

    @Override
    protected void executeBindings() {
        dirty = false;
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
