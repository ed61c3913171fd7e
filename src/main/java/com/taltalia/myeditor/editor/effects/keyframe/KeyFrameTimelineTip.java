/*
 * Hint popup that points at the key-frame timeline. It is shown at a view's screen position plus
 * offsets and dismissed on tap or through dismissTip. The content view is inflated once and
 * reused, while the PopupWindow is discarded on dismissal and rebuilt lazily.
 */
package com.taltalia.myeditor.editor.effects.keyframe;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;

/**
 * 关键帧的时间位置提示
 */
public class KeyFrameTimelineTip {

    /**
     * Null after a dismissal; showAtView creates a new window.
     */
    private PopupWindow mPopupWindow;
    private View tipView ;

    public KeyFrameTimelineTip() {
        initTip();
    }

    private void initTip(){
        mPopupWindow = new PopupWindow();
        tipView = LayoutInflater.from(VivaBaseApplication.getInstance()).inflate(R.layout.editor_effect_keyframe_scroll_timeline_tip, null);
    }

    public void dismissTip() {
        // Only a showing window is dismissed and dropped; one that is not showing is kept for
        // reuse.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 显示在那个view的那个方位
     *
     * @param view     view
     * @param xOffset  横坐标偏移
     * @param yOffset  纵坐标偏移
     */
    public void showAtView(View view, int xOffset, int yOffset) {
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow();
        }

        int[] location = new int[2];
        // Offsets are added to the view's screen coordinates. An anchor at (0, 800) with offsets
        // (120, -30) shows the tip at (120, 770).
        view.getLocationOnScreen(location);
        int xPos = location[0];
        int yPos = location[1];

        // 设置宽和高
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setContentView(tipView);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissTip();
            }
        });

        // Any failure from showAtLocation is only printed, and the tip simply does not appear.
        try {
            mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, xPos + xOffset, yPos + yOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
