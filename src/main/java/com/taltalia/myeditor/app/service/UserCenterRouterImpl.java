package com.taltalia.myeditor.app.service;

import android.content.Context;

import com.taltalia.myeditor.app.community.freeze.FreezeManager;
import com.taltalia.myeditor.router.usercenter.UserCenterRouter;

/**
 * The drafts page's user-centre service: the freeze state and its dialog come from FreezeManager,
 * as for IFreezeServiceImpl.
 */
public class UserCenterRouterImpl implements UserCenterRouter {
    @Override
    public void init(Context context) {
    }

    @Override
    public int getFreezeCode() {
        return FreezeManager.getFreezeCode();
    }

    @Override
    public void showFreezeReasonDialog(Context context, String userId, int freezeCode) {
        FreezeManager.getInstance().showFreezeReasonDialog(context, userId, freezeCode);
    }
}
