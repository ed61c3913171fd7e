/*
 * Offers a static init entry point taking a Context; its body does nothing.
 */
package com.taltalia.myeditor.module;

import android.content.Context;

/**
 * 模块初始化器
 */
public class ModuleInitializer {

    public static void init(Context context){
    }
}
