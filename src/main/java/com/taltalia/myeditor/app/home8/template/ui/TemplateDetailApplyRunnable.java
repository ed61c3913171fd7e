/*
 * Runnable that fixes an activity, a template record and an extra string when it is built, and
 * passes all three to TemplateDetailAct's static access method when it runs.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

class TemplateDetailApplyRunnable implements Runnable {
   private final TemplateDetailAct activity;
   private final QETemplateInfo templateInfo;
   private final String extra;

   public TemplateDetailApplyRunnable(TemplateDetailAct activity, QETemplateInfo templateInfo, String extra) {
      this.activity = activity;
      this.templateInfo = templateInfo;
      this.extra = extra;
   }

   @Override
   public void run() {
      TemplateDetailAct.access$16900(this.activity, this.templateInfo, this.extra);
   }
}
