package com.taltalia.myeditor.editorx.board.kit.state;

import com.weldelix.gallery.model.MediaSpeedInfo;

/**
 * Holds the kit-mode and demo-template flags, plus the speed info that media durations are looked
 * up in.
 */
public interface KitState {
    void setKitMode(boolean kitMode);

    boolean isKitMode();

    void setDemoTemplate(boolean demoTemplate);

    boolean isDemoTemplate();

    long getDurationById(String mediaElementId);

    void setSpeedInfo(MediaSpeedInfo mediaSpeedInfo);

    /** Length (ms) of the template slot of a media element (the PIP board's name). */
    default long getPitDuration(String mediaElementId) {
        return getDurationById(mediaElementId);
    }
}
