/*
 * Proxy module app for host "module-base" with priority 0; initList runs the parent initList, then
 * adds one BaseModule to moduleAppList.
 */
package com.calberix.component.impl.application;

import com.syvalio.base.BaseModule;

/**
 * 从com.syvalio.base.BaseModule生成的ModuleApp代理类
 */
public final class Module_baseModuleAppGenerated extends GeneratedModuleApp {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new BaseModule());
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getHost() {
        return "module-base";
    }
}
