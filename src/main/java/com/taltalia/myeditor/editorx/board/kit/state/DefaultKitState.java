/*
 * Keeps the kit-mode and demo-template flags, both false by default, and the speed info from which
 * a media element's slot duration is looked up by id.
 */
package com.taltalia.myeditor.editorx.board.kit.state;

import android.text.TextUtils;

import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaSpeedInfo;

import java.util.List;

public class DefaultKitState implements KitState {

    private boolean kitMode = false;

    private boolean demoTemplate = false;

    /**
     * Null until setSpeedInfo is called, and lookups then give 0.
     */
    private MediaSpeedInfo speedInfo;

    @Override
    public void setSpeedInfo(MediaSpeedInfo speedInfo) {
        this.speedInfo = speedInfo;
    }

    @Override
    public boolean isDemoTemplate() {
        return demoTemplate;
    }

    @Override
    public boolean isKitMode() {
        return kitMode;
    }

    @Override
    public void setKitMode(boolean kitMode) {
        this.kitMode = kitMode;
    }

    @Override
    public void setDemoTemplate(boolean demoTemplate) {
        this.demoTemplate = demoTemplate;
    }

    /**
     * Returns the pit duration of the first element whose id matches. No info, no list, a null id
     * or no match all give 0, and entries that are null or have an empty id are skipped.
     */
    @Override
    public long getDurationById(String mediaElementId) {
        if (speedInfo == null) {
            return 0;
        }

        List<MediaModel> mediaModels = speedInfo.getList();
        if (mediaModels == null) {
            return 0;
        }

        for (MediaModel m : mediaModels) {
            if (m == null || TextUtils.isEmpty(m.getId())) {
                continue;
            }

            if (m.getId().equals(mediaElementId)) {
                return m.getPitDuration();
            }
        }

        return 0;
    }
}
