/*
 * Holds one entry of a template list. Only the selection flag is observable, so toggling it
 * updates bound views without rebuilding the item.
 */
package com.taltalia.myeditor.templatex.ui.model;

import androidx.databinding.ObservableField;

public class TemplateDisplayItem {
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    public String coverUrl;
    public String previewUrl;
    public String title;
    public String desc;
    public String tempGroupCode;
    public String tempCode;
    public boolean isNew;
    public boolean isVip;
    public boolean isLocked;
    public boolean isShowInEditor;
}
