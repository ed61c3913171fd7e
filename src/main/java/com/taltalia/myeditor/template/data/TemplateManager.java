package com.taltalia.myeditor.template.data;

/**
 * Alias of template.effect.TemplateManager under the name some info screens imported; the one
 * shared instance is template.effect.TemplateManager.getInstance().
 */
public class TemplateManager extends com.taltalia.myeditor.template.effect.TemplateManager {

    public TemplateManager() {
    }
}
