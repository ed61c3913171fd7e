/*
 * Empty marker event whose type alone carries meaning, with no fields to read.
 */
package com.taltalia.myeditor.router.editor.export;

public class ReExportActionEvent {

}
