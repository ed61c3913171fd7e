package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * 事件拦截器接口。
 */
public interface EventInterceptor {
  
  /**
   * 拦截事件。
   * 
   * @param origin 事件的来源。
   * @param eventName 事件名称。
   * @param eventParams 事件参数。
   * @param timestamp 事件发生的时间戳。
   */
  void interceptEvent(String origin, String eventName, Bundle eventParams, long timestamp);
}
