/*
 * Callbacks a host implements for VideoClip selection and removal, scroll and layout start and
 * end, a Context, a TransitionBean selection, and an editable query.
 */
package com.taltalia.myeditor.supertimeline.d;

import android.content.Context;

import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public interface TimelineHost {
    void onItemSelected(VideoClip item);

    void onScrollEnd(int state);

    void onItemRemoved(VideoClip item);

    void onScrollStart(int state);

    void attachContext(Context context);

    void onTrackSelected(TransitionBean bean);

    void onLayoutStart();

    void onLayoutEnd();

    boolean isEditable();
}
