/*
 * Click listener that forwards each click, along with the clicked view, to the activity's
 * onApplyClick method.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.view.View;

class TemplateDetailFavClickHandler implements View.OnClickListener {
   private final TemplateDetailAct activity;

   public TemplateDetailFavClickHandler(TemplateDetailAct activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onApplyClick(view);
   }
}
