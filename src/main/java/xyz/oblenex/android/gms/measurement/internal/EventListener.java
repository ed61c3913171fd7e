package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * 事件监听器接口，用于在事件发生时接收事件通知。
 */
public interface EventListener {
  
  /**
   * 当事件发生时被调用。
   * 
   * @param origin 事件的来源。
   * @param name 事件名称。
   * @param params 事件参数。
   * @param timestamp 事件发生的时间戳。
   */
  void onEvent(String origin, String name, Bundle params, long timestamp);
}
