package xyz.oblenex.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/** 条件查询任务，用于执行条件查询操作。 */
final class ConditionalQueryTask implements Runnable {
  /** AppMeasurementImpl 实例。 */
  private final AppMeasurementImpl          appHost;
  /** 数据查询结果的原子引用。 */
  private final AtomicReference result;
  /** 应用 ID，始终为 null。 */
  private final String              appId;
  /** 事件来源包名。 */
  private final String              origin;
  /** 事件名称。 */
  private final String              name;
  
  /**
   * 构造方法，初始化条件查询任务实例。
   * 
   * @param appHost AppMeasurementImpl 实例。
   * @param result 数据查询结果的原子引用。
   * @param appId 应用 ID（被忽略）。
   * @param origin 事件来源包名。
   * @param name 事件名称。
   */
  ConditionalQueryTask(AppMeasurementImpl appHost, AtomicReference result, String appId, String origin, String name) {
    // Whatever appId the caller gives, the field and the value passed to queryConditional are both
    // null. origin and name go through unchanged, and results arrive only through result.
    this.appHost = appHost;
    this.result  = result;
    this.appId   = null;
    this.origin  = origin;
    this.name    = name;
  }
  
  /** 执行条件查询操作。 */
  @Override
  public final void run() {
    // 执行条件查询操作，并将结果存储在 result 中。
    this.appHost.app.getServiceClient().queryConditional(this.result, null, this.origin, this.name);
  }
}
