/*
 * Offers the same four event methods as DraftItemCallback, but without the delete-mode and
 * position queries.
 */
package com.taltalia.myeditor.editor.studio.adapter;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

/**
 * 具体的Item回调
 *
 */
public interface DraftItemListener {
    void onSelectChanged(ProjectEntity data, boolean isSelected);
    void onItemClick(ProjectEntity data);
    void onItemLongClick(ProjectEntity data);
    void onDeleteClick(ProjectEntity data);
}
