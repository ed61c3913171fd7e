/*
 * Static helpers that choose the template-center purchase icon for a group code, a template code
 * or a display item. Each helper turns its input into a Long, which is usually a purchase time
 * from the default IapManager3 service, and passes it to EditorXRouter.getIapIcon4TemplateCenter.
 * A null input returns a null Drawable before any lookup is made.
 */
package com.taltalia.myeditor.templatex.e;

import android.graphics.drawable.Drawable;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

/**
 * 模板图标工具类。
 */

public class TemplateIcons {

    public static Drawable getIconByGroupCode(String groupCode) {
        if (groupCode == null) {
            return null;
        }

        Long lastTime = IapManager3.getDefaultService().getFirstPurchaseTime(groupCode);

        return EditorXRouter.getIapIcon4TemplateCenter(lastTime);
    }

    public static Drawable getIconByTemplateCode(String templateCode) {
        if (templateCode == null) {
            return null;
        }

        // The group lookups use the first purchase time, but a single template uses its last
        // purchase time.
        Long lastTime = IapManager3.getDefaultService().getLastPurchaseTime(templateCode);

        return EditorXRouter.getIapIcon4TemplateCenter(lastTime);
    }

    public static Drawable getIconForDetailItem(TemplateDetailDisplayItem detailDisplayItem) {
        if (detailDisplayItem == null || detailDisplayItem.tempGroupCode == null) {
            return null;
        }

        Long firstTime = IapManager3.getDefaultService().getFirstPurchaseTime(detailDisplayItem.tempGroupCode);

        return EditorXRouter.getIapIcon4TemplateCenter(firstTime);
    }

    public static Drawable getIconForDisplayItem(TemplateDisplayItem displayItem) {
        Drawable dr = null;
        LogUtilsV2.e("displayItem " + displayItem.tempGroupCode + " " + displayItem.tempCode);
        // The value comes from resolveTtid, so it is either the decoded template ttid or the
        // group's first purchase time. The router is asked for an icon only when that value is
        // non-null.
        Long firstTime =  resolveTtid(displayItem);
        if (firstTime != null) {
            dr = EditorXRouter.getIapIcon4TemplateCenter(firstTime);
        }

        return dr;
    }

    /**
     * The template code, decoded from hex by TemplateUtils, takes priority over the group code. An
     * item with both codes set never reaches the purchase service. A null item, or an item with
     * neither code, gives null.
     */
    public static Long resolveTtid(TemplateDisplayItem item) {
        if (item == null) {
            return null;
        }

        Long ttid = null;
        if (item.tempCode != null) {
            ttid = TemplateUtils.ttidHexStrToLong(item.tempCode);
        } else if (item.tempGroupCode != null) {
            ttid = IapManager3.getDefaultService().getFirstPurchaseTime(item.tempGroupCode);
        }

        return ttid;
    }
}
