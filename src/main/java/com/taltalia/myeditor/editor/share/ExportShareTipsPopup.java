/*
 * Shows a text tip in a PopupWindow, centred horizontally above a target view, and dismisses it on
 * a tap or on request. Each showTips call inflates a new popup and replaces the stored reference,
 * so dismiss and onTipsClick act only on the latest popup.
 */
package com.taltalia.myeditor.editor.share;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class ExportShareTipsPopup {

    private PopupWindow tipsPopup;

    final void onTipsClick(View v) {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
        }
    }

    public void dismiss() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
    }

    public void showTips(View target, String text) {
        View contentView = LayoutInflater.from(target.getContext()).inflate(R.layout.editor_view_export_share_tips_popup, null);
        TextView tvTips = contentView.findViewById(R.id.tvTips);
        tvTips.setText(text);
        tvTips.setOnClickListener(new TipsDismissClickListener(this));
        tipsPopup = new PopupWindow(contentView, -2, -2);
        tipsPopup.setBackgroundDrawable(new ColorDrawable(0));
        // The tip does not take focus and closes only when its text is tapped or dismiss is
        // called.
        tipsPopup.setFocusable(false);
        tipsPopup.setOutsideTouchable(false);
        // The width is the text width plus 15dp of padding on each side. It is computed here from
        // the paint so the popup can be placed before it is laid out.
        int width = (int) (tvTips.getPaint().measureText(text) + (2 * DisplayUtils.dpToPixelForApp(15)));
        int height = DisplayUtils.dpToPixelForApp(58);
        int[] array = new int[2];
        target.getLocationOnScreen(array);
        // x centres the popup on the target and y places it 58dp above the target's top. Example:
        // a target at x 100 with width 200 and a popup width of 80 gives x = 100 + 100 - 40 = 160.
        tipsPopup.showAtLocation(target, 8388659, array[0] + (target.getMeasuredWidth() / 2) - (width / 2), array[1] - height);
    }
}
