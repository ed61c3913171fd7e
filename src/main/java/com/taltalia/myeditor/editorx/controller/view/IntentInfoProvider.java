/*
 * Editor service that gives out the EditorIntentInfo2 the editor was opened with.
 */
package com.taltalia.myeditor.editorx.controller.view;

import com.taltalia.myeditor.editorx.controller.base.EditorService;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;

public interface IntentInfoProvider extends EditorService {
    public EditorIntentInfo2 getIntentInfo();
}
