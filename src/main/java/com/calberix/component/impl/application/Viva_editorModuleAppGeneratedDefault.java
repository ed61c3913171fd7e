/*
 * Proxy module app for host "viva-editor" with priority 0; its initList adds nothing beyond the
 * parent initList.
 */
package com.calberix.component.impl.application;

public final class Viva_editorModuleAppGeneratedDefault extends GeneratedModuleApp {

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
        return "viva-editor";
    }
}
