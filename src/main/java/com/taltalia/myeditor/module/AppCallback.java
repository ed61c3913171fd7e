package com.taltalia.myeditor.module;

import com.taltalia.myeditor.module.iap.VipPageHost;

/**
 * App回调接口
 */
public interface AppCallback extends VipPageHost {
}
