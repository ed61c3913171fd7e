/*
 * Bundles a model string and a style string into one parameter object.
 */
package com.taltalia.myeditor.templatex.ui.model;

public class TemplateModelTodoParam {
    public String model;
    public String style;
}
