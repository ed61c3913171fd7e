/*
 * Plain data holder for one template category; the constructor presets the inherited order number
 * to 1000.
 */
package com.taltalia.myeditor.template.category;

import com.taltalia.myeditor.sdk.model.BaseObject;

/**
 * 模板分类
 */
public class TemplateCategory extends BaseObject {
    public String tcid;
    public String title;
    public int sortOrder;
    public int itemCount;
    public String iconUrl;

    public TemplateCategory() {
        mOrderNum = 1000;
    }

}
