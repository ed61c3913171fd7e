/*
 * Runnable that reads a string for the host's app id through the app controller's readString and
 * stores it in the shared reference. It then wakes one thread waiting on that reference.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 获取应用程序字符串任务，用于从应用程序测量服务获取应用程序字符串。 */
final class GetStringTask implements Runnable {
  /** 应用程序测量服务，用于获取应用程序字符串。 */
  private final AppMeasurementImpl          service;
  /** 应用程序字符串引用，用于存储从应用程序测量服务获取的应用程序字符串。 */
  private final AtomicReference result;
  
  /**
   * 构造函数，初始化 GetStringTask 实例。
   * 
   * @param service 应用程序测量服务。
   * @param result 应用程序字符串引用。
   */
  GetStringTask(AppMeasurementImpl service, AtomicReference result) {
    this.service = service;
    this.result  = result;
  }

  /** 执行获取应用程序字符串任务。 */
  @Override
  public final void run() {
    // 同步对结果引用的访问。
    synchronized(this.result) {
      // The synchronized block is required for notify. Putting notify in finally means a waiter is
      // woken even if readString throws.
      try {
        // 从应用程序测量服务获取应用程序字符串。
        String value = this.service.getAppController().readString(this.service.getAppInfo().getAppId());
        // 将应用程序字符串存储到引用中。
        this.result.set(value);
      }
      finally {
        // 通知等待的线程。
        this.result.notify();
      }
    }
  }
}
