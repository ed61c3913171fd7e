/*
 * RxJava Consumer that passes an unlock result to ThemeBoardTab.onUnlockResult along with the
 * template child and list type fixed at construction. The emitted value must be a Boolean, or the
 * cast fails.
 */
package com.taltalia.myeditor.editorx.board.theme;

import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicListType;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

class TemplateChildConsumer implements io.reactivex.functions.Consumer {
   private final ThemeBoardTab callback;
   private final TemplateChild templateChild;
   private final MagicListType itemAdapter;

   public TemplateChildConsumer(ThemeBoardTab callback, TemplateChild templateChild, MagicListType itemAdapter) {
      this.callback = callback;
      this.templateChild = templateChild;
      this.itemAdapter = itemAdapter;
   }

   @Override
   public void accept(Object value) {
      try {
         this.callback.onUnlockResult(this.templateChild, this.itemAdapter, (Boolean)value);
      } catch (Throwable throwable) {
         // sneakyThrow throws by itself, so this outer throw never runs; the original throwable,
         // checked or not, reaches RxJava unwrapped.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
