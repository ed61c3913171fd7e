/*
 * Shows a list of MenuItem2 entries in a PopupWindow, either centered in the activity window or
 * above or below an anchor view. Callers add entries with addItem and then call show, which throws
 * if none were added. show sizes the window from the base width and the widest title, configures
 * it, binds a fresh adapter and positions it. Tapping a row dismisses the window and, for
 * clickable items, passes the item to itemSelectListener; dismissals reach dismissListener when
 * set. Subclasses change placement and background by overriding computeOffset and
 * getBackgroundDrawable.
 */
package com.taltalia.myeditor.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * pop下拉弹框
 */
public class DropdownPopupMenu extends BasePopupMenu {
    /**
     * 成员变量
     */
    protected Context mContext;
    private WindowManager windowManager;
    private List<MenuItem2> items;
    private LayoutInflater layoutInflater;
    private PopupWindow mPopupWindow;
    private ListView listView;
    private int popupWidth;
    private float density;
    private View contentView;
    /**
     * Base width before scaling; show multiplies it by density, and setWidth changes it for the
     * next show.
     */
    private int mWidth = 127;

    /**
     * Row height and padding serve only to estimate the popup height when choosing above or below
     * the anchor; they do not size the rows.
     */
    private static float itemHeightDp = 40f;
    private static float itemPaddingDp = 10f;

    /**
     * 创建Popwindow
     */
    public DropdownPopupMenu(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 获取当前分辨率
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // scaledDensity includes the user's font scale, so the width and height estimate grow with
        // larger system fonts.
        density = dm.scaledDensity;

        items = new ArrayList<MenuItem2>();
        mPopupWindow = new PopupWindow(mContext);
        // Outside touches dismiss the window and are consumed; all other touches pass through to
        // the content.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // 设置内容
        View view = layoutInflater.inflate(R.layout.cam_popup_menu, null);
        // The content view is set once here, so listView is ready for each show.
        setContentView(view);
    }

    /**
     * Runs on every show, so the width computed there, a freshly loaded background and the dismiss
     * bridge are applied again each time.
     */
    private void configurePopup() {
        mPopupWindow.setWidth(popupWidth);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        Drawable drawable = getBackgroundDrawable();
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    private void setContentView(View view) {
        contentView = view;
        listView = contentView.findViewById(R.id.popup_items);
        mPopupWindow.setContentView(view);
    }

    /**
     * Places the popup above the anchor when the space above its top exceeds the estimated height,
     * otherwise at its bottom, then adds 5dp in either case. Example: top 800, bottom 900, height
     * 300 gives 500 plus 5dp; top 200 gives 900 plus 5dp. The result is used as an absolute y from
     * the top.
     */
    protected int computeOffset(int top, int bottom, int height) {
        boolean onTop = top > height;
        int offset = onTop ? top - height : bottom;
        offset += DisplayUtils.dpFloatToPixel(mContext, 5.0f);
        return offset;
    }

    protected Drawable getBackgroundDrawable() {
        Drawable drawable = mContext.getResources().getDrawable(
                R.drawable.v4_xiaoying_cam_popup_list_bg);
        return drawable;
    }

    /**
     * popwindow添加一条条目
     */
    public MenuItem2 addItem(int position, int stringResId, boolean isSelected, boolean isClickable) {
        // The position argument becomes the item id and is not checked for duplicates; -1 for
        // stringResId leaves the title null. Items display in the order added, and the returned
        // item can still be changed before show.
        MenuItem2 item = new MenuItem2();
        item.setItemId(position);
        if (-1 != stringResId) {
            item.setTitle(mContext.getString(stringResId));
        }
        item.setSelected(isSelected);
        item.setClickable(isClickable);
        items.add(item);
        return item;
    }

    /**
     * popwindow设置下拉弹框宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * 显示弹框，anchor为空时居中显示
     */
    public void show(View anchor) {
        // 没有条目时抛出异常
        if (items.size() == 0) {
            throw new IllegalStateException(
                    "PopupMenu#add was not called with a menu item to display.");
        }

        // 宽度设置
        popupWidth = (int) (mWidth * density);

        // 当item的Title内容过长的时候，需要重新评估下popupWidth
        TextView itemTitle = new TextView(mContext);
        // Titles are measured with a 16sp paint, and each needs its text width plus 30
        // density-scaled pixels per side. Example: density 2 and base width 127 give 254; a title
        // measuring 220 needs 220 + 120 = 340, which becomes the width.
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextPaint textPaint = itemTitle.getPaint();
        for (int i = 0; i < items.size(); ++i) {

            String title = items.get(i).getTitle();
            if (title == null) {
                continue;
            }
            int titleWidth = (int) (textPaint.measureText(title) + 30
                    * density * 2);
            if (titleWidth > popupWidth) {
                popupWidth = titleWidth;
            }

        }

        // Must follow the width loop, since configurePopup applies popupWidth.
        configurePopup();

        MenuItemAdapter customAdapter = new MenuItemAdapter(mContext, items);
        listView.setAdapter(customAdapter);
        if (null == anchor) {
            // Without an anchor the context must be an Activity, or the cast throws
            // ClassCastException.
            View view = ((Activity) mContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            contentView.invalidate();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Rect anchorRect = new Rect(
                    location[0],
                    location[1],
                    location[0] + anchor.getWidth(),
                    location[1] + anchor.getHeight()
                    );

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
            contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Estimated height is (40 + 10) × density per item, e.g. 3 items at density 2 give 300
            // pixels.
            int rootHeight = (int) ((itemHeightDp + itemPaddingDp) * density * items.size());

            // Centers the popup horizontally on the anchor using the configured window width.
            int xPos = anchorRect.centerX()
                    - (mPopupWindow.getWidth() / 2);
            int yPos = computeOffset(anchorRect.top, anchorRect.bottom, rootHeight);

            // With TOP and LEFT gravity both offsets count from the top-left, matching the
            // anchor's screen coordinates.
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, xPos, yPos);
        }
    }

    // 条目数据适配器
    private class MenuItemAdapter extends ArrayAdapter<MenuItem2> {

        /**
         * Layout resource 0 is never inflated by ArrayAdapter because getView is overridden.
         */
        public MenuItemAdapter(Context contexts, List<MenuItem2> list) {
            super(contexts, 0, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused through the ItemViewHolder stored as the view tag.
            View view = convertView;
            ItemViewHolder viewHolder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.cam_popup_menu_duration_item, null);
                viewHolder = new ItemViewHolder();

                viewHolder.itemLayout = view.findViewById(R.id.item_layout);
                viewHolder.iconView = view.findViewById(R.id.popup_item_icon);
                viewHolder.titleView = view.findViewById(R.id.popup_item_title);

                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ItemViewHolder) view.getTag();
            }
            // The listener is rebound on every call because a recycled row may now show another
            // position. A tap always dismisses first; the selection callback runs only for
            // clickable items.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    if (items.get(position).isClickable() && itemSelectListener != null) {
                        itemSelectListener.onItemSelected(items.get(position));
                    }
                }
            });
            MenuItem2 item = items.get(position);
            // The check icon shows only for selected items, and the title's selected state follows
            // the same flag.
            if (item.isSelected()) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
            }
            // 设置标题
            if (!TextUtils.isEmpty(item.getTitle())) {
                viewHolder.titleView.setText(item.getTitle());
                viewHolder.titleView.setSelected(item.isSelected());
                viewHolder.titleView.setVisibility(View.VISIBLE);
            }
            else {
                // Only icon
                viewHolder.titleView.setVisibility(View.GONE);
            }

            return view;
        }

    }

    /**
     * Caches the three child views of a row so recycled rows skip findViewById.
     */
    static class ItemViewHolder {
        // 标题
        TextView titleView;
        // 条目布局
        RelativeLayout itemLayout;
        // 选中图标
        ImageView iconView;
    }

}
