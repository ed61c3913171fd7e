/*
 * Shows parameter names as text rows and highlights the one row whose adapter position equals the
 * selected position. The start value of -1 highlights none.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;

import java.util.List;

public class FilterParamNameAdapter extends BaseQuickAdapter {
    private int selectedPosition = -1;

    public FilterParamNameAdapter(List list) {
        super(R.layout.editorx_filter_param_name_adjust_item, list);
    }

    /**
     * Rebinds every row, so the old highlighted row is cleared and the new one is marked.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    protected void bindName(BaseViewHolder baseViewHolder, String name) {
        TextView textView = baseViewHolder.getView(R.id.filter_def_name_text);
        textView.setText(name);
        textView.setSelected(baseViewHolder.getAdapterPosition() == selectedPosition);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items are expected to be Strings; any other type fails the cast.
        this.bindName(baseViewHolder, (String) o);
    }
}
