/*
 * Runnable that passes the host, the boxed enabled flag and the constant true to
 * AppMeasurementImpl.access$7600 when run.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 设置应用程序测量可用性任务，用于设置应用程序测量的可用性。无返回值。 */
final class SetMeasurementEnabledTask implements Runnable {
  /** 应用程序测量实例。 */
  private final AppMeasurementImpl appHost;
  /** 是否启用应用程序测量。 */
  private final Boolean enabled;
  
  /**
   * 构造一个设置应用程序测量可用性任务。
   * 
   * @param appHost 应用程序测量实例。
   * @param enabled 是否启用应用程序测量。
   */
  SetMeasurementEnabledTask(AppMeasurementImpl appHost, Boolean enabled) {
    this.appHost = appHost;
    // Kept as a Boolean object, so null can be stored and is forwarded unchanged.
    this.enabled = enabled;
  }

  /** 执行设置应用程序测量可用性任务。 */
  @Override
  public final void run() {
    // 设置应用程序测量可用性。
    AppMeasurementImpl.access$7600(appHost, enabled, true);
  }
}
