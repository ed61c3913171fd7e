/*
 * Receives loaded GIFs, either as a whole list or one item at a time.
 */
package com.taltalia.myeditor.template.giphy;

import java.util.List;

public interface GifListener {
    void onGifsLoaded(List<GifInfo> list);
    void onGifLoaded(GifInfo gifInfo);
}
