/*
 * Supplies the clip, place name and user name that WatermarkInfoProvider reads.
 */
package com.taltalia.myeditor.editor.utils;

import com.taltalia.mobile.engine.model.clip.DataItemClip;

public interface ClipInfoSource {
    DataItemClip getClipItem();

    String getLocationName();

    String getUserName();
}
