/*
 * Proxy module app for host "module-base" with priority 0; its initList adds nothing beyond the
 * parent initList.
 */
package com.calberix.component.impl.application;

public final class Module_baseModuleAppGeneratedDefault extends GeneratedModuleApp {

    @Override
    public void initList() {
        super.initList();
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
