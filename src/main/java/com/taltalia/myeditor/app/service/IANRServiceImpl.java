/*
 * Implements IANRService where only operate has an effect: it writes name and fullMsg to the debug
 * log, while init and offerLifeCycleQueue do nothing.
 */
package com.taltalia.myeditor.app.service;

import android.content.Context;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.router.app.IANRService;

public class IANRServiceImpl implements IANRService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void operate(String name, String fullMsg, MethodType type) {
        // The MethodType argument is not logged.
        LogUtilsV2.d("name=" + name + ",fullMsg=" + fullMsg);
    }

    @Override
    public void offerLifeCycleQueue(String name) {
    }
}
