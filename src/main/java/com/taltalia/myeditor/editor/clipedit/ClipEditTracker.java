package com.taltalia.myeditor.editor.clipedit;

public class ClipEditTracker {
    public static ClipEditTracker getInstance() { return null; }
}
