/*
 * Shows a full-screen popup with a translucent dark backdrop and up to two menu rows placed at the
 * anchor view's height on screen. showPopupMenu inflates the layout and hands it to setupMenu.
 * setupMenu pushes a top spacer down by the anchor's screen Y, right-aligns the content when asked
 * and binds the builder's first two items through bindMenuItem. Tapping a row or any other part of
 * the content dismisses the popup.
 */
package com.taltalia.myeditor.xyui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.RoundedTextView;

import java.util.List;

public class PopupMenuHelper {

    public static class PopupMenuBuilder {
        private List<MenuItem2> list;

        public PopupMenuBuilder withList(List<MenuItem2> list) {
            this.list = list;
            return this;
        }
    }

    /**
     * option must hold a non-null list from withList, since setupMenu calls size on it directly.
     */
    public static PopupWindow showPopupMenu(Context context, View anchorView, boolean target,
        final PopupMenuBuilder option) {
        final LinearLayout popupContent = (LinearLayout) LayoutInflater.from(context)
            .inflate(R.layout.xyui_popup_menu, null);

        final PopupWindow popupWindow = new PopupWindow(
            popupContent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        final int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        // The rows and the spacer are configured before the window is shown.
        setupMenu(popupWindow, popupContent, anchorLocation[1], target, option);

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        // Focus and outside touch are changed after showing, so update() is called to apply them
        // to the open window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    private static void setupMenu(final PopupWindow popupWindow, LinearLayout popupContent, int topMargin,
        boolean target, final PopupMenuBuilder option) {

        final View topGapView = popupContent.findViewById(R.id.topGapView);
        final RoundedTextView menu1 = popupContent.findViewById(R.id.menu1);
        final RoundedTextView menu2 = popupContent.findViewById(R.id.menu2);

        // The anchor's absolute Y becomes the spacer's top margin; for example, an anchor at y=300
        // pushes the rows 300 pixels down inside the full-screen content.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topGapView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        topGapView.setLayoutParams(layoutParams);

        // target true right-aligns the rows.
        if (target) {
            popupContent.setGravity(Gravity.RIGHT);
        }

        // Only indexes 0 and 1 are used: any further items are ignored, and each row left without
        // an item is hidden.
        if (option.list.size() > 0) {
            bindMenuItem(popupWindow, menu1, option.list.get(0));
        } else {
            menu1.setVisibility(View.GONE);
        }
        if (option.list.size() > 1) {
            bindMenuItem(popupWindow, menu2, option.list.get(1));
        } else {
            menu2.setVisibility(View.GONE);
        }
    }

    private static void bindMenuItem(final PopupWindow popupWindow, final RoundedTextView menu1, final MenuItem2 item) {
        menu1.setText(item.title);
        Drawable icon = item.icon;
        if (icon != null) {
            // setCompoundDrawables draws the drawable within its own bounds, so they are set to
            // its intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            menu1.setCompoundDrawables(icon, null, null, null);
        }
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (item.clickListener != null) {
                    item.clickListener.onClick(v);
                }
            }
        });
    }
}
