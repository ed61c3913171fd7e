package com.taltalia.myeditor.templatex.ui.model;

import adxcore.databinding.k;

/**
 * Detail-page state. The fields wrapped in k start as an empty cover, false and index 0.
 */
public class TemplateDetailDisplayItem {
    public k<String> coverUrl = new k<>("");
    public k<Boolean> isAddToEditor = new k<>(false);
    public k<Integer> selectedTempIndex = new k<>(0);
    public String title;
    public String subTitle;
    public String videoUrl;
    public String desc;
    public String tempGroupCode;
    public String tempCode;
}
