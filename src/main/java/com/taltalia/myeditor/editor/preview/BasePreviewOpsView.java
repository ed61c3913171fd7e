package com.taltalia.myeditor.editor.preview;

import android.app.Activity;

import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.base.EditorHost;

/**
 * Base of the preview screen's tool panels: an operation panel on the editor host itself
 * (editorHost, the same object as getEditor()).
 */
public abstract class BasePreviewOpsView extends BaseOperationView<EditorHost> {

    protected EditorHost editorHost;

    public BasePreviewOpsView(Activity activity) {
        super(activity, EditorHost.class);
        this.editorHost = getEditor();
    }

    @Override
    public void setEditor(EditorHost editor) {
        super.setEditor(editor);
        this.editorHost = editor;
    }
}
