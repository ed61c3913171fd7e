package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

/** 事件日志任务。执行事件日志逻辑。 */
final class EventLogTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 事件来源。 */
  private final String   origin;
  /** 事件名称。 */
  private final String   name;
  /** 事件时间戳。 */
  private final long     timestamp;
  /** 事件参数。 */
  private final Bundle   params;
  /** 标志位。 */
  private final boolean  enabledFlag;
  /** 标志位。 */
  private final boolean  internalFlag;
  /** 标志位。 */
  private final boolean  realtimeFlag;
  /** 应用程序包名。 */
  private final String   appId;
  
  /**
   * 构造一个事件日志任务。
   * 
   * @param appHost 应用程序测量实现。
   * @param origin 事件来源。
   * @param name 事件名称。
   * @param timestamp 事件时间戳。
   * @param params 事件参数。
   * @param enabledFlag 标志位。
   * @param internalFlag 标志位。
   * @param realtimeFlag 标志位。
   * @param appId 应用程序包名。
   */
  EventLogTask(AppMeasurementImpl appHost, String origin, String name, long timestamp, Bundle params, boolean enabledFlag, boolean internalFlag, boolean realtimeFlag, String appId) {
    // Parameter order matters here. timestamp comes before params, and the three booleans reach
    // logEventInternal in constructor order, so swapping two of them still compiles but changes
    // what is passed.
    this.appHost = appHost;
    this.origin    = origin;
    this.name      = name;
    this.timestamp = timestamp;
    // params is kept by reference, so changes made to the Bundle before run executes are what
    // logEventInternal sees.
    this.params    = params;
    this.enabledFlag  = enabledFlag;
    this.internalFlag = internalFlag;
    this.realtimeFlag = realtimeFlag;
    this.appId        = appId;
  }
  
  /** 执行事件日志逻辑。 */
  @Override
  public final void run() {
    this.appHost.logEventInternal(this.origin, this.name, this.timestamp, this.params, this.enabledFlag, this.internalFlag, this.realtimeFlag, this.appId);
  }
}
