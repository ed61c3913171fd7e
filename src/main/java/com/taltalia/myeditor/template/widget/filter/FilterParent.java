/*
 * Serializable model for one filter row in the expandable list. It supplies its FilterChild list
 * to the library through the Parent interface. It also holds the display, lock, download,
 * selection and expansion state that FilterParentViewHolder reads on bind and changes on click.
 * Equality and hashing depend only on rollCode.
 */
package com.taltalia.myeditor.template.widget.filter;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.taltalia.myeditor.template.widget.filterview.FilterType;

import java.io.Serializable;
import java.util.List;

public class FilterParent implements Parent<FilterChild>, Serializable {

    /**
     * Identity of the group: equals and hashCode use only this, and FilterParentViewHolder passes
     * it to the purchase checks as the filter id.
     */
    private String rollCode;
    private List<FilterChild> children;
    private FilterType filterType;

    private String name;
    private String cover;
    /**
     * Drawable shown as the cover when filterType is not STORE and cover is null or empty.
     */
    private int coverResId;

    private boolean isNew; //新滤镜的title显示new图标

    private int lockStatus; //锁状态
    private int downloadStatus;//下载状态
    /**
     * In bind, 0 shows the download icon, 1 to 99 show a percentage, and -1 hides the download
     * views and sets downloadStatus to 2.
     */
    private int downloadProgress; //下载进度

    private boolean isSelected;

    private boolean initiallyExpanded;
    /**
     * Separate from the holder's library expansion state; FilterParentViewHolder.bind reads it to
     * decide whether a GROUP row shows its revoke layout.
     */
    private boolean expanded;

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setRollCode(String rollCode) {
        this.rollCode = rollCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverResId(int coverResId) {
        this.coverResId = coverResId;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getCoverResId() {
        return coverResId;
    }

    public String getRollCode() {
        return rollCode;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterParent that = (FilterParent) o;
        // Two parents with null rollCode count as equal, while a null on one side only gives
        // false. Two parents whose rollCode is "a" are equal whatever their other fields hold.
        if (rollCode != null) result = rollCode.equals(that.rollCode);
        else if (that.rollCode != null) result = false;
        return result;
    }

    public void setChildList(List<FilterChild> childList) {
        children = childList;
    }

    @Override
    public List<FilterChild> getChildList() {
        return children;
    }

    @Override
    public int hashCode() {
        // A null rollCode hashes to 0, which matches equals treating all null rollCodes as equal.
        return rollCode != null ? rollCode.hashCode() : 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return initiallyExpanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "FilterParent{" +
                "mChildItemList=" + children +
                ", mFilterType=" + filterType +
                ", mParentText='" + name + '\'' +
                ", mParentCover='" + cover + '\'' +
                ", isNewFilter=" + isNew +
                ", lockStatus=" + lockStatus +
                ", downloadStatus=" + downloadStatus +
                ", downloadProgress=" + downloadProgress +
                ", isSelected=" + isSelected +
                ", mInitiallyExpanded=" + initiallyExpanded +
                '}';
    }
}
