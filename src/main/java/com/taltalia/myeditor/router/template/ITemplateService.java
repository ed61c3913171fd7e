package com.taltalia.myeditor.router.template;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The template module's service (downloads and purchase state of templates).
 */
public interface ITemplateService extends IProvider {

    void downloadXyt(Activity activity, long ttid, String downUrl, TemplateAPICallback callback);

    /** Whether the template file is installed. */
    boolean checkXytExist(Context context, long ttid);

    boolean isAnimSubtitleRollcode(String rollCode);

    boolean isNeedToPurchase(String ttid);

    boolean isTemplateFreeOfTimeLimit(String ttid);
}
