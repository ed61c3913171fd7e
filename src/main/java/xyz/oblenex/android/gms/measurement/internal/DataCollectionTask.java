/*
 * Runnable that sets the default data-collection flag and logs how that compares with the earlier
 * and effective states. It then asks the host to update its data-collection state.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 数据收集任务。设置默认数据收集状态。 */
final class DataCollectionTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 默认数据收集状态。 */
  private final boolean   enabled;
  
  /**
   * 构造函数。
   * 
   * @param appHost  应用程序测量实现。
   * @param enabled  默认数据收集状态。
   */
  DataCollectionTask(AppMeasurementImpl appHost, boolean enabled) {
    this.appHost = appHost;
    this.enabled = enabled;
  }

  /** 执行数据收集任务。 */
  @Override
  public final void run() {
    // 记录修改前的状态。
    boolean origEnabled = this.appHost.app.isDataCollectionEnabled();
    // Read before the setter so the checks below can compare old with new.
    boolean origDefaultEnabled = this.appHost.app.isDefaultDataCollectionEnabled();
    // 设置默认数据收集状态。
    this.appHost.app.setDefaultDataCollectionEnabled(this.enabled);
    // 默认值未变化时记录日志。
    if(origDefaultEnabled == this.enabled) {
      this.appHost.app.getEventManager().debug().log("Default data collection state already set to", this.enabled);
    }
    // 实际状态与默认值不一致时记录日志。
    if(this.appHost.app.isDataCollectionEnabled() == origEnabled || this.appHost.app.isDataCollectionEnabled() != this.appHost.app.isDefaultDataCollectionEnabled()) {
      // Warns when the effective state is the same as before the change, or when it now disagrees
      // with the default. For example, a default set to true while the effective state stays false
      // meets both.
      this.appHost.app.getEventManager().warn().log("Default data collection is different than actual status", this.enabled, origEnabled);
    }
    // 更新数据收集状态。
    this.appHost.updateDataCollectionState();
  }
}
