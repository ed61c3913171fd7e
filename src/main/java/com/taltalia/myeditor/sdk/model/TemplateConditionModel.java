package com.taltalia.myeditor.sdk.model;

/**
 * Which templates fit the current project: its layout mode (aspect class of the stream) and
 * whether it is a photo project.
 */
public class TemplateConditionModel {
    public int mLayoutMode;
    public boolean isPhoto;
    public boolean isShowDefault = true;

    public TemplateConditionModel() {
    }
}
