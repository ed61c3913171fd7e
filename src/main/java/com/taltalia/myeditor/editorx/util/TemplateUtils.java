/*
 * Checks whether a template still has to be bought and whether a path lies in a kit folder.
 */
package com.taltalia.myeditor.editorx.util;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;

public class TemplateUtils {
    public static boolean needsPurchase(String templateName) {
        if (TextUtils.isEmpty(templateName)) {
            return false;
        }
        // The asset id is lowercased, so "Foo" is looked up as "iap.template.foo".
        return TemplatePurchaseHelper.isNeedToPurchase(templateName) && !IapServiceHolder.getAssetsService().isPurchased(("iap.template." + templateName).toLowerCase());
    }

    public static boolean isKitPath(String path) {
        // Null or empty paths are never kit paths.
        return !TextUtils.isEmpty(path) && path.contains("/.kit/");
    }
}
