/*
 * Holds a server time and per-classification flags, and answers for a given id whether that
 * classification's tab flag is set.
 */
package com.taltalia.mobile.platform.template.api.model;

import java.util.List;

public class ProjectUpdateStatus {

    public long serverTime;
    public List<Category> list;

    public class Category {
        public int classificationId;
        public boolean tabFlag;
    }

    /**
     * Linear scan that returns the first match's tabFlag. With [(3,true),(5,false)], id 3 gives
     * true, 5 gives false and 7 gives false; a null or empty list also gives false.
     */
    public boolean hasUpdated(int id) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            Category category = list.get(i);
            if (category.classificationId == id) {
                return category.tabFlag;
            }
        }
        return false;
    }
}
