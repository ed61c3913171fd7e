/*
 * Runnable that holds a TemplateDetailAct$6 callback and a template record, and calls
 * showPreparing on the callback with that record when it runs, so the call can be posted to run
 * later.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

class TemplateDetailInfoRunnable implements Runnable {
   private final TemplateDetailAct$6 callback;
   private final QETemplateInfo templateInfo;

   public TemplateDetailInfoRunnable(TemplateDetailAct$6 callback, QETemplateInfo templateInfo) {
      this.callback = callback;
      this.templateInfo = templateInfo;
   }

   @Override
   public void run() {
      this.callback.showPreparing(this.templateInfo);
   }
}
