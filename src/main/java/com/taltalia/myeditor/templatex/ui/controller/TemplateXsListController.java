/*
 * Inflates the same subtitle/sticker detail layout as the header controller, but without a cover
 * header, and sets up its four-column grid lazily in showList. bindDetail stores the info and a
 * new handler, and sets hasSubList false only for FX. showList then builds the adapter from the
 * handler's template model, adds a 108dp blank footer, and resets the bound info so the first item
 * is selected and its preview becomes the cover. bindDetail must come before showList and
 * setAddToEditor.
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
import com.taltalia.myeditor.templatex.ui.adapter.TemplateXSListAdapter;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailListBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class TemplateXsListController implements TemplateDetailView {
    private static final int sideSpacing = DisplayUtils.dpToPixelForApp(4);
    private static final int bottomSpacing = DisplayUtils.dpToPixelForApp(12);

    private TemplateDetailListBinding binding;

    public TemplateXsListController(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.templatex_act_subtitle_sticker_detail, null, false);
    }

    @Override
    public void bindDetail(TemplateType type, TemplateDetailDisplayItem info, String src) {
        // Info is bound before the handler exists, and stays bound even when null.
        binding.setInfo(info);

        // Effect 没有标题样式
        binding.setHasSubList(type != TemplateType.FX);
        TemplateDetailHandler handler = new TemplateDetailHandler(type);
        binding.setHandler(handler);
        if (info != null) {
            binding.getHandler().setSelection(info.tempGroupCode, info.tempCode);
        }

        binding.setFrom(src);
    }

    @Override
    public void showList(List<TemplateDisplayItem> data) {
        // A null or empty list leaves the current adapter and selection unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        // A new layout manager is set on every call, but the decoration is added only once, so
        // repeated calls do not add up the spacing.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(binding.recyclerView.getContext(), 4));
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.right = DisplayUtils.dpToPixelForApp(4);

                    outRect.right = sideSpacing;
                    outRect.left = sideSpacing;
                    outRect.bottom = bottomSpacing;
                }
            });
        }
        // Requires bindDetail to have set the handler, whose template model the adapter uses.
        TemplateXSListAdapter adapter = new TemplateXSListAdapter(data, binding.getHandler()
                .getTemplateModel());
        View footView = new View(getRootView().getContext());
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPixelForApp(108));
        footView.setLayoutParams(param);
        adapter.addFooterView(footView);
        // Selection moves to the first item: index 0, its preview as the cover, and its codes in
        // the handler. This overrides what bindDetail selected.
        TemplateDisplayItem firstItem = data.get(0);
        binding.getInfo().selectedTempIndex.set(0);
        binding.getInfo().coverUrl.set(firstItem.previewUrl);
        binding.getHandler().setSelection(firstItem.tempGroupCode, firstItem.tempCode);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void setAddToEditor(boolean addTo) {
        binding.getInfo().isAddToEditor.set(addTo);
    }
}
