/*
 * Runnable that asks the host's config loader to reload when it runs.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 配置重新加载任务。重新加载应用程序配置。 */
final class ConfigReloadTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  
  /**
   * 构造函数。
   * 
   * @param appHost 应用程序测量实现。
   */
  ConfigReloadTask(AppMeasurementImpl appHost) {
    this.appHost = appHost;
  }

  /** 执行配置重新加载任务。 */
  @Override
  public final void run() {
    // The loader is read from the host when the task runs, not at construction.
    appHost.configLoader.reload();
  }
}
