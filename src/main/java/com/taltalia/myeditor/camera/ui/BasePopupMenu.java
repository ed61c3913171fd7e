/*
 * Shared listener plumbing and item model for popup menus. Subclasses read the public
 * itemSelectListener and dismissListener fields directly when an item is tapped or the window
 * closes, so the setters only assign and accept null. MenuItem2 carries an id, a title and
 * selected and clickable flags that a menu renders.
 */
package com.taltalia.myeditor.camera.ui;

/**
 * popwindow的基本类
 */
public class BasePopupMenu {
    /**
     * 全局条目的选择监听
     */
    public OnItemSelectListener itemSelectListener;
    /**
     * 弹框消失的监听
     */
    public OnDismissListener dismissListener;

    /**
     * 设置条目的选择监听
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        // Replaces any earlier listener; only one is kept at a time.
        itemSelectListener = listener;
    }

    /**
     * 设置弹框消失的监听
     */
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnItemSelectListener {
        /**
         * 条目被选中时触发
         */
        public void onItemSelected(MenuItem2 menuItem);
    }

    public interface OnDismissListener {
        /**
         * 弹框消失时触发
         */
        public void onDismiss();
    }

    /**
     * 弹框中的一个条目
     */
    public static class MenuItem2 {
        /**
         * 条目id
         */
        private int itemId;
        /**
         * 条目标题
         */
        private String title;
        /**
         * 是否选中
         */
        private boolean selected = false;

        /**
         * 是否可以点选
         */
        private boolean clickable = true;

        public int getItemId() {
            return itemId;
        }

        /**
         * Null until setTitle is called; DropdownPopupMenu skips null titles when sizing and hides
         * empty ones.
         */
        public String getTitle() {
            return title;
        }

        /**
         * 是否可以点选
         */
        public boolean isClickable() {
            return clickable;
        }

        /**
         * 是否选中
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * 设置条目是否可以点选
         */
        public void setClickable(boolean clickable) {
            // Clearing clickable suppresses the selection callback, but a tap still dismisses
            // DropdownPopupMenu.
            this.clickable = clickable;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
