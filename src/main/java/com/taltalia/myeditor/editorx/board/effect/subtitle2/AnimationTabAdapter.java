/*
 * Binds a list of template packages to tab rows and marks one row as chosen by comparing each
 * row's adapter position with a stored index. setSelectedIndex stores the new index and redraws
 * every row, so the old tab loses its chosen look.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.subtitle2.widget.TabIndicatorView;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.List;

public class AnimationTabAdapter extends BaseQuickAdapter {

    private int selectedIndex = 0;

    public AnimationTabAdapter(List data) {
        super(R.layout.editorx_text_animation_tab_item_view, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    protected void convertTab(BaseViewHolder helper, QETemplatePackage item) {
        TabIndicatorView tiv = helper.getView(R.id.item_tab);
        // The row's adapter position is compared with the index, so an index outside the list
        // leaves no tab chosen.
        tiv.setChooseMode(helper.getAdapterPosition() == selectedIndex);
        tiv.setTitle(item.title);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        convertTab(helper, (QETemplatePackage) o);
    }
}
