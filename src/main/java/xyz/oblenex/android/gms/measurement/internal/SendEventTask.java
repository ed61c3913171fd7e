package xyz.oblenex.android.gms.measurement.internal;

/** 发送事件任务。检查条件用户属性后将其交给应用程序测量实现处理。 */
final class SendEventTask implements Runnable {
  /** 应用程序测量实例。 */
  private final AppMeasurementImpl appHost;
  /** 条件用户属性。 */
  private final ConditionalUserProperty event;
  /** 重试次数。 */
  private final int retries;
  /** 时间戳（毫秒）。 */
  private final long timestamp;
  /** 标志位。 */
  private final boolean flag;
  
  /**
   * 构造一个发送事件任务。
   * 
   * @param appHost 应用程序测量实例。
   * @param event 条件用户属性。
   * @param retries 重试次数。
   * @param timestamp 时间戳（毫秒）。
   * @param flag 标志位。
   */
  SendEventTask(AppMeasurementImpl appHost, ConditionalUserProperty event, int retries, long timestamp, boolean flag) {
    // run calls checkProperty before the event is handed on. The fifth accessor argument is false
    // here, unlike SendEventDelayedTask, and timestamp fills the slot where the delayed variant
    // passes delay.
    this.appHost     = appHost;
    this.event       = event;
    this.retries     = retries;
    this.timestamp  = timestamp;
    this.flag  = flag;
  }

  /** 执行发送事件任务。 */
  @Override
  public final void run() {
    // 检查条件用户属性。
    this.appHost.checkProperty(this.event);
    // 处理事件，第五个参数为 false。
    AppMeasurementImpl.access$13100(appHost, this.event, this.retries, this.timestamp, false, this.flag);
  }
}
