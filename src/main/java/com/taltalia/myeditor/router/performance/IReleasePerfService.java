package com.taltalia.myeditor.router.performance;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description : Release 层 perf 对外开关
 */
public interface IReleasePerfService extends IProvider {

    /**
     * 是否打开 Firebase Perf
     *
     * @param disablePerf 是否禁用
     */
    void checkFirebasePerfDisable(boolean disablePerf);
}
