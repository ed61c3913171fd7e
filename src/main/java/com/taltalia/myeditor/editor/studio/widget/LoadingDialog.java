package com.taltalia.myeditor.editor.studio.widget;

public class LoadingDialog {
    public static LoadingDialog getInstance() { return null; }
}
