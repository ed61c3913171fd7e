package com.taltalia.mobile.component.template;

/**
 * Tells the template component what a template file is (type, title, size ...); templates it does
 * not know (null) are not installed.
 */
public abstract class TemplateInfoListener {
    public abstract TemplateComponentInfo getComponentInfo(String ttidString);
}
