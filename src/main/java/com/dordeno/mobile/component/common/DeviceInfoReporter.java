/*
 * Sends the device model and GPU renderer name to the native AI layer once per process. init runs
 * under the class lock and calls PagerIndicator.prepare before reporting. Each lookup falls back
 * to an empty string, and failures inside the report are swallowed.
 */
package com.dordeno.mobile.component.common;

import android.os.Build;
import android.text.TextUtils;

import java.nio.charset.Charset;

import xiaoying.engine.base.QUtils;

public class DeviceInfoReporter {

    private static volatile boolean sInitialized = false;

    public static void init() {
        synchronized (DeviceInfoReporter.class) {
            if (sInitialized) {
                return;
            }
            PagerIndicator.prepare();
            // 反馈一次机型信息
            DeviceInfoReporter.reportDeviceInfo();
            // The flag is set only after reporting, inside the lock, so concurrent callers wait
            // and then return early. If prepare throws, the flag stays false and a later call
            // tries again.
            sInitialized = true;
        }
    }

    private static void reportDeviceInfo() {
        //获取GPU类型
        String gpu = "";
        byte[] pszDevName = new byte[32];
        int[] pszDevNameLength = new int[1];
        {
            try {
                QUtils.geGPURender(pszDevName, pszDevNameLength);
                // QUtils fills the 32-byte buffer and writes the used length into the one-element
                // array. A length over 32 makes the String constructor throw, and the GPU name
                // stays empty.
                gpu = new String(pszDevName, 0, pszDevNameLength[0], Charset.forName("UTF-8"));
                if (TextUtils.isEmpty(gpu)) {
                    gpu = "";//多方容错
                }
            } catch (Throwable ignored) {
            }
        }

        //获取机型信息
        String model = "";
        try {
            model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                model = "";//多方容错
            }
        } catch (Throwable ignored) {
        }

        //反馈给XY-AI SDK
        try {
            // The model string is passed as the first argument, and the third argument is a fixed
            // literal.
            DeviceInfo.XYAISetDeviceInfo(model, gpu, "xxx");
        } catch (Throwable ignored) {
        }
    }
}
