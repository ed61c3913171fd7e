/*
 * Immutable event passed to FilterListener.onChildClicked. It carries the adapter positions read
 * at click time, the clicked FilterChild and its holder, so the listener can toggle that row's
 * mark through hideSelected or showSelectedIfEnabled.
 */
package com.taltalia.myeditor.template.widget.filter;

public class FilterChildClick {
    private int parentPosition;
    private int childPosition;
    private FilterChild child;
    private FilterChildViewHolder childHolder;

    public FilterChildClick(int parentPosition, int childPosition, FilterChild child, FilterChildViewHolder childHolder) {
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.child = child;
        this.childHolder = childHolder;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public FilterChild getChild() {
        return child;
    }

    public FilterChildViewHolder getChildHolder() {
        return childHolder;
    }
}
