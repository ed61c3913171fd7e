/*
 * Callback pair a template list reports to: a click with the item, its position and its source
 * list, or a cancel.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicListType;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;

public interface TemplateActionListener {

    void onTemplateClick(int position, TemplateMagicModel item, MagicListType fromType);


    void onCancel();
}
