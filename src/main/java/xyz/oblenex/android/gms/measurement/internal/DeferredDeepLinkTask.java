/*
 * Runnable that ends the session, then retries fetching the deferred deep link until it is marked
 * retrieved, counting attempts in stored state.
 */
package xyz.oblenex.android.gms.measurement.internal;

/** 延迟深度链接任务。在未达到重试上限时尝试获取延迟深度链接。 */
final class DeferredDeepLinkTask implements Runnable {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  
  /**
   * 构造函数。
   * 
   * @param appHost 应用程序测量实现。
   */
  DeferredDeepLinkTask(AppMeasurementImpl appHost) {
    this.appHost = appHost;
  }

  /** 执行延迟深度链接任务。 */
  @Override
  public final void run() {
    // 结束会话。
    appHost.endSession();
    // 检查延迟深度链接是否已检索。
    if(appHost.getDatabase().deferredDeepLinkRetrieved.get()) {
      // 如果已检索，则不再重试。
      appHost.getEventManager().info().log("Deferred Deep Link already retrieved. Not fetching again.");
      // Once marked retrieved, nothing is fetched and the counter stays unchanged.
      return;
    }
    // 获取重试次数。
    long retries = appHost.getDatabase().deferredDeepLinkRetries.get();
    // 增加重试次数。
    appHost.getDatabase().deferredDeepLinkRetries.set(retries + 1l);
    // 如果重试次数达到最大值，则不再重试。
    if(retries >= 5) {
      // The check uses the count read before the increment, so stored values 0 to 4 fetch (five
      // attempts). The sixth run, seeing 5, gives up and sets the flag.
      appHost.getEventManager().error().log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
      // 标记延迟深度链接已检索。
      appHost.getDatabase().deferredDeepLinkRetrieved.set(true);
    }
    else {
      // 重新尝试获取延迟深度链接。
      appHost.app.retrieveDeferredDeepLink();
    }
  }
}
