/*
 * Converts database template packages and template infos into the display models the UI binds to.
 * Each static factory builds a fresh object and copies fields, choosing fallbacks and per-type
 * variants along the way. Package factories leave the template code unset, while info factories
 * carry both group and template codes.
 */
package com.taltalia.myeditor.templatex.ui.model;

import android.text.TextUtils;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

public class TemplateModelCreator {
    public static TemplateDisplayCate createDisplayCate(QETemplatePackage pkg) {
        TemplateDisplayCate templateDisplayCate = new TemplateDisplayCate();
        templateDisplayCate.title = pkg.title;
        templateDisplayCate.tempGroupCode = pkg.groupCode;
        return templateDisplayCate;
    }

    public static TemplateDisplayItem createDisplayItem(QETemplatePackage pkg) {
        TemplateDisplayItem item = new TemplateDisplayItem();
        item.tempGroupCode = pkg.groupCode;
        // A package stands for a whole group, so no single template code is set.
        item.tempCode = null;
        item.coverUrl = pkg.banner;
        item.title = pkg.title;
        item.desc = pkg.intro;
        // Any positive count marks the package as new, e.g. newcount 3 gives true and 0 gives
        // false.
        item.isNew = pkg.newcount > 0;
        return item;
    }

    public static TemplateDisplayItem createDisplayItem(TemplateType type, QETemplateInfo templateInfo) {
        TemplateDisplayItem item = new TemplateDisplayItem();
        item.tempGroupCode = templateInfo.groupCode;
        item.tempCode = templateInfo.templateCode;
        // Prefers showImg and falls back to the template icon when showImg is null or empty.
        item.coverUrl = !TextUtils.isEmpty(templateInfo.showImg) ? templateInfo.showImg : templateInfo.iconFromTemplate;
        if (type == TemplateType.BACKGROUND) {
            // Background entries preview the downloadable resource itself rather than a preview
            // image.
            item.previewUrl = templateInfo.downUrl;
        } else {
            item.previewUrl = !TextUtils.isEmpty(templateInfo.previewurl) ? templateInfo.previewurl : templateInfo.iconFromTemplate;
        }
        item.title = templateInfo.titleFromTemplate;
        // Theme entries show no description in the list.
        item.desc = type == TemplateType.THEME ? "" : templateInfo.introFromTemplate;
        // Only an exact value of 1 counts as set; any other flag value gives false.
        item.isNew = templateInfo.newFlag == 1;
        item.isShowInEditor = templateInfo.showEditFlag == 1;
        return item;
    }

    public static TemplateDetailDisplayItem createDisplayDetailItem(TemplateType type, QETemplatePackage pkg) {
        TemplateDetailDisplayItem item = new TemplateDetailDisplayItem();
        item.title = pkg.title;
        item.subTitle = pkg.intro;
        item.desc = pkg.intro;
        // Background, filter and effect filter details keep the empty default cover.
        if (type != TemplateType.BACKGROUND && type != TemplateType.FILTER && type != TemplateType.EFFECT_FILTER) {
            item.coverUrl.set(pkg.banner);
        }
        item.tempGroupCode = pkg.groupCode;
        return item;
    }

    public static TemplateDetailDisplayItem createDisplayDetailItem(TemplateType type, QETemplateInfo templateInfo, QETemplatePackage pkg) {
        TemplateDetailDisplayItem item = new TemplateDetailDisplayItem();
        item.title = templateInfo.titleFromTemplate;
        item.subTitle = pkg.title;
        String desc = templateInfo.introFromTemplate;
        // Theme 的推广语需要添加双引号
        if (type == TemplateType.THEME && !TextUtils.isEmpty(desc)) {
            // Example: abc becomes `" abc "`, with a space inside each quote; null or empty text
            // is left unchanged.
            desc = "\" " + desc + " \"";
        }
        item.desc = desc;
        // Fonts use the preview image as cover; all other types use the template icon.
        if (type == TemplateType.FONT){
            item.coverUrl.set(templateInfo.previewurl);
        }else{
            item.coverUrl.set(templateInfo.iconFromTemplate);
        }
        // videoUrl takes previewurl for every type, including fonts, where it is also the cover.
        item.videoUrl = templateInfo.previewurl;
        item.tempGroupCode = templateInfo.groupCode;
        item.tempCode = templateInfo.templateCode;
        return item;
    }
}
