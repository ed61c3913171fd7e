/*
 * Renders a fixed store-icon tile in the theme list. Clicking it records a report event and opens
 * the theme template screen through the router. The item data is read for just two flags:
 * forceRefresh controls the "new" badge and isMVPrj chooses the mode value passed to the router.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.item;

import androidx.fragment.app.FragmentActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.basic.ThemeOptions;
import com.taltalia.myeditor.router.template.TemplateRouter;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;

public class GetMoreItem extends BaseItem<ThemeOptions> {
    public GetMoreItem(FragmentActivity fragmentActivity, ThemeOptions data) {
        super(fragmentActivity,data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_listitem_get_more;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position) {
        RelativeLayout rlRoot = holder.findViewById(R.id.item_root_view);
        DynamicLoadingImageView coverView = holder.findViewById(R.id.item_cover);
        ImageView ivNew = holder.findViewById(R.id.icon_new);
        coverView.setImageResource(R.drawable.xiaoying_cam_icon_filter_store);
        // The badge is set to GONE explicitly rather than left alone, so a reused view never keeps
        // a badge from an earlier bind.
        ivNew.setVisibility(getItemData().forceRefresh ? View.VISIBLE : View.GONE);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeReporter.recordGetMoreClick(getContext());
                // getActivity may return null when the item's context is not an activity; the
                // third argument is 3 for an MV project and 2 otherwise.
                TemplateRouter.startTemplateInfoActivityByTheme(getActivity(), ResourceTypeIds.THEME_TEMPLATE, getItemData().isMVPrj ? 3 : 2);
            }
        });
    }

    /** The item's context as an activity, or null when it is not one. */
    private android.app.Activity getActivity() {
        return getContext() instanceof android.app.Activity ? (android.app.Activity) getContext() : null;
    }
}
