package com.taltalia.myeditor.editorx.controller.view;

import com.taltalia.myeditor.editorx.controller.base.EditorService;

/**
 * 这个接口是个标记使用的
 */
public interface ControllerMarker extends EditorService {

}
