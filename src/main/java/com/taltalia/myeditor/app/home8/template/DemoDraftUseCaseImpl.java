/*
 * Exposes the demo template project to the drafts list through one DemoInfo whose progress and
 * downloadState the listener updates while TemplateProjectUtils prepares the demo. init only marks
 * the demo ready when it is already downloaded, and toLoadDemoPrj starts the work with the
 * listener.
 */
package com.taltalia.myeditor.app.home8.template;

import android.content.Context;

import com.taltalia.myeditor.router.usercenter.DemoDraftUseCase;
import com.taltalia.myeditor.router.usercenter.DemoInfo;
import com.taltalia.myeditor.router.usercenter.TDDownloadListener;

/**
 * The demo draft through TemplateProjectUtils: its download listener drives the DemoInfo the
 * drafts list shows (1 while preparing with the percent, 2 once ready, back to 0 on failure).
 */
public class DemoDraftUseCaseImpl implements DemoDraftUseCase {
    private final DemoInfo demoInfo = new DemoInfo();

    private final TDDownloadListener listener = new TDDownloadListener() {
        @Override
        public void onDownloadStart() {
            demoInfo.progress.setValue(0f);
            demoInfo.downloadState.setValue(DemoInfo.STATE_DOWNLOADING);
        }

        @Override
        public void onDownloadProgress(float progress) {
            demoInfo.progress.setValue(progress);
            demoInfo.downloadState.setValue(DemoInfo.STATE_DOWNLOADING);
        }

        @Override
        public void onDownloadComplete(boolean success, String errorMsg) {
            // On success progress is set to 100, so it runs from 0 to 100; on failure progress
            // goes back to 0 and the state to idle.
            demoInfo.progress.setValue(success ? 100f : 0f);
            demoInfo.downloadState.setValue(success ? DemoInfo.STATE_READY : DemoInfo.STATE_IDLE);
        }
    };

    @Override
    public void init(Context context) {
        if (TemplateProjectUtils.INSTANCE.isDemoTemplateDownloaded()) {
            // If the demo is not downloaded, the state is left as it is.
            demoInfo.downloadState.postValue(DemoInfo.STATE_READY);
        }
    }

    @Override
    public boolean isSplitingOrDownloading() {
        return TemplateProjectUtils.INSTANCE.isSplitingOrDownloading();
    }

    @Override
    public void toLoadDemoPrj(Context context) {
        // Every load shares this one listener, so all of them write into the single DemoInfo that
        // getDemoPrjInfo returns.
        TemplateProjectUtils.INSTANCE.toLoadDemoPrj(context, listener);
    }

    @Override
    public DemoInfo getDemoPrjInfo() {
        return demoInfo;
    }
}
