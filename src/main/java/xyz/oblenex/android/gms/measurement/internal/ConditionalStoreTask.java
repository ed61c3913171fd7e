/*
 * Runnable that makes the application component ready, then stores or clears a value for a package
 * depending on whether the value is null.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 条件存储任务。执行条件存储任务。 */
final class ConditionalStoreTask implements Runnable {
  /** 服务持有者。 */
  private final ServiceHolder service;
  /** 可变值对象。 */
  private final MutableValue     value;
  /** 应用程序信息。 */
  private final PackageInfo2     packageInfo;
  
  /** 构造函数，初始化条件存储任务实例。 */
  ConditionalStoreTask(ServiceHolder service, MutableValue value, PackageInfo2 packageInfo) {
    this.service     = service;
    this.value       = value;
    this.packageInfo = packageInfo;
  }

  /** 执行条件存储任务。 */
  @Override
  public final void run() {
    // 确保应用程序组件已就绪。
    service.appComponent.ensureReady();
    // 值为空时清除，否则存储。
    if(this.value.getValue() == null) {
      // A null value means removal, so clearing is chosen instead of storing a null.
      service.appComponent.clearValue(this.value, this.packageInfo);
    }
    else {
      service.appComponent.storeValue(this.value, this.packageInfo);
    }
  }
}
