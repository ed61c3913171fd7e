package com.taltalia.myeditor.router.usercenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The demo draft of the drafts list: prepares the bundled demo template project and opens it in
 * the editor. Found through BizServiceManager.getService(DemoDraftUseCase.class).
 */
public interface DemoDraftUseCase extends IProvider {
    String SERVICE_NAME = "/app/DemoDraftUseCase";

    /** True while the demo project is being unpacked or its templates downloaded. */
    boolean isSplitingOrDownloading();

    /** Prepares the demo project (when needed) and opens it in the editor from this activity. */
    void toLoadDemoPrj(Context context);

    /** The live state the drafts list shows on the demo row. */
    DemoInfo getDemoPrjInfo();
}
