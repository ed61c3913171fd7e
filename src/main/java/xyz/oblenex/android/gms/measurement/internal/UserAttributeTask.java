package xyz.oblenex.android.gms.measurement.internal;

/** 用户属性任务，用于设置或清除用户属性。 */
final class UserAttributeTask implements Runnable {
  /** 服务持有者。 */
  private final ServiceHolder  service;
  /** 属性名称。 */
  private final String         name;
  /** 属性来源。 */
  private final String         origin;
  /** 属性值。 */
  private final String         value;
  /** 时间戳。 */
  private final long           timestamp;
  
  /**
   * 构造函数，初始化 UserAttributeTask 实例。
   * 
   * @param service ServiceHolder 实例。
   * @param name 属性名称。
   * @param origin 属性来源。
   * @param value 属性值。
   * @param timestamp 时间戳。
   */
  UserAttributeTask(ServiceHolder service, String name, String origin, String value, long timestamp) {
    this.service   = service;
    this.name      = name;
    this.origin    = origin;
    this.value     = value;
    this.timestamp = timestamp;
  }

  /** 执行用户属性任务。 */
  @Override
  public final void run() {
    // A null name clears the attribute for this origin, and value and timestamp are ignored.
    // Otherwise a UserAttribute is built from value, name and timestamp, in that order. Unlike the
    // other tasks, run does not call ensureReady.
    if(this.name == null) {
      // 如果属性名称为空，则将属性设置为 null。
      service.appComponent.getAppHost().getAttributeTracker().setAttribute(this.origin, null);
    }
    else {
      // 如果属性名称不为空，则构造属性对象。
      UserAttribute value = new UserAttribute(this.value, this.name, this.timestamp);
      // 设置属性。
      service.appComponent.getAppHost().getAttributeTracker().setAttribute(this.origin, value);
    }
  }
}
