/*
 * Static entry points for the performance tools. One opens the monitor settings screen by its
 * router path, and the other starts two monitoring managers through PerformanceServiceProxy.
 */
package com.taltalia.myeditor.perf;

import android.app.Activity;
import android.app.Application;

import com.taltalia.myeditor.router.VivaRouter;
import com.taltalia.myeditor.router.performance.PerformanceServiceProxy;

public class PerformanceHelper {
   public static void showVivaMonitorSetting(Activity activity) {
      VivaRouter.getRouterBuilder("/VivaMonitor/Setting").navigation(activity);
   }

   public static void init(Application app) {
      PerformanceServiceProxy.initAopPerfManager();
      PerformanceServiceProxy.initTXMatrixManager(app);
   }
}
