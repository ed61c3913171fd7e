package com.taltalia.myeditor;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taltalia.myeditor.binding.TemplatePreviewBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-binding mapper of the app's core package (its bindings live in
 * com.taltalia.myeditor.binding): maps each data-bound layout, by id and by its root tag
 * "layout/<name>_0", to its binding class. It depends on no other mapper.
 */
public class CoreDataBinderMapper extends DataBinderMapper {

    private static final String TAG_TEMPLATE_DETAIL = "layout/app_act_school_template_detail_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.app_act_school_template_detail) {
            Object tag = view.getTag();
            if (TAG_TEMPLATE_DETAIL.equals(tag)) {
                return new TemplatePreviewBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for app_act_school_template_detail is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // none of the core layouts has a <merge> root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_TEMPLATE_DETAIL.equals(tag)) {
            return R.layout.app_act_school_template_detail;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>(0);
    }
}
