/*
 * Click listener that holds only a bottom dialog and no activity reference. Each click passes that
 * dialog and the clicked view to the static TemplateDetailAct$7.dismissDialog.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.view.View;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class TemplateDetailStaticClickHandler implements View.OnClickListener {
   private final XYBottomDialog dialog;

   public TemplateDetailStaticClickHandler(XYBottomDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      TemplateDetailAct$7.dismissDialog(this.dialog, view);
   }
}
