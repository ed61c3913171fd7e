/*
 * Presents one template's detail screen through a data-binding layout, plus an optional grid of
 * related templates. bindDetail installs a new TemplateDetailHandler for the type, selects the
 * given item, and stores the item and its source string on the binding. showList fills a
 * three-column grid and then selects its first item. setAddToEditor dereferences the bound info,
 * so bindDetail must first have been called with a non-null item.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.adapter.TemplateSListAdapter;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailListBase;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class TemplateDetailView2 implements TemplateDetailView {


    private TemplateDetailListBase binding;

    public TemplateDetailView2(Context context) {

        // Inflated with no parent, so the caller must attach getRootView itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.templatex_act_trans_detail, null, false);
    }

    @Override
    public void bindDetail(TemplateType type, TemplateDetailDisplayItem info, String from) {
        // A new handler is created on every bind, so any selection made through an earlier handler
        // is dropped.
        binding.setHandler(new TemplateDetailHandler(type));
        if (info != null) {
            binding.getHandler().setSelection(info.tempGroupCode, info.tempCode);
        }
        binding.setInfo(info);
        binding.setFrom(from);
    }

    @Override
    public void setAddToEditor(boolean isAdded) {
        binding.getInfo().isAddToEditor.set(isAdded);
    }

    @Override
    public void showList(List<TemplateDisplayItem> items) {

        // A null or empty list leaves hasSubList unset and the grid untouched.
        if (items == null || items.isEmpty()) {
            return;
        }
        binding.setHasSubList(true);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(binding.recyclerView.getContext(), 3));
        // Adds 6dp on each side of every cell, so neighbouring cells sit 12dp apart, and 12dp
        // below each row.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DisplayUtils.dpToPixelForApp(6);
                outRect.left = DisplayUtils.dpToPixelForApp(6);
                outRect.bottom = DisplayUtils.dpToPixelForApp(12);
            }

        });
        final TemplateSListAdapter listAdapter = new TemplateSListAdapter(items);
        View footer = new View(getRootView().getContext());
        // The blank 108dp footer adds scroll room below the last row.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPixelForApp(108)));
        listAdapter.addFooterView(footer);
        binding.recyclerView.setAdapter(listAdapter);
        // Selecting the first item replaces the selection that bindDetail made from info.
        TemplateDisplayItem item = items.get(0);
        if (item != null) {
            binding.getHandler().setSelection(item.tempGroupCode, item.tempCode);
        }
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }


}
