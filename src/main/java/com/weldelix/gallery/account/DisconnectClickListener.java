package com.weldelix.gallery.account;

import android.view.View;

import calberix.e.a.b_2;
import calberix.e.b.l;

final class DisconnectClickListener implements View.OnClickListener {

   private final b_2 callback;

   @Override
   public final void onClick(View it) {
      // Passes the clicked view to the callback; its return value only goes to l.p.
      l.p(this.callback.bk(it), "invoke(...)");
   }

   DisconnectClickListener(b_2 callback) {
      this.callback = callback;
   }
}
