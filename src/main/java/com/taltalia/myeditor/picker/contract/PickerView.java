/*
 * Callbacks a picker screen implements for loading state, showing media, boolean-returning item
 * clicks, empty-or-not messages and scrolling.
 */
package com.taltalia.myeditor.picker.contract;

import com.taltalia.myeditor.picker.album.MediaItem2;
import java.util.List;

public interface PickerView {
    void showLoading();

    void hideLoading();

    void showMediaList(List<MediaItem2> mediaItems);

    boolean onItemClicked(int position, int action, String imagePath);

    void showMessage(boolean empty, String message);

    void scrollToPosition(int position);
}
