/*
 * ARouter provider contract with one method taking the application and a debug-build flag for
 * leak-tool setup.
 */
package com.taltalia.myeditor.router.performance;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description : 内存泄露工具初始化对外接口
 */
public interface ISmokeTPerfService extends IProvider {
    void initLeakCanary(Application application, boolean isDebugBuild);
}
