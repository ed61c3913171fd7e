package xyz.oblenex.android.gms.measurement.internal;

/** 事件分发任务，用于将事件分发给服务。无返回值。 */
final class EventDispatchTask implements Runnable {
  /** 服务持有者。 */
  private final ServiceHolder  service;
  /** 事件参数。 */
  private final EventParcel    event;
  /** 应用程序包名。 */
  private final String         packageName;
  
  /**
   * 构造函数，初始化 EventDispatchTask 实例。
   * 
   * @param service ServiceHolder 实例。
   * @param event EventParcel 实例。
   * @param packageName 应用程序包名。
   */
  EventDispatchTask(ServiceHolder service, EventParcel event, String packageName) {
    // All three values are kept as given and passed unchanged to dispatchEvent. run always calls
    // ensureReady first, so every dispatch follows the readiness step.
    this.service     = service;
    this.event       = event;
    this.packageName = packageName;
  }

  /** 执行事件分发任务。 */
  @Override
  public final void run() {
    // 确保应用程序组件已就绪。
    service.appComponent.ensureReady();
    // 将事件分发给应用程序组件。
    service.appComponent.dispatchEvent(event, packageName);
  }
}
