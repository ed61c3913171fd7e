package com.taltalia.myeditor.router.performance;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description : Aop 性能服务对外接口
 */

public interface IAopPerfService extends IProvider {
    /**
     * 初始化
     */
    void initAopPerfManager();
}
