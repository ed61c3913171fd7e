package com.taltalia.myeditor.editor.widget.picker.adapter;

import com.taltalia.myeditor.template.giphy.GifInfo;

/**
 * What the gallery board's GIF grid (TemplateAdapter) reports: a GIF that is not on the device yet
 * was tapped (to download it), or a downloaded one was picked (its local path).
 */
public interface TemplateClickListener {
    void onGifClick(int position, GifInfo templateInfo);

    void onGifPicked(String path);
}
