/*
 * Editor service that is told when an EditorController is attached to or detached from the editor.
 */
package com.taltalia.myeditor.editorx.controller.view;

import com.taltalia.myeditor.editorx.controller.base.EditorService;
import com.taltalia.myeditor.editorx.controller.host.EditorController;

public interface ControllerListener extends EditorService {
    public void onControllerAttached(EditorController controller);

    public void onControllerDetached(EditorController controller);
}
