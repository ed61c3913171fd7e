/*
 * Host hooks that ThemeDetailAdapter relays to: click handling, the editing and selection queries
 * used to draw item state, and the category lookup for exposure reports.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;

public interface ThemeAdapterCallback {
    void onItemClick(ThemeDetailModel model);

    boolean isEditing();

    boolean isSelected(EffectInfoModel model);

    String getThemeCategory(long templateId);
}
