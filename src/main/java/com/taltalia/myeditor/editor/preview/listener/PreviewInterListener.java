package com.taltalia.myeditor.editor.preview.listener;

/**
 * The preview page's listener for taps on an effect in the preview (PreviewView.getInterListener);
 * the effect preview presenter only checks whether the page has one.
 */
public interface PreviewInterListener {
}
