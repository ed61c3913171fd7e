package com.taltalia.myeditor.template.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The grouped items a template list shows: groups (TimelineItem: code, display name, children) in
 * list order, and the flat item list the rows index (group after group).
 */
public class GroupManager {

    public static class TimelineItem {
        public String strGroupCode;
        public String strGroupDisplayName;
        public List<Object> childList = new ArrayList<Object>();
    }

    private static GroupManager sInstance;

    private final List<TimelineItem> groups = new ArrayList<TimelineItem>();
    private final List<Object> itemList = new ArrayList<Object>();

    public static synchronized GroupManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupManager();
        }
        return sInstance;
    }

    /** Replaces the groups; the flat item list is rebuilt from their children. */
    public synchronized void setGroups(List<TimelineItem> list) {
        groups.clear();
        itemList.clear();
        if (list == null) {
            return;
        }
        for (TimelineItem item : list) {
            if (item == null) {
                continue;
            }
            groups.add(item);
            itemList.addAll(item.childList);
        }
    }

    /** The group at that index, null when there is none. */
    public synchronized TimelineItem getItem(int groupId) {
        return (groupId >= 0 && groupId < groups.size()) ? groups.get(groupId) : null;
    }

    public synchronized int getGroupCount() {
        return groups.size();
    }

    public synchronized List<Object> getItemList() {
        return itemList;
    }
}
