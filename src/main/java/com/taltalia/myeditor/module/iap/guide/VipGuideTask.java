package com.taltalia.myeditor.module.iap.guide;

import android.app.Activity;

import com.taltalia.myeditor.module.iap.business.VipActivityLauncher;
import com.taltalia.priority.task.GuideTask;

/**
 * The VIP guide: opens the premium page once for a user who is not VIP (see VipGuideStrategy).
 */
public class VipGuideTask extends GuideTask {

    public VipGuideTask(GuideTaskConfig config) {
        super(config);
    }

    @Override
    public boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && VipGuideStrategy.shouldShowGuide();
    }

    @Override
    public boolean show(Activity activity) {
        if (!canShow(activity)) {
            return false;
        }
        VipGuideStrategy.markGuideRequested();
        VipActivityLauncher.startVipPage(activity, false, 0, null);
        return true;
    }
}
