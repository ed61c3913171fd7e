/*
 * Gives components one place to reach the shared application component. Every getter and both
 * session calls look up the matching object on app at call time and return or call it. The class
 * holds no state besides that reference. Through the AppContextProvider methods it can be passed
 * where only clock, context, logger, event manager and service are needed.
 */
package xyz.oblenex.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

/**
 * AppMeasurementBase 是各组件的基础类，将调用转发给应用程序组件。
 */
class AppMeasurementBase implements AppContextProvider {
  /** 应用程序组件。 */
  protected final AppComponent app;

  /** 构造函数。初始化 AppMeasurementBase 实例。 */
  AppMeasurementBase(AppComponent app) {
    // Rejects a null component at construction, so the forwarding methods below never dereference
    // null.
    Preconditions.checkNotNull(app);
    this.app = app;
  }

  /** 检查应用程序组件状态。 */
  public void getAppStore() {
    // Returns nothing; it only runs the component's checkState.
    this.app.checkState();
  }

  /** 开始会话。 */
  public void startSession() {
    // The logger is fetched from app on each call rather than cached.
    this.app.getLogger().startSession();
  }

  /** 终止会话。 */
  public void endSession() {
    this.app.getLogger().endSession();
  }

  /** 获取应用程序配置属性。 */
  public AppConfig getAppConfig() {
    /** 返回应用程序配置属性。 */
    return this.app.getAppConfig();
  }

  /** 获取时钟。 */
  @Override
  public Clock getClock() {
    /** 返回时钟。 */
    return this.app.getClock();
  }

  /** 获取上下文。 */
  @Override
  public Context getContext() {
    /** 返回上下文。 */
    return this.app.getContext();
  }

  /** 获取DataStore实例。 */
  public DataStore getDataStore() {
    /** 返回DataStore实例。 */
    return this.app.getDataStore();
  }

  /** 获取StorageHelper实例。 */
  public StorageHelper getStorage() {
    /** 返回StorageHelper实例。 */
    return this.app.getStorage();
  }

  /** 获取日志记录器。 */
  @Override
  public Logger getLogger() {
    /** 返回日志记录器。 */
    return this.app.getLogger();
  }

  /** 获取事件管理器。 */
  @Override
  public EventManager getEventManager() {
    /** 返回事件管理器。 */
    return this.app.getEventManager();
  }

  /** 获取数据库。 */
  public DatabaseHelper getDatabase() {
    /** 返回数据库。 */
    return this.app.getDatabase();
  }

  /** 获取应用程序控制器。 */
  public AppStateHelper getAppController() {
    /** 返回应用程序控制器。 */
    return this.app.getAppController();
  }

  /** 获取应用程序服务。 */
  @Override
  public AppService getAppService() {
    /** 返回应用程序服务。 */
    return this.app.getAppService();
  }
}
