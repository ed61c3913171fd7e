/*
 * Configures a single-type template list page. The title is chosen from the template type, and the
 * back button finishes the hosting activity. Items go into a grid through TemplateGridController.
 * Tapping an item opens the detail screen for that item's group, passing the page type and the
 * caller's editing mode. Category data is not used by this page.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayCate;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public class TemplateListController implements TemplateListView {

    private TemplateGridController listPresenter;
    private TemplateType pageType;

    public TemplateListController(View rootView, TemplateType _type) {
        pageType = _type;

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        TextView tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        // Only these five types set a title. For any other type the titles keep whatever the
        // layout defines.
        if (pageType == TemplateType.EFFECT_FILTER) {
            tvTitle.setText(R.string.xiaoying_str_specific_filter_title);
            tvTitle2.setText(R.string.xiaoying_str_specific_filter_title);
        } else if (pageType == TemplateType.FILTER) {
            tvTitle.setText(R.string.xiaoying_str_normal_filter_title);
            tvTitle2.setText(R.string.xiaoying_str_normal_filter_title);
        } else if (pageType == TemplateType.TRANSITION) {
            tvTitle.setText(R.string.xiaoying_str_edit_clip_transition);
            tvTitle2.setText(R.string.xiaoying_str_edit_clip_transition);
        } else if (pageType == TemplateType.BACKGROUND) {
            tvTitle.setText(R.string.xiaoying_str_edit_clip_page_background_title);
            tvTitle2.setText(R.string.xiaoying_str_edit_clip_page_background_title);
        } else if (pageType == TemplateType.FX) {
            tvTitle.setText(R.string.xiaoying_str_ve_animate_frame_title);
            tvTitle2.setText(R.string.xiaoying_str_ve_animate_frame_title);
        }

        // config top bar
        ImageView btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (clickedView.getContext() instanceof Activity) {
                    ((Activity)clickedView.getContext()).finish();
                }
            }
        });

        // config list view
        RecyclerView listView = rootView.findViewById(R.id.listView);
        listView.setVisibility(View.VISIBLE);
        // The grid controller receives the page type along with the list view.
        listPresenter = new TemplateGridController(listView, pageType);
    }

    @Override
    public void showItems(List<TemplateDisplayItem> items) {
        // Each call replaces the grid data and adds the click handler again.
        listPresenter.setData(items);
        listPresenter.addTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is launched from an Activity, so taps from any other context
                // are ignored.
                if (!(view.getContext() instanceof Activity)) {
                    return;
                }

                Activity activity = (Activity) view.getContext();
                TemplateDisplayItem item = (TemplateDisplayItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Unlike the font category page, only the group code is sent, not the template
                // code. START_EDIT is copied from the current activity's intent, defaulting to
                // false.
                bundle.putSerializable("MODEL_CODE", pageType);
                bundle.putString("TEMPLATE_GROUP_CODE", item.tempGroupCode);
                bundle.putBoolean("START_EDIT", activity.getIntent().getBooleanExtra("START_EDIT", false));
                bundle.putString("TEMPLATE_FROM", "categorypage_click");

                TemplateXRouter.launchDetail((Activity)view.getContext(), bundle);
            }
        });
    }

    @Override
    public void showCategories(List<TemplateDisplayCate> cates, String selectedCode) {
        // ignore
    }
}
