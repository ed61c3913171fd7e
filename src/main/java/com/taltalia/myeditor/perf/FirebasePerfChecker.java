/*
 * Sets Firebase Performance collection from the caller's flag and the Remote Config "perf_disable"
 * value. Then, outside China, it fetches Remote Config in the background. Collection is turned on
 * only when the argument is true and perf_disable reads false.
 */
package com.taltalia.myeditor.perf;

import android.util.Log;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.AppStateModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class FirebasePerfChecker {
   public static void checkFirebasePerfDisable(final boolean disable) {
      try {
         final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
         if (remoteConfig == null) {
            return;
         }

         remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
         // The remote "perf_disable" flag can turn collection off even when the caller allows it
         if (disable && !remoteConfig.getBoolean("perf_disable")) {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
         } else {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
         }

         // In China the method stops here, so the collection state set above stays as it is and no
         // fetch is made.
         if (AppStateModel.getInstance().isInChina()) {
            Log.d("Firebase", "[fetch] china2");
            return;
         }

         // The argument is the minimum fetch interval in seconds, so a fetch within 4320 s (72
         // minutes) of the last one may be served from the cache.
         remoteConfig.fetch(4320L).addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
               if (task.isSuccessful()) {
                  // Activating affects only later reads, and the collection flag is not worked out
                  // again from the new perf_disable value. When the argument was false, collection
                  // is simply forced off again.
                  remoteConfig.activate();
                  if (!disable) {
                     FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
                  }
               }

            }
         });
      } catch (Exception e) {
         // Exceptions thrown during setup are printed and not rethrown. The listener body runs
         // later, outside this try.
         e.printStackTrace();
      }

   }
}
