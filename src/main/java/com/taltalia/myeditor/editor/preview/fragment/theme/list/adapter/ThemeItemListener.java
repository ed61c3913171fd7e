package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;

/**
 * What a cell needs from its adapter: exposure reports, clicks, editing state and selection.
 */
public interface ThemeItemListener {
    void onItemExposed(int index);
    void onItemClick(ThemeDetailModel model);
    boolean isEditing();
    boolean isSelected(ThemeDetailModel model);
}
