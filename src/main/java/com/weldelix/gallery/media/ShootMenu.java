/*
 * A popup with two stacked text rows, Photo over Video, each passing its tap to the Callback when
 * one is set. The popup does not close itself on a tap. Its content is measured in the
 * constructor, so getMeasuredWidth already has a width before the popup is shown, which lets a
 * caller place it, for example to line it up with the tile.
 */
package com.weldelix.gallery.media;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


/**
 * The small menu of the gallery's camera tile: take a photo or record a video. The choice goes to
 * the Callback; the caller dismisses the menu.
 */
public class ShootMenu extends PopupWindow {

    public interface Callback {
        void onTakePhoto();

        void onRecordVideo();
    }

    /**
     * Null until setCallback is called; taps on either row do nothing while it is null.
     */
    private Callback callback;
    private final LinearLayout content;

    public ShootMenu(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 12 dp turned into pixels, with the cast cutting off any fraction: at density 2.0 the
        // padding is 24 px, at 1.5 it is 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // Each row gets a fresh view id from View.generateViewId, so the two rows never share an
        // id.
        content.addView(item(context, View.generateViewId(), "Photo", padding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTakePhoto();
                }
            }
        }));
        content.addView(item(context, View.generateViewId(), "Video", padding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRecordVideo();
                }
            }
        }));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup or the back key
        // close it; that is how the menu is left without a choice.
        setFocusable(true);
        setOutsideTouchable(true);
        // An UNSPECIFIED measure gives the content its natural size; getMeasuredWidth would read 0
        // without it.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private static TextView item(Context context, int id, String text, int padding, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The menu's width once measured. */
    public int getMeasuredWidth() {
        // Reads the content's last measured width, which the constructor already set.
        return content.getMeasuredWidth();
    }
}
