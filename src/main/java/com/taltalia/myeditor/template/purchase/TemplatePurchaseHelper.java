package com.taltalia.myeditor.template.purchase;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.TemplateInfoCache;

import java.util.List;

/**
 * The template purchase checks under the name this package's callers use; see
 * com.taltalia.myeditor.template.manager.TemplatePurchaseHelper.
 */
public class TemplatePurchaseHelper extends com.taltalia.myeditor.template.manager.TemplatePurchaseHelper {

    /** Title and intro of a template as the purchase preview shows them. */
    public static class TemplateInfo2 {
        public String ttid;
        public String mTitle;
        public String intro;
    }

    /** Title and intro of templateId from the last loaded online template infos, or null. */
    public static TemplateInfo2 getTemplateInfo(long templateId) {
        String code = toTemplateCode(templateId);
        List<TemplateInfo> infos = TemplateInfoCache.getInstance().getList();
        if (infos == null) {
            return null;
        }
        for (TemplateInfo info : infos) {
            if (info != null && info.ttid != null && (code.equalsIgnoreCase(info.ttid)
                    || info.ttid.equals(String.valueOf(templateId)))) {
                TemplateInfo2 result = new TemplateInfo2();
                result.ttid = info.ttid;
                result.mTitle = info.strTitle;
                result.intro = info.strIntro;
                return result;
            }
        }
        return null;
    }
}
