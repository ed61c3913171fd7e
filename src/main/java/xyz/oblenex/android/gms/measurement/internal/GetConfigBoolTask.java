/*
 * Runnable that reads the boolean config value for ConfigConstants.booleanFlag and the host's app
 * id and boxes it into the shared reference. It then wakes one thread waiting on that reference.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 获取应用程序配置布尔值任务。用于获取应用程序配置的布尔值。 */
final class GetConfigBoolTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl          appHost;
  /** 应用程序配置布尔值结果引用。 */
  private final AtomicReference result;
  
  /**
   * 构造一个获取应用程序配置布尔值任务。
   * 
   * @param appHost 应用程序测量实现。
   * @param result 应用程序配置布尔值结果引用。
   */
  GetConfigBoolTask(AppMeasurementImpl appHost, AtomicReference result) {
    this.appHost = appHost;
    this.result  = result;
  }
  
  /** 获取应用程序配置布尔值任务的执行方法。 */
  @Override
  public final void run() {
    // 同步对结果引用的访问。
    synchronized(this.result) {
      // notify in finally, under the same monitor, wakes the waiter even when the read throws and
      // nothing is set.
      try {
        // 获取应用程序控制器并检索配置布尔值。
        boolean result = appHost.getAppController().getBoolean(this.appHost.getAppInfo().getAppId(), ConfigConstants.booleanFlag);
        // 将结果设置到引用中。
        this.result.set(Boolean.valueOf(result));
      }
      finally {
        // 通知所有等待的线程。
        this.result.notify();
      }
    }
  }
}
