/*
 * Runnable that reads the string config value for ConfigConstants.stringFlag and the host's app id
 * into the shared reference, then wakes one thread waiting on it.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 配置字符串获取任务。用于获取应用程序的配置字符串。 */
final class GetConfigStringTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl          appHost;
  /** 配置字符串结果。 */
  private final AtomicReference result;
  
  /**
   * 构造一个配置字符串获取任务。
   * 
   * @param appHost  应用程序测量实现。
   * @param result   配置字符串结果。
   */
  GetConfigStringTask(AppMeasurementImpl appHost, AtomicReference result) {
    this.appHost = appHost;
    this.result  = result;
  }
  
  /** 执行配置字符串获取任务。 */
  @Override
  public final void run() {
    // 同步块，确保线程安全。
    synchronized(this.result) {
      // notify in finally wakes the waiter whether or not getString succeeds. On failure the
      // reference keeps its earlier contents.
      try {
        // 获取配置字符串。
        String result = appHost.getAppController().getString(this.appHost.getAppInfo().getAppId(), ConfigConstants.stringFlag);
        // 将配置字符串设置为结果。
        this.result.set(result);
      }
      finally {
        // 通知所有等待的线程。
        this.result.notify();
      }
    }
  }
}
