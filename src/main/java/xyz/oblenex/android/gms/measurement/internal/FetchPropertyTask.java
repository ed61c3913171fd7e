package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 线程任务。获取应用程序属性。 */
final class FetchPropertyTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  /** 应用程序属性引用。 */
  private final AtomicReference result;
  /** 标志位。 */
  private final boolean  flag;
  
  /**
   * 构造应用程序属性获取任务。
   * 
   * @param appHost  应用程序测量实现。
   * @param result   应用程序属性引用。
   * @param flag     标志位。
   */
  FetchPropertyTask(AppMeasurementImpl appHost, AtomicReference result, boolean flag) {
    // run neither locks nor notifies result. It only passes result and flag to fetchProperties,
    // unlike the Get tasks that wait and notify themselves.
    this.appHost = appHost;
    this.result  = result;
    this.flag    = flag;
  }
  
  /** 执行应用程序属性获取任务。 */
  @Override
  public final void run() {
    this.appHost.getRemoteProxy().fetchProperties(this.result, this.flag);
  }
}
