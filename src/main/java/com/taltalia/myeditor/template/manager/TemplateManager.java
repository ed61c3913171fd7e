package com.taltalia.myeditor.template.manager;

/**
 * Alias of template.effect.TemplateManager (the installed-template registry and the grouped
 * template list of the info screens); callers use template.effect.TemplateManager.getInstance(),
 * which hands out the one shared instance.
 */
public class TemplateManager extends com.taltalia.myeditor.template.effect.TemplateManager {

    protected TemplateManager() {
    }
}
