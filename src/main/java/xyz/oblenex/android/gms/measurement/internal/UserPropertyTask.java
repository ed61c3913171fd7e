package xyz.oblenex.android.gms.measurement.internal;

/** 用户属性任务。执行用户属性设置逻辑。 */
final class UserPropertyTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 用户属性来源。 */
  private final String   origin;
  /** 用户属性名称。 */
  private final String   name;
  /** 用户属性值。 */
  private final Object   value;
  /** 用户属性更新时间戳。 */
  private final long     timestamp;
  
  /**
   * 构造用户属性任务。
   * 
   * @param appHost 应用程序测量实现。
   * @param origin 用户属性来源。
   * @param name 用户属性名称。
   * @param value 用户属性值。
   * @param timestamp 用户属性更新时间戳。
   */
  UserPropertyTask(AppMeasurementImpl appHost, String origin, String name, Object value, long timestamp) {
    // The argument order differs from UserAttributeTask, since origin comes before name here. run
    // forwards all four values unchanged, with value kept as a plain Object.
    this.appHost = appHost;
    this.origin    = origin;
    this.name      = name;
    this.value     = value;
    this.timestamp = timestamp;
  }

  /** 执行用户属性设置逻辑。 */
  @Override
  public final void run() {
    this.appHost.setUserProperty(this.origin, this.name, this.value, this.timestamp);
  }
}
