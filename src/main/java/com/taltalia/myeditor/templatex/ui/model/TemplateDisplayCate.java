/*
 * Pairs a category title with its template group code, copied from a template package.
 */
package com.taltalia.myeditor.templatex.ui.model;

public class TemplateDisplayCate {
    public String title;
    public String tempGroupCode;
}
