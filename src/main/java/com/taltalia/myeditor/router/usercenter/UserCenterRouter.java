package com.taltalia.myeditor.router.usercenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The user centre's service for the drafts page: the account's freeze state (203 = device frozen:
 * no new project) and the freeze-reason dialog.
 */
public interface UserCenterRouter extends IProvider {
    String SERVICE_NAME = "/app/UserCenterRouter";

    int getFreezeCode();

    void showFreezeReasonDialog(Context context, String userId, int freezeCode);
}
