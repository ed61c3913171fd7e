package com.taltalia.myeditor.module.iap.business.vip;

import android.app.Activity;
import android.util.Log;

import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Checks VIP privileges before export.
 */
public final class VipExportChecker {
    private static final String TAG = "VipExportChecker";

    private static final String vipExportDir = CommonConfigure.getIns().APP_DATA_PATH + ".projects/";

    /**
     * Check export VIP privileges
     *
     * @param activity Activity context
     * @param functionIds Function ID list
     * @param functionTtIds Function TTID list (for tracking)
     * @param completion Callback run when no purchase is required
     * @param dismissListener Dialog dismiss listener
     */
    public static void checkVipExport(Activity activity, List<Integer> functionIds, List<String> functionTtIds,
                                       Runnable completion, VipExportDialog.VipExportListener dismissListener) {
        Single.create(new SingleOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                // Check if user already has VIP
                if (IapServiceHolder.getAssetsService().isVip()) {
                    emitter.onError(new Exception("user is vip"));
                    return;
                }
                if (functionIds != null && !functionIds.isEmpty()) {
                    emitter.onSuccess(functionIds);
                } else {
                    emitter.onError(new Exception("there is no good no purchased"));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap(new Function<List<Integer>, SingleSource<Boolean>>() {
                @Override
                public SingleSource<Boolean> apply(List<Integer> goods) throws Exception {
                    // First export for a VIP user goes through without a purchase check
                    if (isVipUser() && isFirstExport()) {
                        Log.i(TAG, "prepare to export");
                        return Single.just(false);
                    }

                    // Let the IAP module decide whether a purchase is required
                    return IapManager3.getInstance().checkPurchaseRequirements(
                            activity, goods, functionTtIds, completion, dismissListener);
                }
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (completion != null && !result) {
                        completion.run();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (completion != null) {
                        completion.run();
                    }
                }
            });
    }

    /**
     * The export flow's form: the second runnable is the reward-ad route, run when the VIP dialog
     * is closed without buying (the dialog's VipExportListener.onDismissed).
     */
    public static void checkVipExport(Activity activity, List<Integer> functionIds, List<String> functionTtIds,
                                      Runnable completion, Runnable onAdRoute) {
        checkVipExport(activity, functionIds, functionTtIds, completion,
                onAdRoute == null ? null : (VipExportDialog.VipExportListener) onAdRoute::run);
    }

    /**
     * Whether the one free HD export (trial) is offered at all: not for VIP users (they export HD
     * anyway) and only while the remote switch "hdExportTrial" allows it (off by default).
     */
    public static boolean isHdTrialEnabled() {
        return !IapServiceHolder.getAssetsService().isVip()
                && com.taltalia.myeditor.module.iap.business.storage.IapPreferences.getInstance().getBoolean("hdExportTrial", false);
    }

    /** The trial is still unused: no VIP export has been made on this device yet. */
    public static boolean isHdTrialAvailable() {
        return isFirstExport();
    }

    /**
     * Check if it's a VIP member
     */
    public static boolean isVipUser() {
        return IapManager2.getInstance().isVipExpiringSoon();
    }

    /**
     * Check if it's the first export
     */
    public static boolean isFirstExport() {
        File folder = new File(vipExportDir);
        File export = new File(folder, ".vipExport");
        return !export.exists();
    }

    /**
     * Mark that export has been done
     */
    public static void markFirstExport() {
        Single.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                FileUtils.createMultilevelDirectory(vipExportDir);
                File export = new File(vipExportDir, ".vipExport");
                if (export.exists()) {
                    return export;
                }
                if (!export.createNewFile()) {
                    Log.e(TAG, "[markFirstExport] fail to create new file");
                }
                return export;
            }
        }).ignoreElement()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(() -> { }, e -> Log.e(TAG, "[markFirstExport] fail to mark export", e));
    }
}
