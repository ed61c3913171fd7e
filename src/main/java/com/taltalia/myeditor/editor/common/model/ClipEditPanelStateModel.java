package com.taltalia.myeditor.editor.common.model;

public class ClipEditPanelStateModel {
    public static ClipEditPanelStateModel getInstance() { return null; }
}
