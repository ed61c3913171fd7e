/*
 * Runnable that resets the host's data for a given timestamp, with the second argument true, then
 * makes a requestValue call on the remote proxy. The reference handed to requestValue is new and
 * not kept, so its result is not read here.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 重置应用程序数据任务。 */
final class ResetDataTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 重置应用程序数据请求时间戳。 */
  private final long timestamp;
  
  /**
   * 构造一个重置应用程序数据任务。
   * 
   * @param appHost    应用程序测量实现。
   * @param timestamp  重置应用程序数据请求时间戳。
   */
  ResetDataTask(AppMeasurementImpl appHost, long timestamp) {
    this.appHost   = appHost;
    this.timestamp = timestamp;
  }
  
  /** 执行重置应用程序数据任务。 */
  @Override
  public final void run() {
    // 重置应用程序数据。
    this.appHost.resetData(timestamp, true);
    // 通过远程代理发起请求。
    this.appHost.getRemoteProxy().requestValue(new AtomicReference<String>());
  }
}
