package com.taltalia.myeditor.template.data;

/**
 * The shared template list and registry under the name the info screens' items import; the one
 * instance is the one template.manager.TemplateManager.getInstance() hands out.
 */
public class TemplateManager extends com.taltalia.myeditor.template.manager.TemplateManager {

    public TemplateManager() {
    }

    public static TemplateManager getInstance() {
        return (TemplateManager) com.taltalia.myeditor.template.manager.TemplateManager.getInstance();
    }
}
