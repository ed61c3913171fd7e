/*
 * Editor service that exposes the root content View.
 */
package com.taltalia.myeditor.editorx.controller.view;

import android.view.View;

import com.taltalia.myeditor.editorx.controller.base.EditorService;

public interface ViewHost extends EditorService{
    public View getContentView();
}
