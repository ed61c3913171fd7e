/*
 * Holds the data of a template detail screen. The cover, add-to-editor flag and selected index are
 * ObservableFields so bound views refresh when they are set; the other fields are plain strings.
 */
package com.taltalia.myeditor.templatex.ui.model;

import androidx.databinding.ObservableField;

public class TemplateDetailDisplayItem {
    public ObservableField<String> coverUrl = new ObservableField<>("");
    public ObservableField<Boolean> isAddToEditor = new ObservableField<>(false);
    public ObservableField<Integer> selectedTempIndex = new ObservableField<>(0);
    public String title;
    public String subTitle;
    public String videoUrl;
    public String desc;
    public String tempGroupCode;
    public String tempCode;
}
