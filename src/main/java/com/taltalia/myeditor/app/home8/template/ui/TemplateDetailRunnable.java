/*
 * Runnable that stores two integers when it is built and passes them in the same order to the
 * activity's selectPage when it runs, so a page change can be posted for later.
 */
package com.taltalia.myeditor.app.home8.template.ui;

class TemplateDetailRunnable implements Runnable {
   private final TemplateDetailAct activity;
   private final int first;
   private final int second;

   public TemplateDetailRunnable(TemplateDetailAct activity, int first, int second) {
      this.activity = activity;
      this.first = first;
      this.second = second;
   }

   @Override
   public void run() {
      this.activity.selectPage(this.first, this.second);
   }
}
