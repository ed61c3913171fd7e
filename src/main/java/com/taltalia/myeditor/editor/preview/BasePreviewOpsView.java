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
    /** The project the panel works on (its storyboard); the same host as editorHost. */
    protected EditorHost projectService;
    /** The preview screen: told when a tool of the panel switches the editor to another mode. */
    protected OpsListener opsListener;

    public interface OpsListener {
        void onModeChanged(int mode);
    }

    public BasePreviewOpsView(Activity activity) {
        super(activity, EditorHost.class);
        this.editorHost = getEditor();
        this.projectService = editorHost;
    }

    @Override
    public void setEditor(EditorHost editor) {
        super.setEditor(editor);
        this.editorHost = editor;
        this.projectService = editor;
    }

    public void setOpsListener(OpsListener opsListener) {
        this.opsListener = opsListener;
    }
}
