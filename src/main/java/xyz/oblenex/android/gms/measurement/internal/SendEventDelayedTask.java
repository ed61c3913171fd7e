package xyz.oblenex.android.gms.measurement.internal;

/**  延迟发送事件任务。先重置数据，再处理条件用户属性。 */
final class SendEventDelayedTask implements Runnable {
  /** 应用程序测量实例。 */
  private final AppMeasurementImpl appHost;
  /** 条件用户属性。 */
  private final ConditionalUserProperty event;
  /** 重置数据使用的时间戳（毫秒）。 */
  private final long timestamp;
  /** 重试次数。 */
  private final int retries;
  /** 延迟（毫秒）。 */
  private final long delay;
  /** 标志位。 */
  private final boolean flag;
  
  /**
   * 构造一个延迟发送事件任务。
   * 
   * @param appHost 应用程序测量实例。
   * @param event 条件用户属性。
   * @param timestamp 重置数据使用的时间戳（毫秒）。
   * @param retries 重试次数。
   * @param delay    延迟（毫秒）。
   * @param flag  标志位。
   */
  SendEventDelayedTask(AppMeasurementImpl appHost, ConditionalUserProperty event, long timestamp, int retries, long delay, boolean flag) {
    this.appHost   = appHost;
    this.event       = event;
    this.timestamp   = timestamp;
    this.retries     = retries;
    this.delay       = delay;
    this.flag  = flag;
  }

  /** 执行延迟发送事件任务。 */
  @Override
  public final void run() {
    // 检查条件用户属性。
    this.appHost.checkProperty(this.event);

    // Data is reset with false as the second argument, unlike ResetDataTask, which passes true.
    // timestamp is used only for this reset, and the accessor below receives delay in its place,
    // with true as the fifth argument.
    this.appHost.resetData(this.timestamp, false);
    
    // 处理事件，第五个参数为 true。
    AppMeasurementImpl.access$13100(appHost, this.event, this.retries, this.delay, true, this.flag);
  }
}
