/*
 * Declares an ARouter provider, registered at URL, whose call returns an Observable String for
 * local video.
 */
package com.taltalia.myeditor.router.explorer;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

public interface IExplorerAPI extends IProvider {

    String URL = "/Explorer/IExplorerAPI";

    public Observable<String> getLocalVideo(Context context);


}
