package com.taltalia.myeditor.template.info;

import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;

/**
 * Category rules of the template info screens (the category codes are ResourceTypeIds').
 */
public final class TemplateInfoActivity {

    private TemplateInfoActivity() {
    }

    /** Stickers (category 5). */
    public static boolean isStickerCategory(String categoryId) {
        return ResourceTypeIds.TYPE_5.equals(categoryId);
    }
}
