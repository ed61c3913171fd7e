package com.taltalia.myeditor.editor.studio.widget;

public class DraftManagerView {
    public static DraftManagerView getInstance() { return null; }
}
