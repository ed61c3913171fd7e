package com.taltalia.myeditor.template.manager;

/**
 * The shared template list of the info screens (template.effect.TemplateManager's grouped list)
 * under the name the template items import: TemplateInfoManager.getInstance().getTemplateList().
 */
public class TemplateInfoManager extends com.taltalia.myeditor.template.effect.TemplateManager {

    private TemplateInfoManager() {
    }
}
