// Stand-in for the engine SDK's base module binding mapper (xiaoying.dordeno.com.vivabase.DataBinderMapperImpl),
// generated code of a module that is not in the tree. It is the project's base mapper
// (com.syvalio.base.DataBinderMapper) plus the one layout of that module the tree includes: the
// title bar (base_include_title_bar -> BaseIncludeTitleBarBinding). See stubs/xiaoying/README.
package xiaoying.dordeno.com.vivabase;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taltalia.myeditor.R;

import xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding;

public class DataBinderMapperImpl extends com.syvalio.base.DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        if (layoutId == R.layout.base_include_title_bar) {
            return new BaseIncludeTitleBarBinding(mapper, view, 0);
        }
        return super.getDataBinder(mapper, view, layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/base_include_title_bar_0".equals(tag)) {
            return R.layout.base_include_title_bar;
        }
        return super.getLayoutId(tag);
    }
}
