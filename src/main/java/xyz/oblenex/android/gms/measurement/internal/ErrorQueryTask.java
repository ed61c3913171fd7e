package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 查询任务，通过服务客户端查询属性。 */
final class ErrorQueryTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl          appHost;
  /** 查询结果。 */
  private final AtomicReference result;
  /** 应用 ID，始终为 null。 */
  private final String              appId;
  /** 事件来源。 */
  private final String              origin;
  /** 事件名称。 */
  private final String              name;
  /** 是否包含内部数据。 */
  private final boolean             includeInternal;
  
  /**
   * 构造一个查询任务。
   * 
   * @param appHost               应用程序测量实现。
   * @param result               查询结果。
   * @param appId                 应用 ID（被忽略）。
   * @param origin               事件来源。
   * @param name                 事件名称。
   * @param includeInternal          是否包含内部数据。
   */
  ErrorQueryTask(AppMeasurementImpl appHost, AtomicReference result, String appId, String origin, String name, boolean includeInternal) {
    // The appId argument is dropped, and null is passed to queryProperties in its place. origin,
    // name and includeInternal go through unchanged.
    this.appHost = appHost;
    this.result  = result;
    this.appId   = null;
    this.origin  = origin;
    this.name    = name;
    this.includeInternal = includeInternal;
  }
  
  /** 执行查询操作。 */
  @Override
  public final void run() {
    // The result is delivered only through the result reference. Like ConditionalQueryTask, the
    // call goes through the service client of app.
    this.appHost.app.getServiceClient().queryProperties(this.result, null, this.origin, this.name, this.includeInternal);
  }
}
