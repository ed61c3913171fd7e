/*
 * Interface the draft item views use to ask about delete mode and item position, and to report
 * taps, long presses, selection changes and delete clicks.
 */
package com.taltalia.myeditor.editor.studio.adapter;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

/**
 * Item回调
 *
 */
public interface DraftItemCallback {
    boolean isDeleteMode();
    void onSelectChanged(ProjectEntity data, boolean isSelected);
    void onItemClick(ProjectEntity data);
    void onItemLongClick(ProjectEntity data);
    void onDeleteClick(ProjectEntity data);
    int getItemPosition(ProjectEntity data);
}
