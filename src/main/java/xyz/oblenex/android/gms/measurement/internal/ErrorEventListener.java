/*
 * Turns reported errors into "_err" events logged with origin "auto" through the host.
 */
package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;
import android.text.TextUtils;

/** 错误事件监听器，将错误记录为 "_err" 事件。 */
final class ErrorEventListener implements ErrorListener {
  /** 应用程序测量实现。 */
  private final AppMeasurementImpl appHost;
  
  /**
   * 构造一个错误事件监听器。
   * 
   * @param appHost  应用程序测量实现。
   */
  ErrorEventListener(AppMeasurementImpl appHost) {
    this.appHost = appHost;
  }
  
  /** 错误事件处理方法。 */
  @Override
  public final void onErrorEvent(String message, Bundle bundle) {

    // TextUtils.isEmpty is true for both null and "", so in either case the event is logged
    // without a message.
    if(!TextUtils.isEmpty(message)) {
      this.appHost.logEventForApp("auto", "_err", bundle, message);
    }
    else {
      this.appHost.logEvent("auto", "_err", bundle);
    }
  }
}
