/*
 * RxJava Function that maps an emitted TemplateType to the result of
 * ThemeBoardTab.loadRecentTemplates; a throwable from the cast or the call is rethrown as is
 * through sneakyThrow, not wrapped.
 */
package com.taltalia.myeditor.editorx.board.theme;

import com.taltalia.myeditor.templatex.TemplateType;

class TemplateFunction implements io.reactivex.functions.Function {
   private final ThemeBoardTab callback;

   public TemplateFunction(ThemeBoardTab callback) {
      this.callback = callback;
   }

   @Override
   public Object apply(Object value) {
      try {
         return this.callback.loadRecentTemplates((TemplateType)value);
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
