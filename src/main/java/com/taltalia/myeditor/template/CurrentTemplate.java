/*
 * Keeps the active template and its roll info in static fields shared across the process.
 */
package com.taltalia.myeditor.template;

import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

public class CurrentTemplate {
    public static TemplateInfo templateInfo;
    public static RollInfo rollInfo;
}
