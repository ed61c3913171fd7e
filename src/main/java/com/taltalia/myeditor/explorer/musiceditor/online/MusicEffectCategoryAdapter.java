/*
 * Binds a row of sound-effect category tabs on one layout, each showing its category name. A tab
 * whose MusicCategoryModel is selected gets the highlight background and orange text, and the
 * others get the plain background and white text. Moving the selection therefore means changing
 * the flags and rebinding the affected rows.
 */
package com.taltalia.myeditor.explorer.musiceditor.online;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory;

import java.util.ArrayList;
import java.util.List;

public final class MusicEffectCategoryAdapter extends BaseQuickAdapter {
    protected void bindCategory(BaseViewHolder helper, MusicCategoryModel<TemplateAudioCategory> item) {
        // A null item leaves the recycled row unchanged.
        if (item != null) {
            FrameLayout container = (FrameLayout)helper.getView(R.id.fl_category_container);
            TextView title = (TextView)helper.getView(R.id.tv_category_title);
            TemplateAudioCategory category = item.getData();
            // A null category sets null text, which a TextView shows as empty.
            title.setText((CharSequence)(category != null ? category.name : null));
            // Both branches set the background and the color, so a recycled row never keeps the
            // other state's look.
            if (item.isSelected()) {
                container.setBackgroundResource(R.drawable.explorer_music_title_select_bg);
                title.setTextColor(this.mContext.getResources().getColor(R.color.veds_color_fill_orange_50));
            } else {
                container.setBackgroundResource(R.drawable.explorer_music_download_title_bg);
                title.setTextColor(this.mContext.getResources().getColor(R.color.veds_color_fill_white_1));
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindCategory(helper, (MusicCategoryModel)item);
    }

    public MusicEffectCategoryAdapter(ArrayList<MusicCategoryModel<TemplateAudioCategory>> data) {
        super(R.layout.explorer_music_effect_category_item_layout, (List)data);
    }
}
