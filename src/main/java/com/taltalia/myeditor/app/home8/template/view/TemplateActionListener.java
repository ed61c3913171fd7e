/*
 * Defines a callback with one no-argument method for telling a listener that an action happened.
 */
package com.taltalia.myeditor.app.home8.template.view;

public interface TemplateActionListener {
    void onAction();
}
