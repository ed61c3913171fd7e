package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

/** 清除条件任务，用于清除条件数据。 */
final class ClearConditionalTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 条件数据。 */
  private final Bundle   bundle;
  
  /**
   * 构造一个清除条件任务。
   * 
   * @param appHost  应用程序测量实现。
   * @param bundle   条件数据。
   */
  ClearConditionalTask(AppMeasurementImpl appHost, Bundle bundle) {
    // The Bundle is kept by reference until run, which forwards it to clearConditional without any
    // check.
    this.appHost = appHost;
    this.bundle  = bundle;
  }

  /** 执行清除条件操作。 */
  @Override
  public final void run() {
    this.appHost.clearConditional(this.bundle);
  }
}
