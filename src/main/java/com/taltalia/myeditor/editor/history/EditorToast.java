/*
 * Shows a short undo or redo notice near the bottom of the screen, keeping one shared Toast in a
 * static field. Each call cancels the toast before, takes over its view if it has one (otherwise
 * inflates the layout), builds a new Toast with the undo or redo title and an optional second
 * line, and shows it. Any exception is printed and swallowed.
 */
package com.taltalia.myeditor.editor.history;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class EditorToast {


   /**
    * Last toast shown; its view is carried into the next call, so the layout is inflated only when
    * no earlier view is available.
    */
   private static Toast sToast;

   public static void showUndoRedoToast(Context context, boolean isRedo, String info) {
      try {
         View mView = null;
         if (sToast != null) {
            mView = sToast.getView();
            sToast.cancel();
         }

         if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.editor_perform_toast_view_layout, null);
         }

         sToast = new Toast(context);
         sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
               DisplayUtils.dpToPixelForApp(260));
         sToast.setDuration(Toast.LENGTH_SHORT);

         TextView tvText1 = mView.findViewById(R.id.tv_1);
         TextView tvText2 = mView.findViewById(R.id.tv_2);
         tvText1.setText(isRedo ? R.string.xiaoying_str_editor_redo_title : R.string.xiaoying_str_editor_undo_title);
         // When info is null, the second line is cleared so the reused view shows no earlier text.
         if (info != null) {
            tvText2.setText(info);
         } else {
            tvText2.setText("");
         }

         sToast.setView(mView);
         sToast.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
