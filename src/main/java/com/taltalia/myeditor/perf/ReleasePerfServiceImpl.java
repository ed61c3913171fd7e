/*
 * Implements IReleasePerfService with an empty init and passes the Firebase check to
 * FirebasePerfChecker, where a true argument allows collection.
 */
package com.taltalia.myeditor.perf;

import android.content.Context;

import com.taltalia.myeditor.router.performance.IReleasePerfService;

public class ReleasePerfServiceImpl implements IReleasePerfService {
   public void init(Context context) {
   }

   public void checkFirebasePerfDisable(boolean isPerfDisable) {
      FirebasePerfChecker.checkFirebasePerfDisable(isPerfDisable);
   }
}
