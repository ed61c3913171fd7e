/*
 * Callback contract for draft list items. It covers selection and select-all changes, plain clicks
 * with the tapped view, and copy, rename and open actions, each given the ProjectEntity concerned.
 */
package com.taltalia.myeditor.editor.studio;

import android.view.View;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

public interface DraftItemListener {
    void onItemSelected(
        ProjectEntity projectItem,
        boolean isChecked
    );

    void onSelectAllChanged(boolean isAllChecked);

    void onSelectionChanged();

    void onItemClick(
        View view,
        ProjectEntity projectItem
    );

    void onItemCopy(ProjectEntity projectItem);

    void onItemRename(ProjectEntity projectItem);

    void onItemOpen(ProjectEntity projectItem);
}
