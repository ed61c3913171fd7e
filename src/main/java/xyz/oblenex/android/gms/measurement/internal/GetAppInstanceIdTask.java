/*
 * Runnable that fetches the app instance id for the host's app id into the shared reference, then
 * wakes a thread waiting on it.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 获取应用程序实例ID的线程任务。 */
final class GetAppInstanceIdTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl          appHost;
  /** 应用程序实例ID引用。 */
  private final AtomicReference result;
  
  /**
   * 构造应用程序实例ID获取任务。
   * 
   * @param appHost  应用程序测量实现。
   * @param result   应用程序实例ID引用。
   */
  GetAppInstanceIdTask(AppMeasurementImpl appHost, AtomicReference result) {
    this.appHost = appHost;
    this.result  = result;
  }
  
  /** 执行应用程序实例ID获取任务。 */
  @Override
  public final void run() {
    // 同步块，确保线程安全。
    synchronized(this.result) {
      // notify needs the monitor held, hence the synchronized block. Calling it in finally wakes
      // the waiter even if the lookup throws, leaving the reference unchanged.
      try {
        // 获取应用程序实例ID。
        String appInstanceId = appHost.getAppController().getAppInstanceId(this.appHost.getAppInfo().getAppId());
        // 设置应用程序实例ID。
        this.result.set(appInstanceId);
      }
      finally {
        // 通知等待的线程获取完成。
        this.result.notify();
      }
    }
  }
}
