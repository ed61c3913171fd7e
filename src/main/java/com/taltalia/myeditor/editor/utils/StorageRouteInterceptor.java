/*
 * Gates ARouter navigation on storage setup. Routes without extra flag 2, or with camera
 * permission already granted, pass straight through, and the temp gallery route passes when the
 * app state reports isInChina. Otherwise a storage permission request is made from the top
 * activity on the main thread. External storage is then initialised through IAppService with a
 * delay and retries, and the route is continued or interrupted.
 */
package com.taltalia.myeditor.editor.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.syvalio.base.ActivityStack;
import com.syvalio.base.basea.ServicesKt;
import com.syvalio.base.service.VipCallback;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.permission.PermissionHelper;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.ExternalStorageListener;
import com.taltalia.myeditor.router.app.IAppService;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class StorageRouteInterceptor implements IInterceptor {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {

        // The temporary gallery route skips every check below when isInChina is true; outside
        // China it falls through to the flag test like any other route.
        if("/gallery/TmpGallery".equals(postcard.getPath())){

            if(AppStateModel.getInstance().isInChina()){
                callback.onContinue(postcard);
                return;
            }
        }

        // Extra flag 2 marks routes that need the permission request below
        if ((postcard.getExtra() & 2) == 0 || PermissionHelper.hasCameraPermission(mContext)) {
            callback.onContinue(postcard);
            return;
        }

        // The request needs the top activity, so it is posted to the main thread; process returns
        // at once and the callback fires later.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                ServicesKt.getNavigationService().requestStoragePermission(ActivityStack.getInstance().getTopActivity(), new VipCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The success flag is not read, so initialisation is attempted either way;
                        // create defers initExternalStorage, so each retry runs it again.
                        Completable defer = Completable.create(this::initExternalStorage);
                        // retry(3) resubscribes the whole chain, including the 200 ms delay, so up
                        // to four attempts run and only the last failure reaches interruptRoute.
                        Completable.complete()
                                .delay(200, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .andThen(defer)
                                .retry(3)
                                .subscribe(() -> continueRoute(callback, postcard),
                                        throwable -> interruptRoute(callback, throwable));
                    }

                    @Override
                    public void onFailed() {
                        callback.onInterrupt(new Exception("存储权限申请失败"));
                    }

                    // Bridges the listener-based initExternal into the Completable; each signal is
                    // dropped once the emitter is disposed.
                    private void initExternalStorage(CompletableEmitter emitter) throws Exception {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        IAppService service = BizServiceManager.getService(IAppService.class);
                        // A missing service becomes an error, so it is retried like a failed
                        // initialisation.
                        if (service == null) {
                            emitter.onError(new NullPointerException());
                            return;
                        }

                        service.initExternal(new ExternalStorageListener() {
                            @Override
                            public void onFailed() {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onError(new Exception("初始化失败"));
                            }

                            @Override
                            public void onSuccess() {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onComplete();
                            }
                        }, false);
                    }
                });
            }
        });

    }

    /**
     * The throws clauses match RxJava's Action and Consumer signatures so these can serve as
     * subscribe callbacks.
     */
    static void continueRoute(InterceptorCallback callback, Postcard postcard) throws Exception {
        callback.onContinue(postcard);
    }

    static void interruptRoute(InterceptorCallback callback, Throwable throwable) throws Exception {
        callback.onInterrupt(throwable);
    }
}
