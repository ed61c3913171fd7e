/*
 * When the video ad is dismissed after a reward and the detail activity still exists, this
 * listener posts the template on EventBus, resumes the activity's applyOrDownload and marks the
 * template code as unlocked. It reads adRewarded and activityRef straight from its
 * TemplateAdUnlocker.
 */
package com.taltalia.myeditor.app.school;

import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.app.home8.template.ui.TemplateDetailAct;
import com.taltalia.myeditor.module.ad.listener.AdListenerAdapter;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import org.greenrobot.eventbus.EventBus;

class UnlockAdListener extends AdListenerAdapter {

    final TemplateAdUnlocker unlocker;
    final QETemplateInfo info;

    UnlockAdListener(TemplateAdUnlocker unlocker, QETemplateInfo info) {
        this.unlocker = unlocker;
        this.info = info;
    }

    @Override
    public void onVideoAdDismiss(AdPositionInfoParam posInfo) {
        //如果获得了广告奖励,则继续使用该资源
        if (unlocker.adRewarded && unlocker.activityRef.get() != null) {
            TemplateDetailAct templateDetailAct = unlocker.activityRef.get();
            EventBus.getDefault().post(new TemplateInfoHolder(info));
            templateDetailAct.applyOrDownload();
            UnlockedTemplates.unlockTemplate(info.getTemplateCode());
        }
    }
}
