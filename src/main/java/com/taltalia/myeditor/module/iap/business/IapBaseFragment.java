/*
 * Base for VIP page fragments: it tracks whether the fragment is resumed and offers a Handler
 * whose one pendingTask is removed in onDestroy. On back press it tries to show a LeaveSaveDialog
 * that it creates on first use, and it blocks back navigation while that dialog shows. Subclasses
 * implement loadData and initViews and may override the no-op hooks.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.os.Handler;

import com.taltalia.myeditor.module.iap.dialog.LeaveSaveDialog;

/**
 * VIP页面支持的元素
 */
public abstract class IapBaseFragment extends Fragment {

    /**
     * True only between onResume and onPause.
     */
    private boolean isForeground = false;
    protected Handler handler = new Handler();
    /**
     * onDestroy removes only this runnable from handler; other posted tasks stay queued.
     */
    protected Runnable pendingTask;
    /**
     * Created on the first tryShowLoginDialog call and reused after that.
     */
    private LeaveSaveDialog loadingHelper = null;

    protected boolean backPressed = false;

    protected void releaseLoadingHelper() {
        if (loadingHelper != null) {
            loadingHelper.dismissDialog();
        }
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    abstract void loadData();

    abstract void initViews();

    protected void onBeforeInit() {
        // No-op
    }

    public void onGoodsRefresh() {
        // No-op
    }

    public void restorePurchases() {
        // No-op
    }

    public void onPageLeave() {
        // No-op
    }

    /**
     * Called once a restore of goods and purchases has been asked for.
     */
    protected void onRestoreStarted() {
        // No-op
    }

    public void onNewIntent(Intent intent) {
        // No-op
    }

    /**
     * Returns false without creating the dialog when detached or the activity is finishing;
     * otherwise returns whatever tryShow reports.
     */
    protected boolean tryShowLoginDialog() {
        if (getActivity() == null || requireActivity().isFinishing()) {
            return false;
        }
        if (loadingHelper == null) {
            loadingHelper = new LeaveSaveDialog(requireActivity(), new ActionClickListener(this));
        }
        final boolean dialogDisplayed = loadingHelper.tryShow();
        return dialogDisplayed;
    }

    protected boolean isForeground() {
        return this.isForeground;
    }

    /**
     * Returns true when the caller may go on with normal back handling, meaning no dialog showed;
     * when it shows, backPressed records that.
     */
    protected boolean onBackPressed() {
        final boolean dialogDisplayed = tryShowLoginDialog();
        if (dialogDisplayed) {
            backPressed = true;
        }
        return !dialogDisplayed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }
}
