package com.taltalia.myeditor.editor.studio.adapter;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

/**
 * What the draft list reports to its page: a check box toggled in manage mode, a tap, the
 * options button and the delete button of a row.
 */
public interface DraftAdapterListener {
    void onItemChecked(ProjectEntity projectItem, boolean isChecked);

    void onItemClick(ProjectEntity projectItem);

    void onItemOperate(ProjectEntity projectItem);

    void onItemDelete(ProjectEntity projectItem);
}
