/*
 * Receives an item click from MagicTemplateAdapter with the item's bind-time position, its model
 * and the list type.
 */
package com.taltalia.myeditor.editorx.widget.magic.adapter;

import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;

public interface OnTemplateItemClickListener {
    void onItemClick(int position, TemplateMagicModel item, MagicListType fromType);
}
