package com.taltalia.myeditor.editor.preview;

public class TabResources {
    public static TabResources getInstance() { return null; }
}
