/*
 * Runnable that saves a session timeout into getDatabase().sessionTimeout and logs it at info
 * level.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 会话超时任务。设置会话超时时长。 */
final class SessionTimeoutTask implements Runnable {
  /** 应用程序测量实例。 */
  private final AppMeasurementImpl appHost;
  /** 会话超时时间。 */
  private final long timeout;
  
  /**
   * 构造函数。
   * 
   * @param appHost 应用程序测量实例。
   * @param timeout 会话超时时间。
   */
  SessionTimeoutTask(AppMeasurementImpl appHost, long timeout) {
    this.appHost = appHost;
    this.timeout = timeout;
  }

  /** 执行会话超时任务。 */
  @Override
  public final void run() {
    // 保存会话超时时间。
    appHost.getDatabase().sessionTimeout.set(timeout);
    // 获取事件管理器实例。
    EventManager events = appHost.getEventManager();
    // Logs the value passed to the constructor after it has been stored, with no range check on
    // it.
    events.info().log("Session timeout duration set", timeout);
  }
}
