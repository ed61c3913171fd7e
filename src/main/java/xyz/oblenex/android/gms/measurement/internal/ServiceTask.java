package xyz.oblenex.android.gms.measurement.internal;

import xyz.oblenex.android.gms.internal.measurement.ServiceCallback;

/** 服务任务，将回调交给服务客户端处理。 */
final class ServiceTask implements Runnable {
  /** 应用程序测量服务。 */
  private final AppMeasurementDynamiteService       service;
  /** 回调对象。 */
  private final ServiceCallback   callback;
  
  /**
   * 构造函数，初始化 ServiceTask 实例。
   * 
   * @param service AppMeasurementDynamiteService 实例。
   * @param callback 回调对象。
   */
  ServiceTask(AppMeasurementDynamiteService service, ServiceCallback callback) {
    // The callback is not used here. run hands it to the service client of service.appMeasurement
    // on whichever thread executes the task.
    this.service  = service;
    this.callback = callback;
  }

  /** 执行服务任务。 */
  @Override
  public final void run() {
    // 将回调交给服务客户端处理。
    service.appMeasurement.getServiceClient().handleCallback(this.callback);
  }
}
