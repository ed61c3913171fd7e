// Stand-in for com.bignerdranch.android:expandablerecyclerview 3.0.0-RC1 (served, but built on the
// old Android Support RecyclerView, which is not served and does not fit androidx types): a parent
// row of an ExpandableRecyclerAdapter, holding its child rows.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
