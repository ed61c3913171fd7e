/*
 * Offers a purchase prompt. It is shown at most once per instance and at most twice overall, using
 * a counter kept in an encrypted preference store. The constructor opens that store and reads the
 * count. tryShow runs shouldShow's gates, then increments and saves the count before showing the
 * dialog asynchronously. initView must run before setupListeners, which binds both buttons.
 * onViewClicked passes buy-button clicks to the caller's listener, dismisses on any other view,
 * and reports each choice to IapStatistics.
 */
package com.taltalia.myeditor.module.iap.dialog;

import android.content.Context;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.AssetsService;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapModuleInput;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;
import com.galtafen.framework.VersionInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 离开保存时的弹窗
 */
public final class LeaveSaveDialog extends BaseDialog {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final OnBuyClickListener listener;
    private View buyBtn;
    private View closeBtn;
    private final Context context;
    /**
     * Declared lazy and supplied by SharedPrefsSupplier, but the constructor reads it at once, so
     * the store is in fact opened during construction.
     */
    private final Lazy sharedPrefs;
    /**
     * Times shown so far. It is loaded from the store key dialog_showed and written back on each
     * show.
     */
    private int showCount;
    /**
     * Per-instance flag; a new dialog object starts false even if an earlier instance was shown.
     */
    private boolean dialogShown;

    private PreferenceStore getSharedPrefs() {
        return (PreferenceStore) this.sharedPrefs.getValue();
    }

    // 本次未展示过、累计展示不足两次，且仅对非中国区、非会员的非自然量用户展示
    private boolean shouldShow() {
        if (this.dialogShown) {
            return false;
        }
        // Example: a stored count of 2 blocks every later instance, while 0 or 1 lets the
        // remaining checks run.
        if (this.showCount >= 2) {
            return false;
        }
        if (!FeatureConfig.isSplashEnabled()) {
            return false;
        }
        if (FeatureConfig.getMaxTracks() != 1) {
            return false;
        }
        // Only builds for which both isStandardBuild and isVersionCode6Series hold reach the
        // region, VIP and install-source checks; all others fall through to false at the end.
        VersionInfo versionInfo = VersionInfo.getInstance();
        Intrinsics.checkNotNullExpressionValue(versionInfo, "ApkInfoProvider.getIns()");
        if (versionInfo.isStandardBuild()) {
            VersionInfo versionInfo1 = VersionInfo.getInstance();
            Intrinsics.checkNotNullExpressionValue(versionInfo1, "ApkInfoProvider.getIns()");
            if (versionInfo1.isVersionCode6Series()) {
                IapModuleInput moduleInput = IapManager2.getInstance();
                Intrinsics.checkNotNullExpressionValue(moduleInput, "ModuleIapInputHelper.getInstance()");
                if (moduleInput.isInChina()) {
                    return false;
                }
                AssetsService assetsService = IapServiceHolder.getAssetsService();
                Intrinsics.checkNotNullExpressionValue(assetsService, "WarehouseServiceMgr.getAssetsService()");
                if (assetsService.isVip()) {
                    return false;
                }
                if (!AppServiceProxy.isNonOrganic()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean tryShow() {
        boolean notShown = false;
        boolean shown;
        // The count is incremented and saved before showAsync, so a show that never reaches the
        // screen still uses up one of the two allowed; for example, a stored 1 becomes 2, and
        // shouldShow refuses from then on.
        if (this.shouldShow()) {
            PreferenceStore prefs = this.getSharedPrefs();
            int count = this.showCount;
            ++count;
            this.showCount = count;
            prefs.setInt("dialog_showed", count);
            this.dialogShown = true;
            this.createDialog().showAsync();
            shown = true;
        } else {
            shown = notShown;
        }

        return shown;
    }

    @Override
    protected void onViewClicked(View v) {
        if (v != null) {
            // The buy branch only notifies the listener and does not dismiss. Any other bound
            // view, here the close button, dismisses and reports cancel.
            if (Intrinsics.areEqual(v, this.buyBtn)) {

                IapStatistics.reportLeaveSaveAction("purchase");

                if (this.listener != null) {
                    this.listener.onClick();
                }
            } else {
                this.dismissDialog();

                IapStatistics.reportLeaveSaveAction("cancel");
            }

        }

    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Empty override, so a back request triggers no action from this class.
     */
    @Override
    public void onBackRequested() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.iap_vip_dialog_leave_save;
    }

    @Override
    protected void initView() {
        View buyBtn = this.getRootView().findViewById(R.id.tv_btn);
        Intrinsics.checkNotNullExpressionValue(buyBtn, "rootView.findViewById(R.id.tv_btn)");
        this.buyBtn = buyBtn;
        // The local buyBtn variable is reused to hold the close view; only the field assignments
        // matter.
        buyBtn = this.getRootView().findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(buyBtn, "rootView.findViewById(R.id.iv_close)");
        this.closeBtn = buyBtn;
    }

    @Override
    protected void setupListeners() {
        View button = this.buyBtn;
        // Throws if initView has not yet assigned the button, so initView must run first.
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buyBtn");
        }

        this.bindClickListener(button);
        button = this.closeBtn;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
        }

        this.bindClickListener(button);
    }

    public LeaveSaveDialog(Context context, OnBuyClickListener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = listener;

        // Supplies the lazy store. It reads the context through getContext, which is why context
        // is assigned above, before the lazy is built.
        final class SharedPrefsSupplier extends Lambda implements Function0 {
            SharedPrefsSupplier() {
                super(0);
            }

            public final PreferenceStore createSharedPrefs() {
                // Uses the application context of the given context and the store name
                // leave_save_dialog, which every instance shares, so the count carries across
                // instances.
                return PreferenceStoreFactory.createEncrypted(LeaveSaveDialog.this.getContext().getApplicationContext(), "leave_save_dialog");
            }

            @Override
            public Object invoke() {
                return this.createSharedPrefs();
            }
        }
        this.sharedPrefs = LazyKt.lazy((Function0) (new SharedPrefsSupplier()));
        this.showCount = this.getSharedPrefs().getInt("dialog_showed", 0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnBuyClickListener {

        void onClick();
    }
}
