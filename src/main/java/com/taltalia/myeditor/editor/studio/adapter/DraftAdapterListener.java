package com.taltalia.myeditor.editor.studio.adapter;

public class DraftAdapterListener {
    public static DraftAdapterListener getInstance() { return null; }
}
