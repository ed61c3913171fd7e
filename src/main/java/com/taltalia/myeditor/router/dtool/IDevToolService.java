/*
 * Service contract with a single onCreate hook taking the Application; IProvider lets the router
 * library supply it.
 */
package com.taltalia.myeditor.router.dtool;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDevToolService extends IProvider {
    void onCreate(Application application);
}
