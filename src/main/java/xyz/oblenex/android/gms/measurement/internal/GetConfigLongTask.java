/*
 * Runnable that reads the long config value for ConfigConstants.longFlag and the host's app id and
 * stores it boxed in the shared reference. It then wakes one thread waiting on it.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 获取应用程序配置结果。用于获取应用程序配置的长整型值。 */
final class GetConfigLongTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl          appHost;
  /** 应用程序配置结果。 */
  private final AtomicReference result;
  
  /**
   * 构造一个应用程序配置结果获取任务。
   * 
   * @param appHost 应用程序测量实现。
   * @param result     应用程序配置结果。
   */
  GetConfigLongTask(AppMeasurementImpl appHost, AtomicReference result) {
    this.appHost = appHost;
    this.result  = result;
  }
  
  /** 执行应用程序配置结果获取任务。 */
  @Override
  public final void run() {
    // 同步对结果引用的访问。
    synchronized(this.result) {
      // Holding the reference's monitor makes notify legal. In finally it still runs if getLong
      // throws, leaving the reference unset.
      try {
        // 获取应用程序配置值。
        long result = appHost.getAppController().getLong(this.appHost.getAppInfo().getAppId(), ConfigConstants.longFlag);
        // 将应用程序配置结果设置到引用中。
        this.result.set(Long.valueOf(result));
      }
      finally {
        // 通知应用程序配置结果已设置。
        this.result.notify();
      }
    }
  }
}
