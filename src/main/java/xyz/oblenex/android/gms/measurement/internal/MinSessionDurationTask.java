/*
 * Runnable that saves a minimum session duration into getDatabase().minSessionDuration and logs
 * the value.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 最小会话持续时间任务。设置最小会话持续时间。 */
final class MinSessionDurationTask implements Runnable {
  /** 应用程序测量实例。 */
  private final AppMeasurementImpl appHost;
  /** 最小会话持续时间。 */
  private final long duration;
  
  /**
   * 构造函数。
   * 
   * @param appHost 应用程序测量实例。
   * @param duration 最小会话持续时间。
   */
  MinSessionDurationTask(AppMeasurementImpl appHost, long duration) {
    this.appHost   = appHost;
    this.duration = duration;
  }

  /** 执行最小会话持续时间任务。 */
  @Override
  public final void run() {
    // Stored before logging, so the log line reports a value already in place. The value is saved
    // as given, with no range check.
    appHost.getDatabase().minSessionDuration.set(this.duration);
    appHost.getEventManager().info().log("Minimum session duration set", duration);
  }
}
