/*
 * Click listener bound to one bottom dialog. Each click calls onRetryClick on the
 * TemplateDetailAct$7 callback with both that dialog and the clicked view.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.view.View;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class TemplateDetailItemClickHandler implements View.OnClickListener {
   private final TemplateDetailAct$7 callback;
   private final XYBottomDialog dialog;

   public TemplateDetailItemClickHandler(TemplateDetailAct$7 callback, XYBottomDialog dialog) {
      this.callback = callback;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.callback.onRetryClick(this.dialog, view);
   }
}
