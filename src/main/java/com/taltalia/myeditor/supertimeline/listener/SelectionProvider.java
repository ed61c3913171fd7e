/*
 * Supplies the currently selected timeline item, whatever its ItemType.
 */
package com.taltalia.myeditor.supertimeline.listener;

import com.taltalia.myeditor.supertimeline.bean.TimelineItem;

public interface SelectionProvider {
    TimelineItem getSelectBean();
}
