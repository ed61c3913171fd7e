package xyz.oblenex.android.gms.measurement.internal;

/** 注册客户端任务。注册客户端任务。 */
final class RegisterClientTask implements Runnable {
  /** 服务持有者。 */
  private final ServiceHolder  service;
  /** 应用程序信息。 */
  private final PackageInfo2   packageInfo;
  
  /**
   * 构造函数。初始化注册客户端任务实例。
   * 
   * @param service 服务持有者。
   * @param packageInfo 应用程序信息。
   */
  RegisterClientTask(ServiceHolder service, PackageInfo2 packageInfo) {
    // run calls ensureReady before registerClient, so registration always follows the readiness
    // step. packageInfo is passed on unchanged.
    this.service     = service;
    this.packageInfo = packageInfo;
  }

  /** 执行注册客户端任务。 */
  @Override
  public final void run() {
    // 确保应用程序组件已就绪。
    service.appComponent.ensureReady();
    // 注册客户端。
    service.appComponent.registerClient(this.packageInfo);
  }
}
