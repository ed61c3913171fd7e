package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

/** 同意任务。将同意信息交给应用程序测量实现处理。 */
final class ConsentTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 同意信息。 */
  private final Bundle   bundle;
  
  /**
   * 构造一个同意任务。
   * 
   * @param appHost 应用程序测量实现。
   * @param bundle  同意信息。
   */
  ConsentTask(AppMeasurementImpl appHost, Bundle bundle) {
    // The Bundle is kept by reference and passed to setConsent only when run executes, not at
    // construction.
    this.appHost = appHost;
    this.bundle  = bundle;
  }

  /** 执行同意任务。 */
  @Override
  public final void run() {
    this.appHost.setConsent(this.bundle);
  }
}
