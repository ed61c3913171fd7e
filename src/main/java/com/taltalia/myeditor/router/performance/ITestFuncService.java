package com.taltalia.myeditor.router.performance;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description : 各种测试开关功能设置
 */
public interface ITestFuncService extends IProvider {
    /**
     * 设置假Google
     */
    void setFakeGoogle(boolean fakeGoogle);

    /**
     * 获取假Google mode
     */
    boolean getFakeGoogle();

    /**
     * 开启TXMatrix
     */
    void initTXMatrixManager(Application application);
}
