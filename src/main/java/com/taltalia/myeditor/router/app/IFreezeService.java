/*
 * Router provider that shows a freeze dialog for a given type code and reports the current freeze
 * code.
 */
package com.taltalia.myeditor.router.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFreezeService extends IProvider {
    int FREEZE_TYPE_ACCOUNT = 105;
    int FREEZE_TYPE_DEVICE = 203;
    int FREEZE_NOT = -1;

    String SERVICE_NAME = "/app/IFreezeService";

    void showFreezeDialog(Context activity, String message, int type);

    int getFreezeCode();
}
