/*
 * Shows the detail screen for one effect-style template, built from a data-bound layout.
 * bindDetail sets the display info and a type-specific handler, and points the handler's selection
 * at the shown template. showList adds a horizontal strip of sibling templates, starts on the
 * first one and makes the cover square. Taps in the strip move the selection: the old item is
 * deselected, and the selected index and cover URL in the info are updated. The handler then
 * points at the tapped template.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.binding.ObservableUnwrapper;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.adapter.TemplateXXSListAdapter;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailBinding;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class EffectDetailViewController implements TemplateDetailView {

    private TemplateDetailBinding binding;
    private TemplateXXSListAdapter effectAdapter;

    public EffectDetailViewController(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so getRootView supplies the root for the caller
        // to attach.
        binding = (TemplateDetailBinding) androidx.databinding.DataBindingUtil.inflate(inflater,
                R.layout.templatex_act_effect_detail, null, false);
    }

    /**
     * Runs after 100 ms so the cover image has a measured height. The cover becomes a square whose
     * side is the smaller of two values: screen width minus 20 dp, and the measured height. For
     * example, at 3x density on a 1080 px screen the first is 1020. A measured height of 900 gives
     * a 900 square, and one of 1200 gives a 1020 square.
     */
    private void adjustPreviewSize() {
        binding.coverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params;
                int width;
                if (Constants.getScreenSize().width - DisplayUtils.dpToPixelByDeviceDensity(20.0F) < binding.coverImage.getMeasuredHeight()) {
                    params = binding.coverImage.getLayoutParams();
                    params.width = Constants.getScreenSize().width - DisplayUtils.dpToPixelByDeviceDensity(20.0F);
                    width = params.width;
                } else {
                    params = binding.coverImage.getLayoutParams();
                    params.width = binding.coverImage.getMeasuredHeight();
                    width = binding.coverImage.getMeasuredHeight();
                }
                params.height = width;
                binding.coverImage.setLayoutParams(params);
            }
        }, 100);
    }

    @Override
    public void bindDetail(TemplateType type, TemplateDetailDisplayItem info, String from) {
        binding.setInfo(info);
        // A new handler is created on every bind, so its selection is re-established here from the
        // info when info is present.
        binding.setHandler(new TemplateDetailHandler(type));

        if (info != null) {
            binding.getHandler().setSelection(info.tempGroupCode, info.tempCode);
        }
        binding.setFrom(from);

        // Font previews drop the cover's background color and show it as transparent.
        if (type == TemplateType.FONT) {
            binding.coverImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void showList(List<TemplateDisplayItem> items) {
        // With no items the strip is never shown and the preview keeps its size.
        if (items == null || items.isEmpty()) {
            return;
        }

        binding.setHasSubList(true);
        adjustPreviewSize();

        // config recyclerview, horizontal orientation
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext(), 0, false));
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DisplayUtils.dpToPixelForApp(6);
            }
        });

        // listener for select item
        binding.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads effectAdapter at tap time, so the field assigned further down is already
                // in place by then.
                TemplateDisplayItem item = effectAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                // refresh selection
                if (binding.getInfo() != null) {
                    // The previous selection is found by the index stored in the info. The index
                    // is then replaced with the tapped position, and the cover switches to the
                    // tapped item's preview.
                    int oldSelection = ObservableUnwrapper.unwrapInt(binding.getInfo().selectedTempIndex);
                    TemplateDisplayItem oldItem = effectAdapter.getItem(oldSelection);
                    if (oldItem != null) {
                        oldItem.isSelected.set(false);
                    }

                        binding.getInfo().selectedTempIndex.set(position);
                        binding.getInfo().coverUrl.set(item.previewUrl);
                }
                binding.getHandler().setSelection(item.tempGroupCode, item.tempCode);
                item.isSelected.set(true);
            }
        });

        // refresh data for recyclerview
        effectAdapter = new TemplateXXSListAdapter(items);

        // The strip starts on the first item: index 0, its preview as cover, and its codes in the
        // handler. This requires the non-empty list checked above.
        TemplateDisplayItem firstItem = items.get(0);
        if (binding.getInfo() != null) {
            binding.getInfo().selectedTempIndex.set(0);
            binding.getInfo().coverUrl.set(firstItem.previewUrl);
        }
        binding.getHandler().setSelection(firstItem.tempGroupCode, firstItem.tempCode);
        binding.recyclerView.setAdapter(effectAdapter);
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void setAddToEditor(boolean adding) {
        // Skipped when no info was bound.
        if (binding.getInfo() != null) {
            binding.getInfo().isAddToEditor.set(adding);
        }
    }
}
