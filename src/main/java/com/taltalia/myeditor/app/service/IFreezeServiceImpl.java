/*
 * Implements IFreezeService by delegating to FreezeManager, with the dialog going through its
 * shared instance and the code through a static call; init does nothing.
 */
package com.taltalia.myeditor.app.service;

import android.content.Context;

import com.taltalia.myeditor.app.community.freeze.FreezeManager;
import com.taltalia.myeditor.router.app.IFreezeService;

public class IFreezeServiceImpl implements IFreezeService {
    @Override
    public void showFreezeDialog(Context context, String uid, int reason) {
        FreezeManager.getInstance().showFreezeReasonDialog(context, uid, reason);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public int getFreezeCode() {
        return FreezeManager.getFreezeCode();
    }
}
