package com.taltalia.mobile.engine.storyboard.size;

import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;

import xiaoying.engine.slideshowsession.QSlideShowSession;

/** Output size of slide show sessions. */
public class StoryboardSizeHelper {

    /** The session's storyboard gets the size as its stream (output) size. */
    public static void applySize(QSlideShowSession session, VeMSize size) {
        if (session == null || size == null) {
            return;
        }
        StoryboardUtils.applySize(session.GetStoryboard(), size);
    }
}
