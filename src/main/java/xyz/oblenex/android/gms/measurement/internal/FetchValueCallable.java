package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.Callable;

/** 获取值的 Callable 实现，用于获取应用程序信息。 */
final class FetchValueCallable implements Callable {
  /** 服务持有者。 */
  private final ServiceHolder  service;
  /** 应用程序信息。 */
  private final PackageInfo2   appInfo;

  /**
   * 构造函数，初始化 FetchValueCallable 实例。
   * 
   * @param service ServiceHolder 实例。
   * @param appInfo 应用程序信息。
   */
  FetchValueCallable(ServiceHolder service, PackageInfo2 appInfo) {
    // Only appInfo.info is used by call. The lookup result is returned as it is, so a null from
    // the store reaches the caller as null.
    this.service = service;
    // Exceptions from ensureReady or lookup are not caught and propagate out of call.
    this.appInfo = appInfo;
  }

  /**
   * 执行获取值的操作。
   * 
   * @return 查询到的值。
   * @throws Exception 当获取值的过程中发生错误时抛出异常。
   */
  @Override
  public final Object call() throws Exception {
    // 确保应用程序组件已就绪。
    service.appComponent.ensureReady();
    // 查询应用程序信息。
    Object appInfo = service.appComponent.getStore().lookup(this.appInfo.info);
    // 返回查询结果。
    return appInfo;
  }
}
