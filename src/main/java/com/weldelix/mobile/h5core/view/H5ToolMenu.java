/*
 * Builds the toolbar's overflow menu as a popup above an anchor view. initMenu fills the list with
 * a single font entry. showMenu inflates one row per entry and measures each row to find the
 * widest one and the total height. It then places a popup of that size plus the background's
 * padding, centred horizontally on the anchor and shifted up by the computed height so that it
 * ends at the anchor's top edge.
 */
package com.weldelix.mobile.h5core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5core.container.AppContext;

import java.util.ArrayList;

/**
 * Toolbar上更多菜单
 * 
 * */
public class H5ToolMenu extends H5PopMenu
{
    public H5ToolMenu()
    {
        super();
    }

    private View getItemView(int i, ViewGroup vgRoot)
    {
        LayoutInflater layoutInflater = (LayoutInflater) vgRoot.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View convertView = layoutInflater.inflate(R.layout.h5_popup_menu_item,
                vgRoot, false);
        // The row and its title both carry the entry index as a tag, and every row gets the
        // clickListener inherited from H5PopMenu.
        convertView.setTag(i);
        convertView.setOnClickListener(clickListener);
        H5PopMenu.MenuItem item = (MenuItem) menuList.get(i);

        TextView tv_title = convertView.findViewById(R.id.tv_title);
        tv_title.setText(item.name);
        tv_title.setTag(i);
        ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
        // When the entry has no drawable or the row has no icon view, the icon keeps the
        // visibility set in the layout.
        if (item.icon != null && iv_icon != null)
        {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageDrawable(item.icon);
        }
        return convertView;
    }

    public void exit()
    {
        // size and showMenu both read menuList, so initMenu has to run again before they are used
        // after exit.
        menuList = null;
        popupWindow = null;
    }

    @Override
    public void initMenu()
    {
        Resources resource = AppContext.getResources();
        menuList = new ArrayList<H5PopMenu.MenuItem>();
        menuList.add(new MenuItem(resource.getString(R.string.menu_font), "font",
                resource.getDrawable(R.drawable.h5_nav_font), false));
    }

    @Override
    public void showMenu(View anchor)
    {
        LinearLayout layout = new LinearLayout(anchor.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setVerticalScrollBarEnabled(true);

        Drawable mMenuBackground = AppContext.getResources().getDrawable(
                R.drawable.more_options_bg);
        Rect padding = new Rect();
        mMenuBackground.getPadding(padding);
        int menuPaddingLeft = padding.left;
        int menuPaddingRight = padding.right;
        int menuPaddingTop = padding.top;
        int menuPaddingBottom = padding.bottom;

        // UNSPECIFIED specs let each row report its natural size, with no limit from a parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        int width = 0;
        int height = 0;
        for (int i = 0; i < menuList.size(); i++)
        {
            View menuView = getItemView(i, layout);
            menuView.measure(widthMeasureSpec, heightMeasureSpec);

            int menuMaxWidth = menuView.getMeasuredWidth();

            // set the width of the row to the largest width of the sublayouts
            if (width <= menuMaxWidth)
            {
                width = menuMaxWidth;
            }
            layout.addView(menuView);
            height += menuView.getMeasuredHeight();
        }
        width += menuPaddingLeft + menuPaddingRight;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int xPos = location[0];
        // Example: a 300-pixel-wide menu over a 100-pixel anchor at x 500 gives an offset of 100,
        // so the popup starts at x 400 and is centred on the anchor.
        int paddingRight = (width - anchor.getWidth()) / 2;
        xPos = xPos - (paddingRight);
        int yPos = location[1];
        
        height += menuPaddingTop + menuPaddingBottom;
        // Example: two 48-pixel rows with 8 pixels of top and bottom padding give 112, so an
        // anchor at y 1000 puts the popup's top at y 888.
        yPos = yPos - height;
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        // Being focusable and touchable outside, together with the background set below, lets a
        // tap outside the menu close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(mMenuBackground);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

    }

    public int size()
    {
        return menuList.size();
    }

}
