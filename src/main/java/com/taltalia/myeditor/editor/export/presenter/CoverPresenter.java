package com.taltalia.myeditor.editor.export.presenter;

import android.widget.ImageView;

import com.taltalia.myeditor.editor.export.preview.CoverController;
import com.taltalia.myeditor.editor.export.preview.CoverView;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;

/**
 * Makes and shows the cover of the exported project in the export result page (CoverController
 * renders it).
 */
public class CoverPresenter extends CoverController {

    @Override
    public void bindView(CoverView view) {
        super.bindView(view);
    }

    /**
     * The cover of a project that is still on the edit stack.
     */
    public void generateEditorCover(EditorModelBase model, ImageView imageView) {
        generateCoverFromProject(model, imageView);
    }
}
