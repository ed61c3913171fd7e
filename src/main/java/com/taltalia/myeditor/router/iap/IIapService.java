package com.taltalia.myeditor.router.iap;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The purchase module's function table, called by name through IapServiceProxy.
 */
public interface IIapService extends IProvider {

    String SERVICE_NAME = "/XYIap/IapService";

    Object execute(String method, Object... args);
}
