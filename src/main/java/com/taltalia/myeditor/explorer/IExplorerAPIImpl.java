/*
 * Explorer API implementation: init does nothing, and local-video requests go straight to
 * LocalVideoLoader, whose RxJava Observable of strings is returned unchanged.
 */
package com.taltalia.myeditor.explorer;

import android.content.Context;

import com.taltalia.myeditor.explorer.mediainfo.LocalVideoLoader;
import com.taltalia.myeditor.router.explorer.IExplorerAPI;

import io.reactivex.Observable;
public class IExplorerAPIImpl implements IExplorerAPI {
    @Override
    public void init(Context context) {
        
    }

    @Override
    public Observable<String> getLocalVideo(Context context) {
        return LocalVideoLoader.loadLocalVideo(context);
    }
}
