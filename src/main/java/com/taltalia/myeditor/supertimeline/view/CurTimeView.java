package com.taltalia.myeditor.supertimeline.view;

import android.content.Context;
import android.graphics.Typeface;

import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

/**
 * The "current / total" time label over the super timeline (SuperTimeLineFloat). Joined to the
 * gallery's twin com.weldelix...supertimeline.view.CurTimeView, which draws it; this class only
 * takes the editor's provider and the editor's method names.
 */
public class CurTimeView extends com.weldelix.gallery.widget.kit.supertimeline.view.CurTimeView {

    private BaseSuperTimeLine.TimelineState state;

    public CurTimeView(Context context, final CurTimeViewProvider provider) {
        super(context, new TimeLineProvider() {
            @Override
            public Typeface getTypeface() {
                return provider.getTypeface();
            }

            @Override
            public com.weldelix.gallery.widget.kit.supertimeline.view.BaseSuperTimeLine.TimelineMode getState() {
                return null;
            }

            @Override
            public com.weldelix.gallery.widget.kit.supertimeline.view.BitmapCache getBitmapCache() {
                return null;
            }
        });
    }

    public void updateTime(long current, long total) {
        setTimes(current, total);
    }

    public void setState(BaseSuperTimeLine.TimelineState state) {
        this.state = state;
        invalidate();
    }

    public BaseSuperTimeLine.TimelineState getState() {
        return state;
    }
}
