/*
 * Marker interface that bounds the service type editor controllers store.
 */
package com.taltalia.myeditor.editorx.controller.base;

public interface EditorService {

}
