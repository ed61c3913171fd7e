package com.taltalia.myeditor.editor.studio.adapter;

public class DraftListAdapter {
    public static DraftListAdapter getInstance() { return null; }
}
