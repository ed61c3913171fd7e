package com.taltalia.myeditor.supertimeline.api;

import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.listener.SelectionProvider;

/**
 * The selected item of the super timeline (SuperTimeLine.getSelectApi()); twin of
 * listener.SelectionProvider.
 */
public interface SelectApi extends SelectionProvider {
    /** Selects the item (null clears the selection). */
    void select(TimelineItem item);
}
