/*
 * Shows a short undo or redo toast at the bottom centre, raised by 260 dp, with a title line and
 * an optional detail line. One static toast is kept, so each call cancels the toast still showing
 * and reuses its view instead of inflating the layout again.
 */
package com.taltalia.myeditor.editorx.commandtitle;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class ToastHelper {
    private static Toast toast;

    public static void showEditToast(Context context, boolean isRedo, int stringId) {
        try {
            // The view is taken before cancel; the layout is inflated only on the first call or
            // when the old toast has no view.
            View view = toast != null ? toast.getView() : null;
            if (toast != null)
                toast.cancel();
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.editorx_perform_toast_view_layout, null);
            }
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPixelForApp(260));
            toast.setDuration(Toast.LENGTH_SHORT);

            TextView tvTitle1 = view.findViewById(R.id.tv_1);
            TextView tvTitle2 = view.findViewById(R.id.tv_2);
            tvTitle1.setText(isRedo ? R.string.xiaoying_str_editor_redo_title : R.string.xiaoying_str_editor_undo_title);

            // A stringId of 0 means no detail, so the line is cleared and no text is left over
            // from the reused view.
            if (stringId != 0) {
                tvTitle2.setText(stringId);
            } else {
                tvTitle2.setText("");
            }
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
