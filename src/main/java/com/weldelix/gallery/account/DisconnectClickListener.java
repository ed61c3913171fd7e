/*
 * Turns a one-argument function into a click listener: each click passes the clicked view to the
 * function, and a null return throws.
 */
package com.weldelix.gallery.account;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class DisconnectClickListener implements View.OnClickListener {

   private final Function1 callback;

   @Override
   public final void onClick(View it) {
      Intrinsics.checkNotNullExpressionValue(this.callback.invoke(it), "invoke(...)");
   }

   DisconnectClickListener(Function1 callback) {
      this.callback = callback;
   }
}
