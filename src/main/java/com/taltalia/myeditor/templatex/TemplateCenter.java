package com.taltalia.myeditor.templatex;

/**
 * The template centre's entry points (init, requestTemplate, loaders) under the name the editor
 * start-up uses; they are TemplateManager's.
 */
public class TemplateCenter extends TemplateManager {
}
