/*
 * Prepares media folders and templates off the main thread and reports the combined outcome to an
 * ExternalStorageListener. init returns early after an earlier load, or when storage permission or
 * an SD card is missing. Otherwise it zips two Singles: one sets up media folders, the other loads
 * templates through TemplateUtils and finishes when TemplateSyncCallback emits. The two results
 * are ANDed and delivered on the main thread, where the listener gets onSuccess or onFailed and
 * any progress dialog on an Activity context is cancelled. A static flag records that a load
 * finished, so later calls can skip the work.
 */
package com.taltalia.myeditor.app;

import android.app.Activity;
import android.content.Context;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.MediaFolderHelper;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.SDCardManager;
import com.taltalia.myeditor.permission.PermissionConstants;
import com.taltalia.myeditor.router.app.ExternalStorageListener;
import com.taltalia.myeditor.util2.DialogUtils;
import com.weldelix.component.permission.PermissionChecker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class TemplateInitHelper {

    private final ExternalStorageListener listener;
    /**
     * Static, so every helper instance shares it; it is set by any completed zip, even when the
     * combined result was false.
     */
    private static boolean templatesLoaded = false;

    public TemplateInitHelper(ExternalStorageListener listener) {
        this.listener = listener;
    }

    private Single<Boolean> createSubscribeSource() {
        // The start time is taken when this Single is built inside init, just before zipping, and
        // passed through to the template callback.
        return Single.create(new InitSubscriber(this, System.currentTimeMillis()));
    }

    private Single<Boolean> createLoadSource(Context context) {
        return Single.fromCallable(new InitTaskCallable(context, System.currentTimeMillis()));
    }

    public void init(Context context, boolean force) {
        // Reuse the earlier result unless a reload is forced
        if (templatesLoaded && !force && listener != null) {
            listener.onSuccess();
            return;
        }

        // A missing storage permission or SD card fails at once without starting any work.
        if (!PermissionChecker.hasPermissions(context, PermissionConstants.storagePermission) || !SDCardManager.hasSDCard()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        if (context instanceof Activity) {
            // Hides any progress dialog on an Activity context before the load; both callbacks
            // below cancel it when done.
            DialogUtils.hideProgressDialog(context);
        }

        long startTime = System.currentTimeMillis();

        // Zip subscribes to both sources on the io scheduler and waits for both values; an error
        // in either reaches onError. prepareProjectData returns true whenever it finishes, so the
        // combined value follows the template result.
        Single.zip(createLoadSource(context), createSubscribeSource(), BooleanAndCombiner.INSTANCE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        if (context instanceof Activity) {
                            DialogUtils.cancelProgressDialog();
                        }
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        // Set for any completed load, including a template failure that emitted
                        // false.
                        templatesLoaded = true;
                        long dtt = System.currentTimeMillis() - startTime;
                        if (context instanceof Activity) {
                            DialogUtils.cancelProgressDialog();
                }
                        if (listener != null) {
                            if (success) {
                                listener.onSuccess();
                } else {
                                listener.onFailed();
                }
            }
        }
            });

    }

    final void runTemplateSync(long startTime, SingleEmitter emitter) throws Exception {
        // The emitter is completed later by TemplateSyncCallback, not by this method. Extra
        // templates are requested without a callback, so their outcome never reaches the emitter.
        TemplateUtils.loadTemplates(CommonConfigure.getIns().APP_DATA_PATH + "Templates/", new TemplateSyncCallback(this, startTime, emitter));
        TemplateUtils.loadExtraTemplates(CommonConfigure.getIns().APP_DATA_PATH + "test/", null);
    }

    static Boolean combineAnd(Boolean t1, Boolean t2) throws Exception {
        // Unboxes both values, so a null argument throws NullPointerException, which reaches the
        // zip's onError.
        return t1 && t2;
    }

    static Boolean prepareProjectData(Context context, long startTime) {
        // An exception from either folder setup propagates through fromCallable to the zip's
        // onError.
        MediaFolderHelper.initDefaultFolders();
        MediaFolderHelper.initMediaFolders(context);
        return true;
    }

}
