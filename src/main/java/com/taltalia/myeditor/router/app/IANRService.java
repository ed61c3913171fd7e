/*
 * Router provider that records method enter and exit events plus life-cycle labels, registered
 * under SERVICE_NAME.
 */
package com.taltalia.myeditor.router.app;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IANRService extends IProvider {
    String SERVICE_NAME = "/app/ANR";

    enum MethodType {
        Enter, Exit
    }
    void operate(String name, String desc, MethodType type);
    void offerLifeCycleQueue(String lifeCycle);
}
