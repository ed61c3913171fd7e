/*
 * Explorer application lifecycle hook: after the base onCreate, it looks up the app service and,
 * when the lookup returns one, registers a BgmConfigObserver for app config changes.
 */
package com.taltalia.myeditor.explorer;

import com.taltalia.myeditor.explorer.config.BgmConfigObserver;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;

public class ExplorerAppLiftCycleImpl extends BaseApplicationLifeCycle {

    @Override
    public void onCreate() {
        super.onCreate();
        IAppService service =  BizServiceManager.getService(IAppService.class);
        if (service != null) {
            service.registerAppConfigObserver(new BgmConfigObserver());
        }
    }
}
