/*
 * Inflates the subtitle/sticker detail layout with a four-column grid, created in the constructor,
 * and fills it with the items of one group. bindDetail must run before showList and
 * setAddToEditor, because those read the handler and info stored in the binding. showList selects
 * the first item, builds an adapter from the handler's template model, then adds a rounded cover
 * image header and a blank 108dp footer. The header is added because bindDetail always sets
 * hasSubList to true.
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

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.adapter.TemplateXSListAdapter;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailListBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class TemplateXsHeaderController implements TemplateDetailView{
    /**
     * 4dp on each side of every item gives 8dp between neighbouring columns and 4dp at the outer
     * edges.
     */
    private static final int sideSpacing = DisplayUtils.dpToPixelForApp(4);
    private static final int bottomSpacing = DisplayUtils.dpToPixelForApp(12);

    private TemplateDetailListBinding binding;

    public TemplateXsHeaderController(Context context) {
        // Inflated with a null parent, so the caller must attach the view returned by getRootView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.templatex_act_subtitle_sticker_detail, null, false);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = sideSpacing;
                outRect.right = sideSpacing;
                outRect.bottom = bottomSpacing;
            }
        });
    }

    private View createCoverHeader() {
        final DynamicLoadingImageView headerView = new DynamicLoadingImageView(getRootView().getContext());
        // Reads the cover URL once, so a later change to coverUrl does not reach this header view.
        headerView.setImageURI(binding.getInfo().coverUrl.get());
        headerView.setAspectRatio(2.6538F);
        headerView.setCornerRadius(DisplayUtils.dpToPixelForApp(8));
        headerView.setRoundEnable(true, true, true, true);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setPlaceholderImage(R.color.color_f2f2f2);
        headerView.setFailureImage(R.color.color_f2f2f2);
        return headerView;
    }

    @Override
    public void bindDetail(TemplateType type, TemplateDetailDisplayItem info, String src) {
        // Always true here, so showList adds the cover header whenever bindDetail ran first.
        binding.setHasSubList(true);
        TemplateDetailHandler handler = new TemplateDetailHandler(type);
        binding.setHandler(handler);
        // A null info is still bound, but no selection is set.
        if (info != null) {
            binding.getHandler().setSelection(info.tempGroupCode, info.tempCode);
        }
        binding.setInfo(info);

        binding.setFrom(src);
    }

    @Override
    public void showList(List<TemplateDisplayItem> data) {
        // data must be non-null and non-empty. Its first item replaces any selection made in
        // bindDetail.
        TemplateDisplayItem firstItem = data.get(0);
        binding.getHandler().setSelection(firstItem.tempGroupCode, firstItem.tempCode);

        TemplateXSListAdapter adapter = new TemplateXSListAdapter(data, binding.getHandler()
                .getTemplateModel());
        if (binding.isHasSubList()) {
            adapter.addHeaderView(createCoverHeader());
        }
        // A blank footer adds 108dp of empty space after the last grid row.
        View footView = new View(getRootView().getContext());
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPixelForApp(108));
        footView.setLayoutParams(param);
        adapter.addFooterView(footView);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void setAddToEditor(boolean addTo) {
        // Needs bindDetail to have bound a non-null info first.
        binding.getInfo().isAddToEditor.set(addTo);
    }
}
