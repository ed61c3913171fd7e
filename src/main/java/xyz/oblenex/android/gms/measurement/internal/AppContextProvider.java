package xyz.oblenex.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/**
 * AppContextProvider接口定义了获取应用程序公共组件的方法。
 */
interface AppContextProvider {
  /** 获取时钟。 */
  Clock getClock();

  /** 获取应用程序上下文。 */
  Context getContext();

  /** 获取日志记录器。 */
  Logger getLogger();

  /** 获取事件管理器。 */
  EventManager getEventManager();

  /** 获取应用程序服务。 */
  AppService getAppService();
}
